/*
 * Holds standalone methods with no fields and no shared state. They include methods that always
 * throw a wrapped exception, clock checks that print one of three messages, methods that return a
 * new Date, empty ten-step loops and static Hello printers.
 */
package com.cn.quanerel.baby.placeholder;

import java.util.Date;

public class PlaceholderHelper {

/**
 * Always throws: the Failed Exception is caught immediately and rethrown as the cause of a
 * RuntimeException.
 */
void throwFailureSeven(){
        try{
        throw new Exception("Failed");
        } catch(Exception e){
        throw new RuntimeException(e);
        }
        }

/**
 * args is never read, and Hello is written to standard output.
 */
public static void printHelloEight(String[] args){
        System.out.println("Hello");
        }

/**
 * Returns a new Date holding the current time on each call.
 */
Date getCurrentDateNine(){
        return new Date();
        }

void throwFailureFive(){
        try{
        throw new Exception("Failed");
        } catch(Exception e){
        throw new RuntimeException(e);
        }
        }

/**
 * Ten iterations of an empty body, with nothing computed or stored.
 */
void idleLoopNine(){
        for(int i=0;i<10;i++){
                    }
                    }

void idleLoopTen(){
        for(int i=0;i<10;i++){
                    }
                    }

void idleLoopTwelve(){
        for(int i=0;i<10;i++){
                    }
                    }

/**
 * Compares a captured time t with two later readings, one per condition. The equality test can
 * fail even when the first test saw an equal value, because the clock may tick between the two
 * reads.
 */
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

Date getCurrentDateFive(){
        return new Date();
        }

Date getCurrentDateEight(){
        return new Date();
        }

public static void printHelloThirteen(String[] args){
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

void idleLoopSeven(){
        for(int i=0;i<10;i++){
                    }
                    }

public static void printHelloEleven(String[] args){
        System.out.println("Hello");
        }

Date getCurrentDateSix(){
        return new Date();
        }

void throwFailureSix(){
        try{
        throw new Exception("Failed");
        } catch(Exception e){
        throw new RuntimeException(e);
        }
        }

/**
 * Same logic as checkClockSeven, and exactly one of the three messages is printed per call.
 */
void checkClockEleven(){
        long t= System.currentTimeMillis();
        if(System.currentTimeMillis()<t){
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis()==t){
            System.out.println("Time stood still!");
            } else{
                System.out.println("Ok, time still moving forward");
                }
                }

public static void printHelloNine(String[] args){
        System.out.println("Hello");
        }

public static void printHelloTwelve(String[] args){
        System.out.println("Hello");
        }

void idleLoopEight(){
        for(int i=0;i<10;i++){
                    }
                    }

void idleLoopThirteen(){
        for(int i=0;i<10;i++){
                    }
                    }

void idleLoopEleven(){
        for(int i=0;i<10;i++){
                    }
                    }

Date getCurrentDateTen(){
        return new Date();
        }

public static void printHelloTen(String[] args){
        System.out.println("Hello");
        }

Date getCurrentDateSeven(){
        return new Date();
        }

Date getCurrentDateEleven(){
        return new Date();
        }

/**
 * Identical to the other idle loops in this class.
 */
void idleLoopFifteen(){
        for(int i=0;i<10;i++){
                    }
                    }

void idleLoopFourteen(){
        for(int i=0;i<10;i++){
                    }
                    }

/**
 * Prints Hello once per call. It is static, so it can be called without a PlaceholderHelper
 * instance.
 */
public static void printHelloSeven(String[] args){
        System.out.println("Hello");
        }

}
