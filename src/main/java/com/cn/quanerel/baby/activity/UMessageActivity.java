/*
 * Handles push messages for a logged-in user: dealMessage ignores them while MyApp holds no user
 * info, otherwise runs dealPushInfo on the UI thread, where a PAGE action brings the app up and a
 * WEB_VIEW action opens the target in WebActivity.
 */
package com.cn.quanerel.baby.activity;

import android.content.Intent;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.common.umeng.PushInfo;
import com.cn.quanerel.common.umeng.SZUMessageActivity;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

public class UMessageActivity extends SZUMessageActivity
{
    @Override
    public void dealMessage(final PushInfo pushInfo)
    {
        SZUtil.logError("处理pushInfo:" + pushInfo);

        if (MyApp.getInstance().getUserInfo() == null)
        {
            return;
        }

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Any exception from handling is caught and printed, so a malformed push does not
                // crash the UI thread.
                try
                {
                    dealPushInfo(pushInfo);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
    }

    private void dealPushInfo(PushInfo pushInfo)
    {
        if (pushInfo != null)
        {
            if (pushInfo.getAction() == null)
            {
                return;
            }


            // Actions other than PAGE and WEB_VIEW are ignored, and a WEB_VIEW push with an
            // invalid target opens nothing.
            switch (pushInfo.getAction())
            {

                case "PAGE":
                    SZUtil.launchAPP(getApplicationContext(), getPackageName());

                    break;

                case "WEB_VIEW":

                    if (SZValidatorUtil.isValidString(pushInfo.getTarget()))
                    {
                        Intent intent = new Intent(this, WebActivity.class);
                        // The target travels under the key equal to WebActivity's simple class
                        // name.
                        intent.putExtra(WebActivity.class.getSimpleName(), pushInfo.getTarget());
                        startActivity(intent);
                    }

                    break;
            }

        }

    }
}
