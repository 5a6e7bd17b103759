package com.cn.quanerel.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.bean.BabyInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The milestone family: the timeline and its share, adding a milestone, and seeing, editing and
 * deleting one.
 */
public class MilestoneJobsTest extends AppTestBase {

    /** Picks the row with this text in the latest pop. */
    static void pickInPop(String text) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        clickText(pop.getContentView(), text);
    }

    static void clickText(View root, String text) {
        View view = withText(root, text);
        assertTrue(text + " not in " + shownTexts(root), view != null);
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    static HomeActivity timeline() throws InterruptedException {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.lltEventRecord).performClick();
        return home;
    }

    @Test
    public void timelineShowsMilestonesAndSharesOneToWeChat() throws Exception {
        BabyInfo baby = signInWithBaby("wx-timeline", "豆豆");
        data(MyApp.getInstance().getCommonRequest().addBigEventRecord(baby.getBabyId(), "第一次翻身", "自己翻过来了", null, null, "2024-05-01 10:00:00"));
        data(MyApp.getInstance().getCommonRequest().addBigEventRecord(baby.getBabyId(), "第一次叫妈妈", null, null, null, "2024-08-01 10:00:00"));
        installWeChat();

        HomeActivity home = timeline();
        RecyclerView list = home.findViewById(R.id.recyclerViewEvent);
        waitFor(() -> shownTexts(list).contains("第一次翻身"));
        List<String> shown = shownTexts(list);
        assertTrue(shown.toString(), shown.indexOf("第一次叫妈妈") < shown.indexOf("第一次翻身"));
        assertTrue(shown.toString(), shown.contains("自己翻过来了"));

        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imgShare).performClick();
        pickInPop(home.getString(R.string.wechat_friend));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
