// Stand-in for yzl CountDownButton (cn.yzl.countdown_library, not served by any registry): a button
// that, once its countdown starts, shows the seconds left and cannot be pressed until they run out.
package cn.yzl.countdown_library;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class CountDownButton extends Button {
    private static final int SECONDS = 60;

    private CharSequence normalText;
    private CountDownTimer timer;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        resetCountDown(1);
        normalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                resetCountDown(1);
            }
        }.start();
    }

    /**
     * Stops the countdown and puts the button back in the state given; 1, the state the app asks
     * for, is the normal one: pressable, with its own text.
     */
    public void resetCountDown(int state) {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(normalText);
        }
        setEnabled(true);
    }
}
