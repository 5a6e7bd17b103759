package com.cn.quanerel.baby.stub;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class StubActivity extends Activity {

	/**
	 * Prints one fixed line to standard output; args is never read.
	 */
	public static void printHelloFirst(String[] args) {
        System.out.println("Hello");
	}

	public static void printHelloSecond(String[] args) {
        System.out.println("Hello");
	}

	public static void printHelloThird(String[] args) {
        System.out.println("Hello");
	}

	public static void printHelloFourth(String[] args) {
        System.out.println("Hello");
	}

	/**
	 * Each comparison reads the clock again, so the value tested against t can differ between the
	 * first and second check.
	 */
	void checkTimeFlowFirst() {
        long t = System.currentTimeMillis();
        // A later reading can be smaller than t only if the system clock is set back between the
        // calls.
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
	}

	/**
	 * Always throws: the checked Exception is wrapped in a RuntimeException, so callers need not
	 * declare it, and the original is kept as the cause.
	 */
	void throwWrappedFailureFirst() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

	/**
	 * Each call returns a new, separate Date holding the time of the call.
	 */
	Date getCurrentDateFirst() {
        return new Date();
	}

	/**
	 * Same three-way clock comparison as checkTimeFlowFirst.
	 */
	void checkTimeFlowSecond() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
	}

	/**
	 * Same three-way clock comparison as checkTimeFlowFirst.
	 */
	void checkTimeFlowThird() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
	}

	/**
	 * Same as throwWrappedFailureFirst: always ends in a RuntimeException whose cause is the
	 * checked Exception.
	 */
	void throwWrappedFailureSecond() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

	/**
	 * New Date per call, as in getCurrentDateFirst.
	 */
	Date getCurrentDateSecond() {
        return new Date();
	}

	/**
	 * New Date per call, as in getCurrentDateFirst.
	 */
	Date getCurrentDateThird() {
        return new Date();
	}

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before the content view is set.
        super.onCreate(savedInstanceState);
		setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_xwekvu20_activity_zzisjac52);
    }

	void checkTimeFlowFourth() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
	}

	void checkTimeFlowFifth() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
	}

	void throwWrappedFailureThird() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

	void checkTimeFlowSixth() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
	}

	Date getCurrentDateFourth() {
        return new Date();
	}

	void checkTimeFlowSeventh() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
	}

	void checkTimeFlowEighth() {
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
	}

	void throwWrappedFailureFourth() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

	/**
	 * Runs ten iterations, i from 0 to 9, with an empty body, so it changes no state.
	 */
	void idleLoopFirst() {
		for (int i=0; i<10; i++) {
		}
	}

	void idleLoopSecond() {
		for (int i=0; i<10; i++) {
		}
	}

	void idleLoopThird() {
		for (int i=0; i<10; i++) {
		}
	}

	void idleLoopFourth() {
		for (int i=0; i<10; i++) {
		}
	}

	void idleLoopFifth() {
		for (int i=0; i<10; i++) {
		}
	}

	void idleLoopSixth() {
		for (int i=0; i<10; i++) {
		}
	}

	void idleLoopSeventh() {
		for (int i=0; i<10; i++) {
		}
	}

	void idleLoopEighth() {
		for (int i=0; i<10; i++) {
		}
	}

	void idleLoopNinth() {
		for (int i=0; i<10; i++) {
		}
	}

	void idleLoopTenth() {
		for (int i=0; i<10; i++) {
		}
	}
		
}
