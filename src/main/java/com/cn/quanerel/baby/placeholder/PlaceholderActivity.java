/*
 * Shows one layout: onCreate inflates it, and no method in the class calls any other. The
 * remaining methods stand alone and share no fields. They include clock checks that print which
 * way time seemed to move, methods that always end in a RuntimeException, methods that return a
 * new Date, empty ten-step loops and static methods that print Hello. None of them touches the
 * layout or the activity's state.
 */
package com.cn.quanerel.baby.placeholder;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class PlaceholderActivity extends Activity {

/**
 * Never returns normally. The checked Exception with message Failed is caught at once and rethrown
 * as the cause of a RuntimeException, so no throws clause is needed and callers see an unchecked
 * exception.
 */
void throwFailureFour(){
    try{
        throw new Exception("Failed");
        } catch(Exception e){
            throw new RuntimeException(e);
            }
            }

/**
 * Reads the wall clock once into t, then again for each comparison. The first branch is reachable
 * only if the system clock is set back between reads. The second test uses a newer reading than
 * the first, so with t at 1000, a first re-read of 1000 and a second of 1001 end in the last
 * branch.
 */
void checkClockOne(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

/**
 * Ignores args entirely and prints Hello with a line separator to standard output. Being static,
 * it needs no activity instance.
 */
public static void printHelloTwo(String[] args){
        System.out.println("Hello");
        }

/**
 * Same three-way check as checkClockOne, with each comparison again taking its own fresh reading.
 */
void checkClockTen(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

  /**
   * super.onCreate must run first, as Android requires, before the content view is set from the
   * layout resource.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_aoqmsd3_activity_aehgjhc59);
  }

        
void checkClockSix(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

/**
 * Each call returns a new Date set to the current time in milliseconds, so a caller can change it
 * without affecting another call's result.
 */
Date getCurrentDateThree(){
        return new Date();
        }

void checkClockFour(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

public static void printHelloFour(String[] args){
        System.out.println("Hello");
        }

public static void printHelloSix(String[] args){
        System.out.println("Hello");
        }

Date getCurrentDateOne(){
        return new Date();
        }

/**
 * Runs ten iterations with an empty body. The variable i exists only inside the loop, and the
 * method has no effect beyond the time spent.
 */
void idleLoopOne(){
        for(int i=0;i<10;i++){
                    }
                    }

void idleLoopThree(){
        for(int i=0;i<10;i++){
                    }
                    }

void idleLoopFour(){
        for(int i=0;i<10;i++){
                    }
                    }

Date getCurrentDateTwo(){
        return new Date();
        }

Date getCurrentDateFour(){
        return new Date();
        }

public static void printHelloOne(String[] args){
        System.out.println("Hello");
        }

/**
 * Always ends in a RuntimeException wrapping the same kind of Failed exception as
 * throwFailureFour.
 */
void throwFailureTwo(){
        try{
        throw new Exception("Failed");
        } catch(Exception e){
        throw new RuntimeException(e);
        }
        }

public static void printHelloThree(String[] args){
        System.out.println("Hello");
        }

void checkClockNine(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

void idleLoopTwo(){
        for(int i=0;i<10;i++){
                    }
                    }

void checkClockTwo(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

void idleLoopFive(){
        for(int i=0;i<10;i++){
                    }
                    }

public static void printHelloFive(String[] args){
        System.out.println("Hello");
        }

void throwFailureOne(){
        try{
        throw new Exception("Failed");
        } catch(Exception e){
        throw new RuntimeException(e);
        }
        }

void checkClockSeven(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

void checkClockEight(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

void throwFailureThree(){
        try{
        throw new Exception("Failed");
        } catch(Exception e){
        throw new RuntimeException(e);
        }
        }

void checkClockThree(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

void idleLoopSix(){
        for(int i=0;i<10;i++){
                    }
                    }

void checkClockFive(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

    /**
     * printHello through logHello are the same static printer under six names, and none of them
     * reads its args parameter.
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
     * Uses the same comparison as the clock checks above, but without braces. start is captured
     * once while each condition calls currentTimeMillis again, and exactly one of the three
     * messages is printed per call.
     */
    void checkTime() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start)
          System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start)
          System.out.println("Time stood still!");
        else
          System.out.println("Ok, time still moving forward");
    }

    /**
     * Throws on every call. The RuntimeException keeps the original Exception as its cause, so its
     * stack trace shows both.
     */
    void throwFailure() {
        try {
          throw new Exception("Failed");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
    }

    /**
     * Returns a fresh Date for the moment of the call, as now, today and createDate also do.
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

    /**
     * Repeats the compareTime logic unchanged. With a clock that never moves backwards, only the
     * last two messages can appear.
     */
    void reportTime() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start)
          System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == start)
          System.out.println("Time stood still!");
        else
          System.out.println("Ok, time still moving forward");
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

    /**
     * failAlways, wrapFailure, rethrowFailure, throwWrapped and raiseWrapped behave identically,
     * each wrapping a Failed Exception in a RuntimeException.
     */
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

    /**
     * Behaves the same as checkTime: one captured start time is compared with two separate later
     * readings.
     */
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
     * continue is the last statement of the body, so it changes nothing and the loop behaves
     * exactly like the empty idle loops.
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

    /**
     * Like the other counted loops here, it stops after ten steps and returns nothing.
     */
    void busyLoop() {
        for (int i = 0; i < 10; i++)
          continue;
    }
}
