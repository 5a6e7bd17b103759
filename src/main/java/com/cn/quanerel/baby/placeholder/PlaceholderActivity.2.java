package com.cn.quanerel.baby.placeholder;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

/**
 * Activity that only shows its layout. None of the other members are called from onCreate.
 */
public class PlaceholderActivity extends Activity {
    /**
     * Ignores args and prints a fixed line. sayHello, greet, writeHello, showHello and logHello
     * behave the same way.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public static void writeHello(String[] args) {
        System.out.println("Hello");
    }

    public static void showHello(String[] args) {
        System.out.println("Hello");
    }

    public static void logHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * start and every later read come from the wall clock, and the wall clock can be set back, so
     * the first branch can be reached. Each condition reads the clock again, so the second test
     * compares a fresh value with start. compareTime, reportTime, checkClock, compareClock and
     * reportClock repeat this pattern.
     */
    void checkTime() {
        long start = System.currentTimeMillis();

        // Equality holds when a read lands in the same millisecond as start. Nothing runs in
        // between, so this is common.
        if (System.currentTimeMillis() < start)
          System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start)
          System.out.println("Time stood still!");
        else
          System.out.println("Ok, time still moving forward");
    }

    /**
     * Always throws. The checked Exception is wrapped so the method needs no throws clause.
     * Callers get a RuntimeException whose cause carries the message "Failed". raiseFailure,
     * failAlways, wrapFailure, rethrowFailure, throwWrapped and raiseWrapped do the same.
     */
    void throwFailure() {
        try {
          throw new Exception("Failed");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
    }

    /**
     * Each call returns a new Date for the moment of the call. now, today and createDate are
     * identical.
     */
    Date currentDate() {
        return new Date();
    }

    void compareTime() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start)
          System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start)
          System.out.println("Time stood still!");
        else
          System.out.println("Ok, time still moving forward");
    }

    Date now() {
        return new Date();
    }

    Date today() {
        return new Date();
    }

    void raiseFailure() {
        try {
          throw new Exception("Failed");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
    }

    void reportTime() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start)
          System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start)
          System.out.println("Time stood still!");
        else
          System.out.println("Ok, time still moving forward");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_placeholder_activity_placeholder);
    }

    void checkClock() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start)
          System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start)
          System.out.println("Time stood still!");
        else
          System.out.println("Ok, time still moving forward");
    }

    Date createDate() {
        return new Date();
    }

    void failAlways() {
        try {
          throw new Exception("Failed");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
    }

    void wrapFailure() {
        try {
          throw new Exception("Failed");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
    }

    void rethrowFailure() {
        try {
          throw new Exception("Failed");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
    }

    void throwWrapped() {
        try {
          throw new Exception("Failed");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
    }

    void raiseWrapped() {
        try {
          throw new Exception("Failed");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
    }

    void compareClock() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start)
          System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start)
          System.out.println("Time stood still!");
        else
          System.out.println("Ok, time still moving forward");
    }

    void reportClock() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start)
          System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start)
          System.out.println("Time stood still!");
        else
          System.out.println("Ok, time still moving forward");
    }

    /**
     * Runs ten empty iterations and has no effect. countToTen, spinTenTimes, iterateTenTimes,
     * emptyLoop, idleLoop and busyLoop are identical.
     */
    void loopTenTimes() {
        for (int i = 0; i < 10; i++)
          continue;
    }

    void countToTen() {
        for (int i = 0; i < 10; i++)
          continue;
    }

    void spinTenTimes() {
        for (int i = 0; i < 10; i++)
          continue;
    }

    void iterateTenTimes() {
        for (int i = 0; i < 10; i++)
          continue;
    }

    void emptyLoop() {
        for (int i = 0; i < 10; i++)
          continue;
    }

    void idleLoop() {
        for (int i = 0; i < 10; i++)
          continue;
    }

    void busyLoop() {
        for (int i = 0; i < 10; i++)
          continue;
    }
}
