/*
 * An Activity whose onCreate only sets a fixed layout, plus groups of standalone helpers that
 * share no fields with it or with each other. One group throws a checked Exception wrapped in a
 * RuntimeException. One returns a fresh Date. One reads the system clock and prints which way it
 * moved. One runs counters with no other effect. Static methods print a greeting to standard
 * output.
 */
package com.cn.quanerel.baby.stub;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class SecondStubActivity extends Activity {
    // 异常传播
    void throwWrapped() {
        // The checked Exception is caught at once, so the catch always runs and the method never
        // returns normally. Callers get an unchecked RuntimeException and need no throws clause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void propagateError() {
        // The original Exception stays reachable through getCause(), so a handler can still read
        // its message.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void forwardFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwChained() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void rethrowError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void bubbleFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void escalateError() {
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

    // 时间戳生成
    Date makeTimestamp() {
        // Each call builds a new Date from the current system time with millisecond precision. Two
        // calls in the same millisecond give equal values but distinct objects.
        return new Date();
    }

    Date buildDate() {
        return new Date();
    }

    Date currentDateStamp() {
        return new Date();
    }

    Date stampCurrentDate() {
        return new Date();
    }

    Date fetchNowDate() {
        return new Date();
    }

    // 时间先后检查
    void compareClockReadings() {
        // The clock is read three times: here and once in each condition. The first branch fires
        // only if the system clock stepped backwards. Example: start 1000, second read 1000, third
        // read 1001 prints the "moving forward" line, even though the second read matched start.
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void compareClockTicks() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void probeClockSkew() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // 系统日期
    Date nowDateValue() {
        return new Date();
    }

    Date currentDateValue() {
        return new Date();
    }

    // 空循环
    void runLoopTen() {
        int i = 0;
        // The counter starts at 0 and the body is empty, so the loop ends after ten passes with i
        // at 10.
        for (; i < 10; i++) {
        }
    }

    void countTenSteps() {
        int j = 0;
        // The increment sits in the body, giving the same ten passes as the for loop above.
        while (j < 10) {
            j++;
        }
    }

    void iterateTen() {
        int k = 0;
        for (; k < 10; k++) {
        }
    }

    public static void logGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloTwice(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greetWorld(String[] args) {
        System.out.println("Hello");
    }

    public static void announceHi(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloThrice(String[] args) {
        System.out.println("Hello");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first, because the Android framework throws if an
        // Activity's onCreate skips it. The layout is then set as the content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_zyvwdc2);
    }
}
