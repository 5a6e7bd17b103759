/*
 * Covers the way from the launcher to home: the agreement dialog, paging through the guide, and a
 * second start that skips both. It also checks that the guide keeps its page background after
 * being recreated. Another test signs in with a baby, writes records straight to the backend and
 * expects home to show them. firstRunToHome is public and static so that other classes can reuse
 * the same first-run path.
 */
package com.cn.quanerel.baby;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn.quanerel.baby.activity.GuideActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.SplashActivity;
import com.cn.quanerel.baby.bean.BabyInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The start: a first run agrees, pages through the guide and reaches home; a signed-in user with a
 * baby sees that baby's records from the backend on home.
 */
public class StartTest extends AppTestBase {

    /** Launcher to home as a first run: the agreement, then the guide's pages and its last button. */
    public static HomeActivity firstRunToHome() {
        // On a first run the splash screen shows the agreement dialog, and it only moves on once
        // agree is clicked.
        SplashActivity splash = launch(SplashActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtAgree).performClick();
        GuideActivity guide = launch(GuideActivity.class, next(splash, GuideActivity.class));
        androidx.viewpager.widget.ViewPager pager = guide.findViewById(R.id.viewPager);
        // Starts from page 1 because page 0 is already showing, and stops at the adapter's last
        // page, where the button that leads to home sits.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
        }
        guide.findViewById(R.id.txtToMain).performClick();
        return launch(HomeActivity.class, next(guide, HomeActivity.class));
    }

    @Test
    public void firstRunReachesHomeThroughAgreementAndGuide() {
        HomeActivity home = firstRunToHome();
        // Right after the first run nobody is signed in, so home shows the not-signed-in text.
        assertTrue(shownTexts(home.getWindow().getDecorView()).contains(home.getString(R.string.txt_unlogin)));
        // the next start goes straight home
        next(launch(SplashActivity.class, null), HomeActivity.class);
    }

    @Test
    public void guideRecreatedKeepsItsPageBackground() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        // Recreate tears the activity down and rebuilds it as a configuration change would.
        guide.recreate();
        // Idling the main looper runs the work the rebuilt activity posted, which has to happen
        // before the background is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(guide.get().findViewById(R.id.lltBg).getBackground());
        guide.destroy();
    }

    @Test
    public void signedInUserWithBabySeesItsRecordsOnHome() throws Exception {
        BabyInfo baby = signInWithBaby("wx-parent", "小米");
        // Records are written directly through the request API before home opens, so home must
        // load them from the backend.
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 4, null, 120, "2024-03-01 08:00:00", "早上", null));
        data(MyApp.getInstance().getCommonRequest().addRecord(baby.getBabyId(), 20, null, 60, "2024-03-01 09:30:00", null, null));

        HomeActivity home = launch(HomeActivity.class, null);
        // Home loads records asynchronously, so the test waits for one record label before reading
        // the whole screen.
        waitFor(() -> shownTexts(home.getWindow().getDecorView()).contains("奶粉"));
        List<String> shown = shownTexts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("小米"));
        assertTrue(shown.toString(), shown.contains("喝水"));
        assertTrue(shown.toString(), shown.contains("早上"));
    }
}
