/*
 * Pop shown when the ad-free task is done. It reads the stored task once, when built, so an end
 * time that changes later appears only in a new pop.
 */
package com.cn.quanerel.baby.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.RemoveAdRewardVideoTaskInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.view.pop.BasePop;

/**
 * 去广告任务全部完成：显示免广告截止时间
 */
public class RewardVideoRemoveAdAllDonePop extends BasePop {

    public RewardVideoRemoveAdAllDonePop(Activity activity) {
        super(activity, R.layout.pop_reward_video_remove_ad_all_done, true);
        RemoveAdRewardVideoTaskInfo taskInfo = Util.getCurrentRemoveAdRewardVideoTaskInfo();
        // With no stored task the time view is not set here.
        if (taskInfo != null) {
            ((TextView) findViewById(R.id.txtTime)).setText(SZDateUtil.getNearByTimeShow(taskInfo.getEndTime(), false));
        }
        // Tapping the close image dismisses the pop.
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
    }
}
