/*
 * Hosts the main screen: a bottom tab bar that switches among four fragments held in
 * baseFragmentList, an add button, shortcuts to running milk and sleep timers, a credit entry and
 * a floating ad that can be closed. onChildViewCreated builds the fragment list, shows the first
 * tab, then refreshes the timer shortcuts and the float. changeFragment is the path every tab
 * switch takes: it restyles the bar and hides the previous fragment rather than removing it. Timer
 * visibility is recomputed again in onStart and onResume, so it matches the stored timer state
 * whenever the screen returns to the front.
 */
package com.cn.quanerel.baby.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cn.quanerel.SZBaseFragment;
import com.cn.quanerel.ad.ADManager;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.common.ShortcutManager;
import com.cn.quanerel.baby.fragment.BigEventRecordFragment;
import com.cn.quanerel.baby.fragment.HomeNewFragment;
import com.cn.quanerel.baby.fragment.MineFragment;
import com.cn.quanerel.baby.fragment.NurtureBabyFragment;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.baby.util.XmlUtil;
import com.cn.quanerel.bean.MaterialsInfo;
import com.cn.quanerel.bean.MiniProgramInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgHome, imgYuEr, imgEventRecord, imgMy, imgAdd, imgFloat;
    private TextView txtHome, txtYuEr, txtEventRecord, txtMy;
    private View lltMilkTimer, lltSleepTimer, lltCredit;
    private LinearLayout lltFloat;
    /**
     * Tab order is fixed by index: 0 home, 1 event record, 2 nurture, 3 mine. onClick reads these
     * indexes directly, so reordering the adds in onChildViewCreated changes which tab each button
     * opens.
     */
    private List<BaseFragment> baseFragmentList;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_home;
    }

    @Override
    protected void onBindChildViews() {
        imgHome = findViewById(R.id.imgHome);
        txtHome = findViewById(R.id.txtHome);
        imgYuEr = findViewById(R.id.imgYuEr);
        txtYuEr = findViewById(R.id.txtYuEr);
        imgEventRecord = findViewById(R.id.imgEventRecord);
        txtEventRecord = findViewById(R.id.txtEventRecord);
        imgMy = findViewById(R.id.imgMy);
        txtMy = findViewById(R.id.txtMy);
        imgAdd = findViewById(R.id.imgAdd);
        lltMilkTimer = findViewById(R.id.lltMilkTimer);
        lltSleepTimer = findViewById(R.id.lltSleepTimer);
        lltFloat = findViewById(R.id.lltFloat);
        imgFloat = findViewById(R.id.imgFloat);
        lltCredit = findViewById(R.id.lltCredit);
    }

    @Override
    protected void onBindChildListeners() {
        // Opening the add-type picker needs a logged-in user with a baby. Otherwise canCtrl(true)
        // returns false, and it shows a warning toast when there is no baby.
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCtrl(true)) {
                    Intent intent = new Intent(getActivity(), SelectAddTypeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.picture_anim_up_in, R.anim.picture_anim_fade_in);
                }
            }
        });
        imgFloat.setOnClickListener(this);
        lltCredit.setOnClickListener(this);
        findViewById(R.id.imgCloseFloat).setOnClickListener(this);
    }


    @Override
    protected void onChildViewCreated() {
        setStatusBarTrans();
        setDarkStatusText();
        // Writes "0" under first_load_1 in the setting store each time this screen is created.
        new XmlUtil("setting").put("first_load_1", "0");
        baseFragmentList = new ArrayList<>();
        baseFragmentList.add(SZBaseFragment.getInstance(HomeNewFragment.class));
        baseFragmentList.add(SZBaseFragment.getInstance(BigEventRecordFragment.class));
        baseFragmentList.add(SZBaseFragment.getInstance(NurtureBabyFragment.class));
        baseFragmentList.add(SZBaseFragment.getInstance(MineFragment.class));
        // currentFragment is still null here, so this first switch hides nothing and only adds and
        // shows the home tab.
        changeFragment(baseFragmentList.get(0));

        judgeTimer();
        showFloat();

        // Shortcuts are offered only to a logged-in gold VIP with a baby while fast control is on.
        // If openShortcuts fails, the fast-control flag is cleared, so later launches skip this
        // block and back no longer just sends the app to the background.
        if (isLogin(false) && hasBaby() && MyApp.getInstance().isGoldVip() && Util.isFastCtrlShow()) {
            if (ShortcutManager.getInstance().openShortcuts()) {
                if (!Util.isTipFastCtrlChange()) {
                    Util.setTipFastCtrlChange();
                }
            } else {
                Util.setFastCtrlShow(false);
            }
        }

        // Reports an app start to the Umeng push agent each time this screen is created.
        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        judgeTimer();
    }

    /**
     * Returns true only when the user is logged in and a baby exists. tipLogin is passed on to
     * isLogin, and the no-baby case also shows a warning toast.
     */
    private boolean canCtrl(boolean tipLogin) {
        if (isLogin(tipLogin)) {
            if (hasBaby()) {
                return true;
            } else {
                SZToast.warning(getString(R.string.txt_current_no_baby));
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lltHome:
                changeFragment(baseFragmentList.get(0));
                break;
            case R.id.lltYuEr:
                changeFragment(baseFragmentList.get(2));
                break;
            case R.id.lltEventRecord:
                changeFragment(baseFragmentList.get(1));
                break;
            case R.id.lltMy:
            // Both ids lead to the Mine tab. The credit entry also requires login: it opens the
            // credit URL in WebActivity and swaps itself out for the normal Mine button, so it is
            // hidden after its first successful use in this activity instance.
            case R.id.lltCredit:
                if (v.getId() == R.id.lltCredit) {
                    if (isLogin(true)) {
                        startActivity(MyApp.getInstance().getCreditUrl(), WebActivity.class);
                        findViewById(R.id.lltMy).setVisibility(View.VISIBLE);
                        lltCredit.setVisibility(View.GONE);
                        changeFragment(baseFragmentList.get(3));
                    }
                } else {
                    changeFragment(baseFragmentList.get(3));
                }
                break;
            case R.id.lltMilkTimer:
                if (canCtrl(true)) {
                    startActivity(AddMotherMilkRecordActivity.class);
                }
                break;
            case R.id.lltSleepTimer:
                if (canCtrl(true)) {
                    startActivity(AddSleepRecordActivity.class);
                }
                break;
            case R.id.imgFloat: {
                MaterialsInfo materialsInfo = ADManager.getInstance().getSelfFloat();
                // The material's own onClick gets the first chance. The action is dispatched here
                // by type only when it returns false, and an unknown action or page target does
                // nothing.
                if (materialsInfo != null && !materialsInfo.onClick(getActivity())) {
                    switch (materialsInfo.getAction()) {
                        case "WEB_VIEW":
                            startActivity(materialsInfo.getTarget(), WebActivity.class);
                            break;
                        case "PAGE": {
                            switch (materialsInfo.getTarget()) {
                                case "/vipList"://会员列表
                                    startActivity(BuyMultiVipActivity.class);
                                    break;
                            }
                            break;
                        }
                        case "MINI_PROGRAM": {
                            MiniProgramInfo miniProgramInfo = materialsInfo.getMiniProgramInfo();
                            ShareWeChat.getInstance().openMiniProgram(miniProgramInfo.getOriginalId(), miniProgramInfo.getPath());
                            break;
                        }
                    }
                }
                break;
            }
            case R.id.imgCloseFloat: {
                lltFloat.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Hides both timer shortcuts, then shows each one whose timer info exists for the current
     * baby. It returns early while the views are not yet bound, and when no one is logged in or
     * there is no baby both stay hidden.
     */
    private void judgeTimer() {
        if (lltMilkTimer == null || lltSleepTimer == null) {
            return;
        }
        lltMilkTimer.setVisibility(View.GONE);
        lltSleepTimer.setVisibility(View.GONE);
        if (isLogin(false) && hasBaby()) {
            if (Util.getMilkTimerInfo(getBaby().getBabyId()) != null) {
                lltMilkTimer.setVisibility(View.VISIBLE);
            }
            if (Util.getSleepTimerInfo(getBaby().getBabyId()) != null) {
                lltSleepTimer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The fragment now shown. changeFragment uses it to skip redundant transactions and to know
     * which fragment to hide.
     */
    private BaseFragment currentFragment;

    /**
     * Sets all four tab icons and labels to their off look before changeFragment highlights the
     * chosen one.
     */
    private void resetCtrlItem() {
        imgHome.setImageResource(R.mipmap.home_tab_icon_feed_off);
        imgYuEr.setImageResource(R.mipmap.home_tab_icon_fushi_off);
        imgEventRecord.setImageResource(R.mipmap.home_tab_icon_event_off);
        imgMy.setImageResource(R.mipmap.home_tab_icon_my_off);

        txtHome.setTextColor(getResources().getColor(R.color.txtColorGray));
        txtYuEr.setTextColor(getResources().getColor(R.color.txtColorGray));
        txtEventRecord.setTextColor(getResources().getColor(R.color.txtColorGray));
        txtMy.setTextColor(getResources().getColor(R.color.txtColorGray));
    }

    /**
     * For a new fragment it restyles the tab bar, adds the fragment to frameLayout on first use,
     * hides the old one and shows the new one in a single transaction. Choosing the current tab
     * skips all of that. Example: going from home to mine hides home instead of removing it, so
     * home keeps its state when shown again.
     */
    public void changeFragment(BaseFragment baseFragment) {
        if (baseFragment == null)
            return;

        if (currentFragment != baseFragment) {
            resetCtrlItem();
            if (baseFragment instanceof HomeNewFragment) {
                imgHome.setImageResource(R.mipmap.home_tab_icon_feed_on);
                txtHome.setTextColor(getResources().getColor(R.color.colorHomeIcon));
            } else if (baseFragment instanceof NurtureBabyFragment) {
                imgYuEr.setImageResource(R.mipmap.home_tab_icon_fushi_on);
                txtYuEr.setTextColor(getResources().getColor(R.color.colorHomeIcon));
            } else if (baseFragment instanceof BigEventRecordFragment) {
                imgEventRecord.setImageResource(R.mipmap.home_tab_icon_event_on);
                txtEventRecord.setTextColor(getResources().getColor(R.color.colorHomeIcon));
            } else if (baseFragment instanceof MineFragment) {
                imgMy.setImageResource(R.mipmap.home_tab_icon_my_on);
                txtMy.setTextColor(getResources().getColor(R.color.colorHomeIcon));
            }
            try {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                if (!baseFragment.isAdded()) {
                    fragmentTransaction.add(R.id.frameLayout, baseFragment);
                }
                if (currentFragment != null) {
                    fragmentTransaction.hide(currentFragment);
                }
                fragmentTransaction.show(baseFragment);
                // Commits synchronously and tolerates a call made after state has been saved. Any
                // exception is only printed, and currentFragment is still updated below.
                fragmentTransaction.commitNowAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentFragment = baseFragment;
        // Home and event record get onVisible on every call, including when the tab already shown
        // is chosen again.
        if (baseFragment instanceof HomeNewFragment || baseFragment instanceof BigEventRecordFragment) {
            baseFragment.onVisible();
        }
    }

    @Override
    protected void onReloadData(boolean isLoad) {
    }

    @Override
    public void onBackPressed() {
        // With fast control on, back only moves the task to the background. Otherwise the activity
        // finishes when doubleClickExit returns true.
        if (Util.isFastCtrlShow()) {
            moveTaskToBack(true);
            return;
        }
        if (SZToast.doubleClickExit()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        judgeTimer();
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    public boolean isShowStatusBarTextColorStyleBelowBar() {
        return false;
    }

    @Override
    public boolean hasFragment() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().onDestroy();
    }

    /**
     * The float is shown only to a logged-in user while ads are enabled and the self float
     * material has a valid image string. In every other case it is hidden.
     */
    public void showFloat() {
        if (isLogin(false) && MyApp.getInstance().isShowAd()) {
            MaterialsInfo materialsInfo = ADManager.getInstance().getSelfFloat();
            if (materialsInfo != null && SZValidatorUtil.isValidString(materialsInfo.getImage())) {
                lltFloat.setVisibility(View.VISIBLE);
                new SZImageLoader(this).load(imgFloat, materialsInfo.getImage());
            } else {
                lltFloat.setVisibility(View.GONE);
            }
        } else {
            lltFloat.setVisibility(View.GONE);
        }
    }
}
