/*
 * Plain class of unrelated helpers: static methods that print a line, and instance methods that
 * compare clock readings, throw, return the current date or run an empty loop. The class has no
 * fields and no declared constructor, so the default constructor is used, and the helpers can be
 * called in any order on any instance.
 */
package com.cn.quanerel.baby.dkuluy24;

import java.util.Date;

public class DemoUtils {
    /**
     * args is ignored, so the output is the same line whether args is null, empty or full.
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
     * The try block always throws, so the catch always runs and turns the checked Exception into
     * an unchecked RuntimeException whose cause holds the message Failed; the method never returns
     * normally.
     */
    void throwFailureOne() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The method makes three separate clock reads: l, then one for each test. If the clock ticks
     * between the second and third reads, for example l=500, then 500, then 501, neither the
     * less-than test nor the equality test holds, and the last branch prints.
     */
    void checkTimeOne() {
        long l = System.currentTimeMillis();

        // Reached when the wall clock is set back after l is taken, since currentTimeMillis is not
        // monotonic.
        if(System.currentTimeMillis() < l) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == l) {
            // Reached when the second read is not earlier than l and the third read still falls in
            // the same millisecond as l.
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

    /**
     * Returns a fresh Date holding the current time, so each caller gets its own mutable object.
     */
    Date getDateOne() {
        return new Date();
    }

    Date getDateTwo() {
        return new Date();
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

    void throwFailureFive() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDateThree() {
        return new Date();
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

    Date getDateFour() {
        return new Date();
    }

    /**
     * Wraps and rethrows in the same way as the other throwFailure methods, so the caller always
     * receives a RuntimeException.
     */
    void throwFailureSix() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDateFive() {
        return new Date();
    }

    void throwFailureSeven() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    Date getDateSix() {
        return new Date();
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

    /**
     * Runs ten passes of an empty body; the counter is local, so nothing can be observed after the
     * method returns.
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

    /**
     * The same ten-pass empty loop; it takes no input and produces no output.
     */
    void emptyLoopFive() {
        for(int i = 0; i < 10; i++) {

        }
    }

}
