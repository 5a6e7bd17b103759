/*
 * An Activity that shows a single layout in onCreate. Its other members are standalone helpers
 * with no shared state and no calls between them: static methods printing "Hello", methods
 * returning a new Date, empty ten-step loops, clock checks printing one of three verdicts, and
 * methods that always throw a RuntimeException wrapping a checked Exception. onCreate uses none of
 * them.
 */
package com.cn.quanerel.baby.filler;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class LoopFillerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView and any other setup; skipping it makes Android throw
        // SuperNotCalledException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_bxozet19_activity_ayylnyb50);
    }

    /**
     * args is unused; the only effect is one "Hello" line on standard output.
     */
    public static void sayHiThere(String[] args) {
        System.out.println("Hello");
    }

    public static void echoHiThere(String[] args) {
        System.out.println("Hello");
    }

    /**
     * A new Date per call, set to the time of the call, so callers may mutate theirs without
     * affecting others.
     */
    Date createStamp() {
        return new Date();
    }

    Date makeStamp() {
        return new Date();
    }

    Date fetchMoment() {
        return new Date();
    }

    /**
     * The counter is local and the body empty, so the loop ends after ten steps and leaves nothing
     * behind.
     */
    void burnTime() {
        for (int j = 0; j < 10; j++) {
        }
    }

    void stallCycle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void waitTicks() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void yieldRound() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void waitSpan() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Branch choice example: timeMs is 2000, and if the clock is set back so the second read gives
     * 1999, the first test passes and "Time travelling" is printed.
     */
    void inspectClockRate() {
        long timeMs = System.currentTimeMillis();
        if (System.currentTimeMillis() < timeMs) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == timeMs) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void delayRound() {
        for (int j = 0; j < 10; j++) {
        }
    }

    void restCycle() {
        for (int j = 0; j < 10; j++) {
        }
    }

    void compareClockSkew() {
        long nowTimestamp = System.currentTimeMillis();
        if (System.currentTimeMillis() < nowTimestamp) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == nowTimestamp) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Only the first reading is kept in now, and the equality test reads the clock again. With now
     * at 3000, a second read of 3000 and a third of 3001, the forward message prints even though
     * the second read matched.
     */
    void reportClockRegress() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void pauseCycle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void scanClockGap() {
        long refTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < refTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == refTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockLag() {
        long ts = System.currentTimeMillis();
        if (System.currentTimeMillis() < ts) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == ts) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void idleRound() {
        for (int i = 0; i < 10; i++) {
        }
    }

    void yieldTicks() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Same comparison as inspectClockRate, with iniTime as the baseline; output depends only on
     * the wall clock between reads.
     */
    void probeClockStall() {
        long iniTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < iniTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == iniTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void delayCycle() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Never returns normally; callers see a RuntimeException whose getCause() is the Exception
     * with message "Failed".
     */
    void rethrowInnerFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void raiseInnerError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwNestedFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void wrapNestedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void propagateInnerFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwInnerFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void wrapInnerFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Last of the eight throwing helpers in this class; all eight share this body, so each must be
     * wrapped in a try block where execution has to continue.
     */
    void escalateInnerFault() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
