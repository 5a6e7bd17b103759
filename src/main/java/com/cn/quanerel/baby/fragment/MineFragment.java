/*
 * Shows the user's profile and membership card and sends each tapped entry to its screen.
 * Child-view creation, onStart, onVisible and incoming CommonEvents all lead into
 * judgeLoginStatus. Without a login it draws fixed defaults. With a login it draws the card from
 * the membership state already on hand, then requests fresh membership data, and the response
 * stores the list and redraws through judgeVipView. The isRequestDone flag, shared between the
 * event handler and the request, limits that request to one success until an event clears it.
 * setGoldStatus supplies the gold palette used by both the gold card and the default card.
 */
package com.cn.quanerel.baby.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.AboutUsActivity;
import com.cn.quanerel.baby.activity.BabyListActivity;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.baby.activity.FeedbackActivity;
import com.cn.quanerel.baby.activity.MyCollectActivity;
import com.cn.quanerel.baby.activity.ScanActivity;
import com.cn.quanerel.baby.activity.SettingActivity;
import com.cn.quanerel.baby.activity.UserInfoActivity;
import com.cn.quanerel.baby.activity.WebActivity;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareQQ;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.permission.RequestPermissionViewP;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.userinfo.permission.RequestCameraPermissionHelper;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every tappable view, so onClick tells the taps apart by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    //view
    private CustomShapeImageView imgAvatar, imgVipBg;
    private ImageView imgVipAvatar;
    private TextView txtNickname, txtVipDesc, txtVipName;
    private ImageView imgVip;
    private RelativeLayout rltVipCenter, rltCreditSignIn;
    private ImageView imgCredit, imgWechatGroup;
    private TextView txtBabyManage, txtMyCollect, txtRecommendFriend, txtCreditCenter, txtVipService, txtRating, txtFeedback, txtPrivacy, txtAboutUs, txtBuy;
    private ImageView imgScan, imgSetting;
    //variable
    private boolean isRequestDone = false;

    //Life Cycle functions----------------------------------------
    @Override
    protected int onGetChildView() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onBindChildViews() {
        imgAvatar = findViewById(R.id.imgAvatar);
        imgVipBg = findViewById(R.id.imgVipBg);
        imgVipAvatar = findViewById(R.id.imgVipAvatar);
        txtNickname = findViewById(R.id.txtNickname);
        txtVipDesc = findViewById(R.id.txtVipDesc);
        txtVipName = findViewById(R.id.txtVipName);
        imgVip = findViewById(R.id.imgVip);
        rltVipCenter = findViewById(R.id.rltVipCenter);
        rltCreditSignIn = findViewById(R.id.rltCreditSignIn);
        imgCredit = findViewById(R.id.imgCredit);
        txtBabyManage = findViewById(R.id.txtBabyManage);
        txtMyCollect = findViewById(R.id.txtMyCollect);
        txtRecommendFriend = findViewById(R.id.txtRecommendFriend);
        txtCreditCenter = findViewById(R.id.txtCreditCenter);
        imgWechatGroup = findViewById(R.id.imgWechatGroup);
        txtVipService = findViewById(R.id.txtVipService);
        txtRating = findViewById(R.id.txtRating);
        txtFeedback = findViewById(R.id.txtFeedback);
        txtPrivacy = findViewById(R.id.txtPrivacy);
        txtAboutUs = findViewById(R.id.txtAboutUs);
        txtBuy = findViewById(R.id.txtBuy);
        imgScan = findViewById(R.id.imgScan);
        imgSetting = findViewById(R.id.imgSetting);
    }

    @Override
    protected void onBindChildListeners() {
        // Only these sixteen views get the shared listener; imgVipBg, imgVipAvatar, txtVipName,
        // txtVipDesc, imgVip, imgCredit and txtBuy are bound above but only displayed or restyled
        // here.
        imgAvatar.setOnClickListener(this);
        txtNickname.setOnClickListener(this);
        rltVipCenter.setOnClickListener(this);
        rltCreditSignIn.setOnClickListener(this);
        txtBabyManage.setOnClickListener(this);
        txtMyCollect.setOnClickListener(this);
        txtRecommendFriend.setOnClickListener(this);
        txtCreditCenter.setOnClickListener(this);
        imgWechatGroup.setOnClickListener(this);
        txtVipService.setOnClickListener(this);
        txtRating.setOnClickListener(this);
        txtFeedback.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);
        txtAboutUs.setOnClickListener(this);
        imgScan.setOnClickListener(this);
        imgSetting.setOnClickListener(this);
    }

    /**
     * judgeLoginStatus loads avatars and badges through this loader, so it must exist before the
     * first refresh; that is why onChildViewCreated builds it first.
     */
    private SZImageLoader imageLoader;

    @Override
    protected void onChildViewCreated() {
        // The loader is built first, then onCommonEvent is subscribed to the EventBus, and only
        // then is the first refresh drawn, because that refresh depends on the loader.
        imageLoader = new SZImageLoader(this);
        registEventBus();
        judgeLoginStatus();
    }

    /**
     * Does nothing; refreshes come from judgeLoginStatus through the life-cycle hooks and events
     * instead.
     */
    @Override
    protected void onReloadData(boolean isForceUpdate) {
    }

    @Override
    public void onClick(View v) {
        // Most entries first call isLogin(true) and return when it is false. Settings,
        // recommend-to-friend, rating, feedback, privacy and about-us open without that check.
        switch (v.getId()) {
            case R.id.imgAvatar://头像
                if (!isLogin(true)) return;
                startActivity(UserInfoActivity.class);
                break;
            case R.id.txtNickname://昵称
                if (!isLogin(true)) return;
                startActivity(UserInfoActivity.class);
                break;
            case R.id.imgSetting://设置
                startActivity(SettingActivity.class);
                break;
            case R.id.rltVipCenter://会员服务
                if (!isLogin(true)) return;
                // Members who hold only silver open the purchase screen with the "SILVER_MEMBER"
                // argument; everyone else opens it with no argument.
                if (UserManager.getInstance().isOnlySilverVip())
                    startActivity("SILVER_MEMBER", BuyMultiVipActivity.class);
                else
                    startActivity(BuyMultiVipActivity.class);
                break;
            case R.id.rltCreditSignIn://签到
                if (!isLogin(true)) return;
                //积分
                startActivity(MyApp.getInstance().getCreditUrl(), WebActivity.class);
                break;
            case R.id.txtBabyManage://宝宝管理
                if (!isLogin(true)) return;
                startActivity("0", BabyListActivity.class);
                break;
            case R.id.imgScan://扫码
                if (!isLogin(true)) return;
                // Scanning needs the camera, so the helper asks for the permission first. Success
                // opens ScanActivity, and cancelling the prompt shows an error toast instead.
                requestPermission(getString(R.string.txt_permission_scan_baby), new RequestCameraPermissionHelper(getActivity(),
                        new RequestPermissionViewP() {
                            @Override
                            public void onPermissionRequestSuccess(String[] permissions) {
                                startActivity(ScanActivity.class);
                            }

                            @Override
                            public void onRequestPermissionAlertCancelled(String[] permissions) {
                                SZToast.error("请先开启相机摄像头权限！");
                            }
                        }));
                break;
            case R.id.txtMyCollect://我的收藏
                if (!isLogin(true)) return;
                startActivity(MyCollectActivity.class);
                break;
            case R.id.txtRecommendFriend://推荐给朋友
                showRecommendShare();
                break;
            case R.id.txtCreditCenter://积分中心
                if (!isLogin(true)) return;
                //积分
                startActivity(MyApp.getInstance().getCreditUrl(), WebActivity.class);
                break;
            case R.id.imgWechatGroup://进入微信通知群
                if (!isLogin(true)) return;
                //微信群
                startActivity(MyApp.getInstance().getJoinWeChatGroupUrl(), WebActivity.class);
                break;
            case R.id.txtVipService://黄金会员专属服务
                // The || short-circuits, so the gold check runs only after the login check has
                // passed; both must pass before the service opens.
                if (!isLogin(true) || !isGoldVip(true)) return;
                //金会员专属服务
                ShareWeChat.getInstance().openCompanyService("YOUR_CORP_ID", "https://work.weixin.qq.com/kfid/YOUR_KF_ID");
                break;
            case R.id.txtRating://去给好评
                //去评分
                SZUtil.launchCurrentAppStoreForComment(getActivity());
                break;
            case R.id.txtFeedback://意见反馈
                //意见反馈
                startActivity(FeedbackActivity.class);
                break;
            case R.id.txtPrivacy://隐私协议
                //隐私协议
                startActivity(Const.URL_LICENSE, WebActivity.class);
                break;
            case R.id.txtAboutUs://关于我们
                startActivity(AboutUsActivity.class);
                break;
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Code 36865 clears isRequestDone, so the following refresh fetches membership data again.
        // Code 36866 only redraws, so a request that has already succeeded is not repeated. Any
        // other code is ignored.
        switch (event.getEvent()) {
            case 36865:
                isRequestDone = false;
                judgeLoginStatus();
                break;
            case 36866:
                judgeLoginStatus();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws only when isPrepared() reports true, so a start before the fragment is prepared
        // changes nothing here.
        if (isPrepared()) {
            judgeLoginStatus();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Redraws each time the fragment becomes visible, without the isPrepared check that
        // onStart uses.
        judgeLoginStatus();
    }

    /**
     * 判断登录状态
     */
    private void judgeLoginStatus() {
        // In the logged-in branch the defaults are written first. judgeVipView then overwrites
        // them from the current membership state, and getVipUserInfo may overwrite them again when
        // its response arrives.
        if (isLogin(false)) {
            //登陆后显示数据
            txtBuy.setText("去购买");
            txtVipName.setText("黄金会员");
            txtVipDesc.setText("您还未购买会员");
            judgeVipView();//先根据已拥有的会员类型显示
            getVipUserInfo();
            // Nickname and avatar come from MyApp's cached user info; the default avatar resource
            // is passed as the third argument to the loader.
            SZTextViewWriterUtil.writeValue(txtNickname, MyApp.getInstance().getUserInfo().getNickname());
            imageLoader.load(imgAvatar, MyApp.getInstance().getUserInfo().getAvatar(), R.mipmap.ic_user_avatar_default);
        } else {
            //未登录时显示数据
            txtBuy.setText("去购买");
            txtNickname.setText("未登录");
            txtVipName.setText("黄金会员");
            txtVipDesc.setText("您还未购买会员");
            imageLoader.load(imgAvatar, R.mipmap.ic_user_avatar_default);
            imgAvatar.setBorderColor(getResources().getColor(android.R.color.white));
            imgAvatar.invalidate();
            imgVip.setVisibility(View.GONE);
            imgVipAvatar.setVisibility(View.GONE);
            setGoldStatus();
        }
    }

    /**
     * 获取会员信息,
     * 目前只过一次
     */
    private void getVipUserInfo() {
        // After one successful response the flag stays true, so every later call returns here. The
        // error handler leaves the flag false, so the next refresh tries again.
        if (isRequestDone) return;
        request(getCommonRequest().getVipMemberInfo(), new ResponseListener(false) {
            @Override
            public void onResponseSuccess(String str) {
                isRequestDone = true;
                Gson gson = new Gson();
                // The body is parsed as a JSON array of VipInfo. A valid list is stored and may
                // raise the expiry alert; any other result stores null, so judgeVipView falls back
                // to the non-member card.
                List<VipInfo> vipInfoList = gson.fromJson(str, new TypeToken<List<VipInfo>>() {
                }.getType());
                if (SZValidatorUtil.isValidList(vipInfoList)) {
                    setVipInfoList(vipInfoList);
                    // Any exception thrown while showing the alert is caught, so judgeVipView
                    // below still redraws the card.
                    try {
                        showVipDueAlert();//弹出多会员过期弹窗
                    } catch (Exception e) {
                    }
                } else {
                    setVipInfoList(null);
                }
                judgeVipView();
            }

            @Override
            public void onResponseError(int code, String message) {
            }
        });
    }

    public void showVipDueAlert() {
        // Casts the host activity to SZBaseActivity, so this fragment must be hosted by one;
        // BuyMultiVipActivity is passed as the purchase screen.
        UserManager.getInstance().showGoldVipDueAlertIInMultiVipType((SZBaseActivity) getActivity(), BuyMultiVipActivity.class);
    }

    /**
     * 判断会员等级
     */
    private boolean judgeVipView() {
        // Chooses one of three looks in order: gold over silver, silver over none. It returns true
        // when a membership card is drawn, and false for no membership or when the views are not
        // yet bound (imgAvatar is still null).
        if (imgAvatar == null) return false;
        if (isGoldVip(false)) {//黄金会员
            txtVipName.setText("黄金会员");
            imgVip.setVisibility(View.VISIBLE);
            imgVipAvatar.setVisibility(View.VISIBLE);
            // The gold card shows both badges, a yellow avatar border and the gold palette. Its
            // expiry text turns getMemberValidityTime() into a Date, read as milliseconds since
            // the epoch.
            imgAvatar.setBorderColor(Color.parseColor("#FFE534"));
            imgAvatar.invalidate();
            imageLoader.load(imgVip, R.mipmap.vip_head_icon_gold);
            txtBuy.setText("去续费");
            setGoldStatus();
            txtVipDesc.setText("有效期至" + SZDateUtil.getShowYearMonthDate(new Date(getGoldVipInfo().getMemberValidityTime())) + "，续费可延期");
            return true;
        }
        if (UserManager.getInstance().isSilverVip()) {
            txtVipName.setText("白银会员");
            imgVip.setVisibility(View.VISIBLE);
            // The silver card shows only the small badge and replaces the background, both text
            // colours and the button background with silver versions. Only setGoldStatus switches
            // these back.
            imgVipAvatar.setVisibility(View.GONE);
            imageLoader.load(imgVip, R.mipmap.vip_head_icon_silver);
            imgVipBg.setImageResource(R.mipmap.bg_my_silver);
            txtVipName.setTextColor(Color.parseColor("#354052"));
            txtVipDesc.setTextColor(Color.parseColor("#5E6978"));
            txtBuy.setBackgroundResource(R.drawable.bg_bug_vip_silver);
            imgAvatar.setBorderColor(getResources().getColor(R.color.avatarSilverColor));
            imgAvatar.invalidate();
            txtBuy.setText("去续费");
            txtVipDesc.setText("有效期至" + SZDateUtil.getShowYearMonthDate(new Date(UserManager.getInstance().getSilverVipInfo().getMemberValidityTime())) + "，续费可延期");
            return true;
        }
        // With no membership the badges are hidden, the border turns grey, the button asks to buy,
        // and the gold palette is restored.
        txtBuy.setText("去购买");
        imgVip.setVisibility(View.GONE);
        imgVipAvatar.setVisibility(View.GONE);
        imgAvatar.setBorderColor(getResources().getColor(R.color.avatarSilverColor));
        imgAvatar.setBorderColor(Color.parseColor("#BCC3CB"));
        imgAvatar.invalidate();
        txtVipDesc.setText("您还未购买会员");
        setGoldStatus();
        return false;
    }

    /**
     * Restores the gold background, text colours and button drawable. Both the gold card and the
     * default card call this so that styling left by the silver card does not persist.
     */
    private void setGoldStatus() {
        imgVipBg.setImageResource(R.mipmap.bg_my_gold);
        txtVipName.setTextColor(Color.parseColor("#977022"));
        txtVipDesc.setTextColor(Color.parseColor("#AE8C48"));
        txtBuy.setBackgroundResource(R.drawable.bg_bug_vip);
    }

    /**
     * 推广
     */
    private void showRecommendShare() {
        // Each CtrlItem stores its own string resource id as its value. onItemChecked parses that
        // value back to an int and switches on it, so the label and the dispatch key come from the
        // same resource.
        List<CtrlItem> lshCtrlItem = new ArrayList<>();
        lshCtrlItem.add(new CtrlItem(getString(R.string.wechat_friend), R.string.wechat_friend));
        lshCtrlItem.add(new CtrlItem(getString(R.string.wechat_circle), R.string.wechat_circle));
        lshCtrlItem.add(new CtrlItem(getString(R.string.qq_friend), R.string.qq_friend));
        lshCtrlItem.add(new CtrlItem(getString(R.string.qqzone), R.string.qqzone));
        showBottomCtrl(lshCtrlItem, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int position, CtrlItem item) {
                switch (Integer.parseInt(item.getValue())) {
                    // All four targets get the same title, description and link. The two WeChat
                    // targets receive a thumbnail built from the app icon bitmap, while the two QQ
                    // targets receive an image URL.
                    case R.string.wechat_friend:
                        ShareWeChat.getInstance().shareFriend("朋友，这款宝宝生活记录app非常实用，亲测力荐！",
                                "记录方便，还可以共享宝宝，让大家一起来记录照顾宝宝。",
                                "http://www.app-site.example/#/Download?dpId=0001b2deb90611ea973b",
                                SZUtil.getBitmapWeChatShareThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app)));
                        break;
                    case R.string.wechat_circle:
                        ShareWeChat.getInstance().shareCircle("朋友，这款宝宝生活记录app非常实用，亲测力荐！",
                                "记录方便，还可以共享宝宝，让大家一起来记录照顾宝宝。",
                                "http://www.app-site.example/#/Download?dpId=0001b2deb90611ea973b",
                                SZUtil.getBitmapWeChatShareThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app)));
                        break;
                    case R.string.qq_friend:
                        ShareQQ.getInstance().shareQQ(getActivity(),
                                "朋友，这款宝宝生活记录app非常实用，亲测力荐！",
                                "记录方便，还可以共享宝宝，让大家一起来记录照顾宝宝。",
                                "http://www.app-site.example/#/Download?dpId=0001b2deb90611ea973b",
                                "https://cdn.image.media-site.example/upload/20190731/e19816195899bc7d61041a4559920abc.png");
                        break;
                    case R.string.qqzone:
                        ShareQQ.getInstance().shareQZone(getActivity(),
                                "朋友，这款宝宝生活记录app非常实用，亲测力荐！",
                                "记录方便，还可以共享宝宝，让大家一起来记录照顾宝宝。",
                                "http://www.app-site.example/#/Download?dpId=0001b2deb90611ea973b",
                                "https://cdn.image.media-site.example/upload/20190731/e19816195899bc7d61041a4559920abc.png");
                        break;
                }
            }
        }, getString(R.string.txt_recommend_to_friend), false);
    }

    @Override
    public boolean isShowTitleInit() {
        // Returns false to the base class's title hook.
        return false;
    }

}
