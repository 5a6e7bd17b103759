package com.cn.quanerel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cn.quanerel.SZBaseActivityTest;
import com.cn.quanerel.ad.activity.GroMoreSplashActivity;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.common.SZCommonEvent;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZXmlUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/**
 * The start screen's decisions and the rule that a gold VIP is asked no ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SZBaseActivityTest.TestApp.class)
public class AdTest {

    public static class Home extends Activity {
    }

    /**
     * A start screen as the app makes one: the agreement alert until it is agreed, then init with
     * the ad switch.
     */
    public static class Splash extends GroMoreSplashActivity {
        @Override
        public String getAdUnitId() {
            return "splash-unit";
        }

        @Override
        public String getBottomAdCodeId() {
            return "splash-fallback";
        }

        @Override
        public Class getHomeActivity() {
            return Home.class;
        }

        @Override
        public int getAppIconRes() {
            return android.R.drawable.sym_def_app_icon;
        }

        @Override
        public int getAppNameColorRes() {
            return R.color.adTextDark;
        }

        @Override
        public int getAppNameRes() {
            return R.string.ad_skip;
        }

        @Override
        public int getSplashRes() {
            return android.R.color.white;
        }

        @Override
        public boolean isFullScreenMode() {
            return false;
        }

        @Override
        protected boolean isShowSkipBtn() {
            return false;
        }

        @Override
        public boolean isShowVipSkipBtn() {
            return true;
        }

        @Override
        public Class<?> getVipActivity() {
            return Home.class;
        }

        @Override
        public void onClickAgreeUse(boolean isAgree) {
            init(ADManager.getInstance().isShowAd());
        }

        @Override
        public void onClickPrivacyPolicy() {
        }

        @Override
        public void onClickUserServiceAgreement() {
        }

        @Override
        public void onCreated() {
            if (SZUtil.isAgreePrivacy()) {
                onClickAgreeUse(false);
            } else {
                showServiceAlert();
            }
        }
    }

    private static void assertWentHome(Splash splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static int adRequests() {
        return ShadowLog.getLogsForTag("TTAdNative").size();
    }

    @Test
    public void firstRunAsksAgreementThenLaterRunsGoStraightHome() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        alert.findViewById(R.id.txtAgree).performClick();
        assertFalse(alert.isShowing());
        assertWentHome(splash);

        Splash later = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(alert, ShadowDialog.getLatestDialog());
        assertWentHome(later);
    }

    @Test
    public void goldVipIsAskedNoAd() {
        new SZXmlUtil("privacy_alert").put("isAgree", true);
        assertWentHome(Robolectric.buildActivity(Splash.class).setup().get());
        // The unit and then the fallback were asked; neither had an ad.
        assertEquals(2, adRequests());

        VipInfo gold = new Gson().fromJson("{\"memberType\":\"GOLD_MEMBER\",\"memberValidityTime\":"
                + (System.currentTimeMillis() + 86400000L) + "}", VipInfo.class);
        UserManager.getInstance().setVipInfoList(Collections.singletonList(gold));
        ShadowLog.clear();
        assertWentHome(Robolectric.buildActivity(Splash.class).setup().get());
        assertEquals(0, adRequests());

        UserManager.getInstance().setVipInfoList(null);
        assertTrue(ADManager.getInstance().isShowAd());
        EventBus.getDefault().post(new SZCommonEvent<>(1011));
        assertWentHome(Robolectric.buildActivity(Splash.class).setup().get());
        assertEquals(0, adRequests());
        EventBus.getDefault().post(new SZCommonEvent<>(36866));
    }
}
