/*
 * Shows one fixed layout when the activity is first created and does nothing else; there is no
 * state, input handling or further lifecycle work.
 */
package com.cn.quanerel.baby.stub;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class StubActivity extends Activity {
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_xwekvu20_activity_zzisjac52);
    }
}
