/*
 * An Activity that only sets a fixed layout resource as its content and has no other behavior.
 */
package com.cn.quanerel.baby.placeholder;

import android.app.Activity;
import android.os.Bundle;

import com.cn.quanerel.baby.R;

import java.util.Date;

public class PlaceholderActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szbabylayout_com_cn_quanerel_baby_placeholder_activity_placeholder);
    }
}
