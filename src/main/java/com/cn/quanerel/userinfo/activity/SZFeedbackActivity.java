/*
 * Feedback form that sends the trimmed feedback text and an optional contact to the server, along
 * with the user id that the subclass supplies. submit rejects empty feedback with a warning.
 * Before the request it disables the button and shows a loading bar. An error re-enables the
 * button so the user can retry, and success closes the screen. The range-limited text field warns
 * when its input goes out of range.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn.quanerel.R;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.RangeEditText;

public abstract class SZFeedbackActivity extends SZBaseActivity implements SZInterfaceActivity {

    public RangeEditText rangeEdtTxt;
    public EditText edtContact;
    public Button btnSubmit;

    @Override
    protected void onBindChildListeners() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // Warns the user when RangeEditText reports that the input is outside its allowed range.
        rangeEdtTxt.setOnInputOutRangeListener(new RangeEditText.OnInputOutOfRangeListener() {
            @Override
            public void onOutOfRange() {
                SZToast.warning(getString(R.string.txt_feedback_limit));
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        rangeEdtTxt = (RangeEditText) findViewById(R.id.rangeEdtTxt);
        edtContact = (EditText) findViewById(R.id.edtContact);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    protected void onChildViewCreated() {
        onChildViewCreatedPre();
        setTitleTxt(R.string.txt_feedback);
        showBackImgLeft(getBackImgLeft());
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_feedback;
    }

    /**
     * Nothing to load, because the screen is only a form.
     */
    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    public void submit() {

        String feedback = rangeEdtTxt.getText().trim();
        // Only the feedback text is checked, so an empty contact is sent as an empty string.
        String contact = edtContact.getText().toString().trim();
        if (!SZValidatorUtil.isValidString(feedback)) {
            SZToast.warning(getString(R.string.error_feedback_empty));
            return;
        }
        // Disabled so that repeated taps cannot send duplicates while the request runs. It is
        // re-enabled only on error, because success closes the screen.
        btnSubmit.setEnabled(false);
        showBar();
        // Sends the app version code as a string along with the id from getUserId.
        SZRetrofitManager.getInstance().request(SZRetrofitManager.getInstance().getSZRequest().
                submitFeedbackV2(getUserId(), feedback, String.valueOf(SZUtil.getVersionCode()), contact),
                getRequestTag(), new SZCommonResponseListener(false) {
                    @Override
                    public void onResponseError(int errorNo, String strMsg) {
                        closeBar();
                        btnSubmit.setEnabled(true);
                        // Every failure shows the same network-error text; errorNo and strMsg are
                        // not shown to the user.
                        SZToast.error(getString(R.string.error_net_work));
                    }

                    @Override
                    public void onResponseSuccess(String object) {
                        closeBar();
                        SZToast.success(getString(R.string.txt_feedback_success));
                        finish();
                    }
                });

    }

    /**
     * 获取账号id
     */
    public abstract String getUserId();
}
