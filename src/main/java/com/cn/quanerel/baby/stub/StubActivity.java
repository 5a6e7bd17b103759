/*
 * An Activity whose onCreate sets a fixed layout, plus many standalone helpers that share no
 * fields with it or with each other. The helpers fall into the same five shapes throughout. Static
 * methods print "Hello" to standard output. Exception helpers wrap a checked Exception in a
 * RuntimeException and throw it. Date helpers return a new Date for the current time. Clock checks
 * read System.currentTimeMillis several times and print which way time moved. Counter loops run
 * ten passes with no other effect.
 */
package com.cn.quanerel.baby.stub;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class StubActivity extends Activity {
    /**
     * Static, so it can be called without an Activity instance. Each call prints exactly one line.
     */
    public static void sayHelloAgain(String[] args) {
        System.out.println("Hello");
    }

    public static void greetWorld(String[] args) {
        System.out.println("Hello");
    }

    public static void showGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void announceHi(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloOnce(String[] args) {
        System.out.println("Hello");
    }

    // 异常链
    void throwWrappedError() {
        // The thrown Exception is caught by its own handler, so every call ends with a
        // RuntimeException whose cause holds the message "Failed". Callers see an unchecked
        // exception and need no throws clause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void wrapFailureException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void propagateFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Wrapping keeps the original Exception as the cause, so stack traces show both the
     * RuntimeException and the inner Exception.
     */
    void rethrowAsRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    void failWithWrappedCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 时间印戳
    Date createTimestamp() {
        // Every call creates a new Date set to the current time in milliseconds since the epoch.
        // Callers that compare two results can see equal values when both calls fall in the same
        // millisecond.
        return new Date();
    }

    Date makeDateStamp() {
        return new Date();
    }

    Date obtainCurrentDate() {
        return new Date();
    }

    // 时间先后
    void checkClockMonotonic() {
        // The two conditions each call currentTimeMillis again, so they compare different readings
        // against now. Example: now 500, second read 500, third read 500 prints "Time stood
        // still!". If the third read were 501, it would print the forward message instead.
        long now = System.currentTimeMillis();
        // The less-than branch can only fire if the wall clock is set back between reads, since
        // currentTimeMillis follows system time rather than a monotonic source.
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void checkClockSequence() {
        long first = System.currentTimeMillis();
        if (System.currentTimeMillis() < first) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == first) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void inspectClockOrder() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void logClockDrift() {
        long begin = System.currentTimeMillis();
        if (System.currentTimeMillis() < begin) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == begin) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void reportTimeDirection() {
        long base = System.currentTimeMillis();
        if (System.currentTimeMillis() < base) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == base) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    void testSystemTime() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == now) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    // 系统时间
    Date nowDateValue() {
        // Returns the same kind of value as the other Date helpers.
        return new Date();
    }

    Date currentDateValue() {
        return new Date();
    }

    // 空循环
    void iterateTen() {
        // The loop variable is scoped to the for statement, and the empty body leaves no state
        // behind after the ten passes.
        for (int j = 0; j < 10; j++) {
        }
    }

    void countToTen() {
        for (int count = 0; count < 10; count++) {
        }
    }

    void delayLoop() {
        for (int x = 0; x < 10; x++) {
        }
    }

    void pauseBriefly() {
        int k = 0;
        // Counts k from 0 to 10 with the increment in the body, the same ten passes as the for
        // loops.
        while (k < 10) {
            k++;
        }
    }

    void idleTenCycles() {
        for (int idle = 0; idle < 10; idle++) {
        }
    }

    void runEmptyLoop() {
        int idx = 0;
        for (; idx < 10; idx++) {
        }
    }

    void spinCounter() {
        int spin = 0;
        for (; spin < 10; spin++) {
        }
    }

    void waitTenTimes() {
        int wait = 0;
        // The post-increment compares the old value. The test passes for 0 through 9, giving ten
        // empty passes, then fails at 10 while leaving wait at 11.
        while (wait++ < 10) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView, because the framework requires the
        // superclass call and throws if it is missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_uwvwdv21_activity_zvrnyyb50);
    }

	/**
	 * Like the other static greeting methods, it writes one "Hello" line to standard output per
	 * call.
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

	void checkTimeFlowFirst() {
        // Reads the clock once into t, then once more in each condition. The printed branch
        // depends on the second and third readings, not on one comparison.
        long t = System.currentTimeMillis();
        if (System.currentTimeMillis() < t) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
	}

	void throwWrappedFailureFirst() {
        // Throws unconditionally, so nothing after a call to this method in the caller's body runs
        // unless the RuntimeException is caught.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

	Date getCurrentDateFirst() {
        // Produces a new object on each call, so mutating one result with setTime does not affect
        // later results.
        return new Date();
	}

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

	void throwWrappedFailureSecond() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
	}

	Date getCurrentDateSecond() {
        return new Date();
	}

	Date getCurrentDateThird() {
        return new Date();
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

	void idleLoopFirst() {
		// Ten empty passes with i from 0 to 9. The method returns with no observable effect.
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
		// Same ten-pass empty loop as the other idle methods.
		for (int i=0; i<10; i++) {
		}
	}
		
}
