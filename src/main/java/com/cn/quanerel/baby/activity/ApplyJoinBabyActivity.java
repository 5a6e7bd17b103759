/*
 * Deep-link screen that lets a logged-in user join a baby. The baby id is read from the launch
 * Uri. Once login is confirmed, the baby's info is fetched and shown, and tapping submit sends the
 * join request. On success the returned BabyInfo becomes the app-wide baby, and either the running
 * home screen is told over EventBus or a new home or splash screen is started. The EventBus
 * subscription lets event 36865 re-run the fetch.
 */
package com.cn.quanerel.baby.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 类描述：申请加入宝贝
 */
public class ApplyJoinBabyActivity extends BaseActivity implements View.OnClickListener {
    private Button btnSubmit;
    /**
     * Id parsed from the deep link. It stays null when the Uri is missing or has another scheme,
     * and then judgeUri shows an error toast and closes the screen.
     */
    private String babyId;
    /**
     * Filled by onReloadData and read by initView; it is null until the first fetch succeeds.
     */
    private BabyInfo babyInfo;
    private ImageView imgAvatar;
    private TextView txtName;
    private ImageView imgSex;
    private TextView txtAge;
    private SZImageLoader imageLoader;

    @Override
    protected void onBindChildListeners() {
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void onBindChildViews() {
        btnSubmit = findViewById(R.id.btnSubmit);
        imgAvatar = findViewById(R.id.imgAvatar);
        txtName = findViewById(R.id.txtName);
        imgSex = findViewById(R.id.imgSex);
        txtAge = findViewById(R.id.txtAge);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_apply_join_baby);
        prepareBabyInfo();
        // Content stays hidden until the baby info has loaded.
        isShowContent(false);
        registEventBus();
        // Runs after prepareBabyInfo, so babyId is already parsed when a logged-in user reaches
        // judgeUri.
        judgeLoginStatus();
    }

    private void initView() {
        if (imageLoader == null) {
            imageLoader = new SZImageLoader(this);
        }
        imageLoader.load(imgAvatar, babyInfo.getBabyAvatar(), R.mipmap.ic_default_avatar);
        txtName.setText(babyInfo.getBabyName());
        txtAge.setText(babyInfo.getAge());
        // Sex value 1 shows the boy icon; any other value shows the girl icon.
        imgSex.setImageResource(babyInfo.getBabySex() == 1 ? R.mipmap.ic_boy : R.mipmap.ic_girl);
    }

    private void judgeLoginStatus() {
        // When not logged in, only the login view is shown and no request is made.
        if (isLogin(false)) {
            judgeUri(false);
        } else {
            isShowLogin(true);
        }
    }

    private void judgeUri(boolean isInit) {
        // Re-parses only while the id is still null; an id that was parsed but is invalid is not
        // retried.
        if (babyId == null) {
            prepareBabyInfo();
        }
        if (SZValidatorUtil.isValidString(babyId)) {
            // With isInit true the id is only validated and nothing is fetched.
            if (!isInit) {
                onReloadData(false);
            }
        } else {
            SZToast.error("不支持的信息！");
            finish();
        }
    }

    private void prepareBabyInfo() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("szbr".equalsIgnoreCase(scheme)) {
                babyId = uri.getQueryParameter("babyId");
                // Example: the query babyId=123?from=singlemessage gives the value
                // 123?from=singlemessage, because only & separates parameters; stripping the
                // suffix leaves 123.
                if (babyId != null && babyId.contains("?from=singlemessage")) {
                    babyId = babyId.replace("?from=singlemessage", "");
                }
                SZUtil.log("babyId:" + babyId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit: {
                submit();
                break;
            }
        }
    }

    private void submit() {
        // Both callbacks close this progress bar.
        showBar();
        request(getCommonRequest().joinBaby(babyId), new ResponseListener() {
            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String json) {
                SZToast.success("加入成功，赶快去照顾宝宝吧！");
                closeBar();
                Gson gson = new Gson();
                BabyInfo babyInfo = gson.fromJson(json, BabyInfo.class);
                // Stores the joined baby app-wide before any screen switch, so the next screen can
                // read it.
                MyApp.getInstance().setBabyInfo(babyInfo);
                // A live HomeActivity only needs ADD_BABY_EVENT to show the new baby. Otherwise a
                // fresh home screen starts if the privacy terms are agreed, and the splash screen
                // starts if they are not.
                if (MyApp.getInstance().isAliveActivity(HomeActivity.class)) {
                    EventBus.getDefault().post(new CommonEvent(CommonEvent.ADD_BABY_EVENT, babyInfo));
                } else {
                    if (SZUtil.isAgreePrivacy()) {
                        startActivity(HomeActivity.class);
                    } else {
                        startActivity(SplashActivity.class);
                    }
                }
                finish();
            }
        });
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        if (event.getEvent() == 36865) {
            onReloadData(false);
        }
    }

    @Override
    protected void onReloadData(boolean refresh) {
        // Without an id, judgeUri either re-parses and fetches or closes the screen.
        if (TextUtils.isEmpty(babyId)) {
            judgeUri(false);
        } else {
            request(getCommonRequest().getBabyInfo(babyId), new ResponseListener() {
                @Override
                public void onResponseError(int code, String msg) {
                    isShowError(true);
                }

                @Override
                public void onResponseSuccess(String json) {
                    try {
                        Gson gson = new Gson();
                        babyInfo = gson.fromJson(json, BabyInfo.class);
                        isShowContent(true);
                        initView();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        setEmptyTxt(R.string.txt_baby_not_exist);
                        isShowEmpty(true);
                    }
                }
            });
        }
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_apply_join_baby;
    }
}
