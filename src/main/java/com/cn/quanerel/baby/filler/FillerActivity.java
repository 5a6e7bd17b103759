/*
 * An Activity that shows one layout when created. Its other methods share no state: several return
 * a new Date for the current moment, static ones print Hello and ignore their argument, others
 * compare clock readings, wrap a checked exception, or run an empty ten-step loop.
 */
package com.cn.quanerel.baby.filler;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class FillerActivity extends Activity {
	/**
	 * Each of these Date methods builds a new Date from the current system time at the moment of
	 * the call.
	 */
	Date getNowDate() {
		return new Date();
	}

	Date getCurrentDate() {
		return new Date();
	}

	Date getSystemDate() {
		return new Date();
	}

	/**
	 * The array argument is ignored, and the method writes Hello to standard output.
	 */
	public static void sayHelloFirst(String[] ss) {
		System.out.println("Hello");
	}

	public static void sayHelloSecond(String[] ss) {
		System.out.println("Hello");
	}

	public static void sayHelloThird(String[] ss) {
		System.out.println("Hello");
	}

	public static void sayHelloFourth(String[] ss) {
		System.out.println("Hello");
	}

	Date getLocalDate() {
		return new Date();
	}

	Date getTodayDate() {
		return new Date();
	}

	Date getDateStamp() {
		return new Date();
	}

	Date getInstantDate() {
		return new Date();
	}

	/**
	 * Reads the clock once, then reads it again for each comparison. The equality branch therefore
	 * compares a third reading, not the one tested first. The "earlier" branch can run if the wall
	 * clock is set back between reads.
	 */
	void compareClockOne() {
		long now = System.currentTimeMillis();
		if (System.currentTimeMillis() < now) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == now) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void compareClockTwo() {
		long startTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < startTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == startTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void compareClockThree() {
		final long elapsedTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < elapsedTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == elapsedTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void compareClockFour() {
		long t1 = System.currentTimeMillis();
		if (System.currentTimeMillis() < t1) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == t1) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void compareClockFive() {
		final long START_TIME = System.currentTimeMillis();
		if (System.currentTimeMillis() < START_TIME) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == START_TIME) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void compareClockSix() {
		final long expectedEndTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < expectedEndTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == expectedEndTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	void compareClockSeven() {
		long lastEventTime = System.currentTimeMillis();
		if (System.currentTimeMillis() < lastEventTime) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == lastEventTime) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	Date getDefaultDate() {
		return new Date();
	}

	Date getCreationDate() {
		return new Date();
	}

	/**
	 * Wraps the checked Exception in a RuntimeException so the method needs no throws clause. The
	 * original is kept as the cause, with its message "Failed".
	 */
	void throwFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwWrappedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwNestedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	void throwChainedFailure() {
		try {
			throw new Exception("Failed");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Counts i from 0 to 9 with an empty body and changes no state.
	 */
	void spinLoopOne() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinLoopTwo() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinLoopThree() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinLoopFour() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinLoopFive() {
		for (int i = 0; i < 10; i++) {
		}
	}

	void spinLoopSix() {
		for (int i = 0; i < 10; i++) {
		}
	}

	/**
	 * super.onCreate must run before setContentView, because Android requires Activity subclasses
	 * to call it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_bbbtkx23_activity_zoanvz25);
	}
}
