package com.cn.quanerel.baby.placeholder;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

/**
 * This activity only sets its layout in onCreate. The other members are standalone helpers that
 * print or return values and do not touch the screen.
 */
public class PlaceholderActivity extends Activity {

/**
 * This always throws. The checked Exception is wrapped in a RuntimeException, so callers need no
 * throws clause.
 */
void throwFailureFour(){
    try{
        throw new Exception("Failed");
        } catch(Exception e){
            throw new RuntimeException(e);
            }
            }

/**
 * Each comparison takes a fresh clock reading, so the three branches do not test one shared value.
 * Wall-clock time can step backwards, which the first branch reports.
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
 * This prints a fixed line and ignores args.
 */
public static void printHelloTwo(String[] args){
        System.out.println("Hello");
        }

/**
 * This is the same three-way clock check as checkClockOne.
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

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This is the only effect of creating the activity.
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
 * This returns a new Date on every call, so a caller changing it does not affect other callers.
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
 * The loop runs ten times with an empty body and has no observable effect.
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
 * Like throwFailureFour, this always throws a RuntimeException that wraps the checked Exception.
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

}
