/*
 * Activity that shows one layout when it is created and does nothing more; its other methods are
 * independent helpers that print to standard output, compare two readings of the system clock,
 * throw an unchecked exception, return the current date or spin a loop with an empty body. None of
 * the helpers reads or writes a field, so they share no state and need no call order, and onCreate
 * calls none of them.
 */
package com.cn.quanerel.baby.dkuluy24;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class DemoActivity extends Activity {
    /**
     * Static, so it runs without an Activity instance; args is never read, so null or an empty
     * array behaves like any other value.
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

    public static void printHelloFour(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloFive(String[] args) {
        System.out.println("Hello");
    }

    /**
     * l holds the first clock reading, and each branch test takes a fresh one, so the two tests
     * can see different times: with l=1000, a read of 1000 fails the first test, and if the clock
     * then ticks to 1001 the equality test also fails and the forward message prints.
     */
    void checkTimeOne() {
        long l = System.currentTimeMillis();

        // currentTimeMillis follows wall-clock time, which can be set backwards, so this branch is
        // reached when the clock is set back between reads.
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

    /**
     * Always ends by throwing: the checked Exception is caught and rethrown wrapped in a
     * RuntimeException, so no throws clause is needed, and callers find the original through
     * getCause() with the message Failed.
     */
    void throwFailureOne() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureTwo() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureThree() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void throwFailureFour() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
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

    /**
     * Each call builds a new Date set to the moment it was created, so two calls give separate
     * objects.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first, as Activity requires, and the layout is set before any
        // view in it can be looked up.
        setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_dkuluy24_activity_amzmaa0);
    }

    void throwFailureSeven() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDateTwo() {
        return new Date();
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

    void throwFailureTen() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDateThree() {
        return new Date();
    }

    /**
     * i runs from 0 through 9 and is local, so the loop leaves no result or side effect behind.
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

    void emptyLoopSeven() {
        for(int i = 0; i < 10; i++) {

        }
    }

}
