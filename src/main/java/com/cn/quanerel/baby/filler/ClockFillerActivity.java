/*
 * An Activity whose only lifecycle work is showing one layout in onCreate. Every other member is a
 * self-contained helper that touches no fields and calls no other member, and onCreate calls none
 * of them. The helpers form five groups: static methods that print "Hello", methods that return a
 * new Date, methods that run an empty ten-step loop, methods that always throw, and methods that
 * compare clock readings and print one of three lines.
 */
package com.cn.quanerel.baby.filler;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class ClockFillerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before the layout is set; Android throws SuperNotCalledException
        // if an Activity's onCreate skips it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_bxozet19_activity_beututb45);
    }

    /**
     * The args array is never read, so null or empty input still prints "Hello" to standard
     * output.
     */
    public static void sayHey(String[] args) {
        System.out.println("Hello");
    }

    public static void greetHey(String[] args) {
        System.out.println("Hello");
    }

    public static void echoHey(String[] args) {
        System.out.println("Hello");
    }

    public static void showHey(String[] args) {
        System.out.println("Hello");
    }

    public static void announceHey(String[] args) {
        System.out.println("Hello");
    }

    public static void displayHey(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call builds a new Date set to the current time, so no two callers share an instance.
     */
    Date fetchMoment() {
        return new Date();
    }

    Date readMoment() {
        return new Date();
    }

    Date snapshotMoment() {
        return new Date();
    }

    /**
     * Ten iterations with an empty body; the method returns with no effect on state or output.
     */
    void waitSpan() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void pauseTicks() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void yieldSpan() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Wrapping the checked Exception in a RuntimeException means the method needs no throws
     * clause. It never returns normally, and the caller reaches the "Failed" message through
     * getCause().
     */
    void signalSealedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void raiseSealedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwSealedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The clock can be read three times: once into freeze, again for the less-than test and once
     * more for the equality test, so each branch compares a different reading. For example, freeze
     * is 1000, the second read of 1000 fails the first test and the third read of 1001 fails the
     * second, so the forward message prints.
     */
    void judgeClockGap() {
        long freeze = System.currentTimeMillis();
        // currentTimeMillis follows the wall clock, so this branch is taken if the system clock is
        // set back between the first two reads.
        if (System.currentTimeMillis() < freeze) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == freeze) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void stallTicks() {
        for (int j = 0; j < 10; j++) {
        }
    }

    void pauseCycle() {
        for (int j = 0; j < 10; j++) {
        }
    }

    void burnRound() {
        for (int j = 0; j < 10; j++) {
        }
    }

    /**
     * Same three-read comparison as judgeClockGap, with before as the baseline.
     */
    void scanClockGap() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void measureClockGap() {
        long iniTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < iniTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == iniTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void idleTicks() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Like signalSealedFault it always ends in an unchecked exception, so a caller that wants to
     * carry on must catch it.
     */
    void escalateSealedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void assessClockGap() {
        long stamp = System.currentTimeMillis();
        if (System.currentTimeMillis() < stamp) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == stamp) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void wrapSealedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void delaySpan() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void sampleClockGap() {
        long aTimestamp = System.currentTimeMillis();
        if (System.currentTimeMillis() < aTimestamp) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == aTimestamp) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void gaugeClockGap() {
        long anchorTimestamp = System.currentTimeMillis();
        if (System.currentTimeMillis() < anchorTimestamp) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == anchorTimestamp) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void rateClockGap() {
        long tsRef = System.currentTimeMillis();
        if (System.currentTimeMillis() < tsRef) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == tsRef) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * "Time stood still!" prints only when the second read is not below nowMillis and the third
     * read lands in the same millisecond as nowMillis; any later third read gives the forward
     * message.
     */
    void weighClockGap() {
        long nowMillis = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowMillis) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowMillis) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

}
