/*
 * Activity that sets one layout in onCreate; its other methods stand alone and touch no fields,
 * either printing a fixed line, testing the system clock against an earlier reading, throwing an
 * unchecked exception, creating a Date or counting through an empty loop. Because nothing is
 * shared, the helpers can run in any order, and none depends on onCreate having run.
 */
package com.cn.quanerel.baby.dkuluy24;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class SampleActivity extends Activity {
    /**
     * The signature matches main but the name differs, so this is not a program entry point; args
     * is never read.
     */
    public static void printHelloOne(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloTwo(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloThree(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The method takes up to three clock reads, and the branch chosen depends on all of them: for
     * l=2000, a second read of 2000 skips the first branch, then a third read of 2000 prints the
     * still message, while a third read of 2001 prints the forward message.
     */
    void checkTimeOne() {
        long l = System.currentTimeMillis();

        // currentTimeMillis reports wall-clock time, so this test is true only after the system
        // clock is moved back.
        if(System.currentTimeMillis() < l) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == l) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeTwo() {
        long l = System.currentTimeMillis();

        if(System.currentTimeMillis() < l) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == l) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeThree() {
        long l = System.currentTimeMillis();

        if(System.currentTimeMillis() < l) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == l) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Control always leaves through the catch: the checked Exception is wrapped so the signature
     * needs no throws clause, and callers must catch RuntimeException and read getCause() to see
     * the message Failed.
     */
    void throwFailureOne() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkTimeFour() {
        long l = System.currentTimeMillis();

        if(System.currentTimeMillis() < l) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == l) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwFailureTwo() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkTimeFive() {
        long l = System.currentTimeMillis();

        if(System.currentTimeMillis() < l) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == l) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeSix() {
        long l = System.currentTimeMillis();

        if(System.currentTimeMillis() < l) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == l) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkTimeSeven() {
        long l = System.currentTimeMillis();

        if(System.currentTimeMillis() < l) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == l) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void throwFailureThree() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void checkTimeEight() {
        long l = System.currentTimeMillis();

        if(System.currentTimeMillis() < l) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == l) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Runs when the system creates the Activity; savedInstanceState is passed to super unchanged
     * and is otherwise unused, so it may be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView follows super.onCreate because Activity requires the base call first, and
        // the layout is inflated from this app's R class.
        setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_dkuluy24_activity_axvdwk10);
    }

    void checkTimeNine() {
        long l = System.currentTimeMillis();

        if(System.currentTimeMillis() < l) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == l) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Wraps in the same way: the thrown RuntimeException's cause is the Exception created inside
     * the try block.
     */
    void throwFailureFour() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates a new Date on each call, set to the current time when it is built.
     */
    Date getDateOne() {
        return new Date();
    }

    void throwFailureFive() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureSix() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureSeven() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureEight() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureNine() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDateTwo() {
        return new Date();
    }

    /**
     * A loop of ten passes with an empty body; i is scoped to the loop, so no state changes.
     */
    void emptyLoopOne() {
        for(int i = 0; i < 10; i++) {

        }
    }

    void emptyLoopTwo() {
        for(int i = 0; i < 10; i++) {

        }
    }

    void emptyLoopThree() {
        for(int i = 0; i < 10; i++) {

        }
    }

    void emptyLoopFour() {
        for(int i = 0; i < 10; i++) {

        }
    }

    void emptyLoopFive() {
        for(int i = 0; i < 10; i++) {

        }
    }

    void emptyLoopSix() {
        for(int i = 0; i < 10; i++) {

        }
    }

    /**
     * The last of the empty-loop helpers; like the others, it takes nothing and returns nothing.
     */
    void emptyLoopSeven() {
        for(int i = 0; i < 10; i++) {

        }
    }

}
