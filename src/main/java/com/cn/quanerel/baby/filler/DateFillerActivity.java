/*
 * An Activity that only sets its content layout in onCreate and carries independent helpers that
 * share no fields and do not call one another. The helpers are static "Hello" printers, methods
 * that each return a current-time Date, clock-ordering checks that print a verdict, empty ten-step
 * loops, and methods that always throw a wrapped exception. onCreate invokes none of them.
 */
package com.cn.quanerel.baby.filler;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class DateFillerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first, or Android raises SuperNotCalledException for this
        // Activity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_bxozet19_activity_aqvmku20);
    }

    /**
     * Static, so it runs without an Activity instance; args is ignored, even when null.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHi(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void echoHello(String[] args) {
        System.out.println("Hello");
    }

    public static void showHello(String[] args) {
        System.out.println("Hello");
    }

    public static void announceHello(String[] args) {
        System.out.println("Hello");
    }

    public static void displayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greetHello(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Returns a Date for the moment of the call; two quick calls can hold equal times when they
     * fall in the same millisecond, but they are still distinct objects.
     */
    Date fetchDate() {
        return new Date();
    }

    Date readDate() {
        return new Date();
    }

    Date createDate() {
        return new Date();
    }

    Date pickInstant() {
        return new Date();
    }

    Date snapshotDate() {
        return new Date();
    }

    Date generateDate() {
        return new Date();
    }

    Date makeDate() {
        return new Date();
    }

    Date produceDate() {
        return new Date();
    }

    Date fetchInstant() {
        return new Date();
    }

    /**
     * epoch is the only stored reading, and the two tests each take their own fresh reading. For
     * example, with epoch 500, a second read of 500 and a third read of 500, "Time stood still!"
     * is printed.
     */
    void reportClockStatus() {
        long epoch = System.currentTimeMillis();
        if (System.currentTimeMillis() < epoch) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == epoch) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * verifyClockFlow and validateClockFlow have identical bodies, so a change to one does not
     * carry over to the other.
     */
    void verifyClockFlow() {
        long beforeTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < beforeTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beforeTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void validateClockFlow() {
        long beforeTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < beforeTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beforeTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * currentTimeMillis tracks the wall clock and is not guaranteed monotonic, so a backward clock
     * adjustment between reads selects the first branch.
     */
    void checkClockMonotonic() {
        long baseline = System.currentTimeMillis();
        if (System.currentTimeMillis() < baseline) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == baseline) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void scanClockFlow() {
        long initTimeMilli = System.currentTimeMillis();
        if (System.currentTimeMillis() < initTimeMilli) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == initTimeMilli) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void verifyClockOrder() {
        long ts = System.currentTimeMillis();
        if (System.currentTimeMillis() < ts) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == ts) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockDrift() {
        long prevTimeMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < prevTimeMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == prevTimeMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Ten empty iterations; nothing observable happens and no value is returned.
     */
    void idleWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void pauseBriefly() {
        for (int j = 0; j < 10; j++) {
        }
    }

    void burnCycles() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Always throws; the RuntimeException carries as its cause an Exception whose message is
     * "Failed".
     */
    void triggerWrappedException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void raiseWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Ends like triggerWrappedException and raiseWrappedError; none of the three declares a
     * checked exception, so the compiler forces no handling where they are called.
     */
    void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
