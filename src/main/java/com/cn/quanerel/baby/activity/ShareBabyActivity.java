/*
 * Shows a QR code built from the baby's id and, from the title-bar right text, a bottom popup with
 * four share targets. onChildViewCreated reads the BabyInfo extra (finishing if it is absent),
 * fills the description text, sets url from the baby id and encodes it into the QR image. url and
 * babyInfo are then read by the popup's click callback. The popup is built on the first tap and
 * reused, so the share description captured in it keeps the nickname and baby name from that first
 * build. If the baby's share flag is off, any target opens an alert leading to UpdateBabyActivity
 * instead of sharing.
 */
package com.cn.quanerel.baby.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.loginplugin.common.socialized.ShareQQ;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.view.pop.BottomCtrlPop;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/**
 * <p>
 * 类描述：分享宝宝
 */
public class ShareBabyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Baby passed in as a serializable extra; when it is null the activity finishes before any
     * other field is set.
     */
    private BabyInfo babyInfo;
    private Bitmap bitmap;
    /**
     * Text put in the QR code and passed as the link to every share call; it is the baby id turned
     * into a string.
     */
    private String url;

    private ImageView imgQR;
    private TextView txtShareContent;

    /**
     * Created on the first showShare call and reused on later taps.
     */
    private BottomCtrlPop bottomCtrlPop;

    /**
     * 获取logo
     */
    private Bitmap getLogo() {
        // Decoded again on each call, so each WeChat share gets its own bitmap of the share icon.
        return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app_share);
    }

    /**
     * 分享
     */
    private void showShare() {
        if (bottomCtrlPop == null) {
            // Each item stores its string resource id as its value; the click handler parses
            // getValue back to an int and switches on it. For example, the wechat_friend id goes
            // in here, comes back from parseInt and matches the first case, so these ids must stay
            // distinct.
            List<CtrlItem> datas = new ArrayList<>();
            datas.add(new CtrlItem(getString(R.string.wechat_friend), R.string.wechat_friend));
            datas.add(new CtrlItem(getString(R.string.wechat_circle), R.string.wechat_circle));
            datas.add(new CtrlItem(getString(R.string.qq_friend), R.string.qq_friend));
            datas.add(new CtrlItem(getString(R.string.qqzone), R.string.qqzone));

            String title = "";
            // Formatted once, when the popup is first built, and captured by the callback;
            // getUserInfo() must return a user here because its nickname is read directly.
            String desc = getString(R.string.txt_share_baby_desc, MyApp.getInstance().getUserInfo().getNickname(), babyInfo.getBabyName());
            bottomCtrlPop = new BottomCtrlPop(this, datas, new FilterPop.OnItemClickListener() {
                @Override
                public void onItemChecked(int position, CtrlItem itemBean) {
                    // The share flag is checked on every click, not when the popup is built.
                    if (babyInfo.isBabyIsShare()) {//如果分享状态打开
                        // A value matching none of the four ids does nothing.
                        switch (Integer.parseInt(itemBean.getValue())) {
                            case R.string.wechat_friend:
                                ShareWeChat.getInstance().shareFriend(title, desc, url, getLogo());
                                break;
                            case R.string.wechat_circle:
                                ShareWeChat.getInstance().shareCircle(title, desc, url, getLogo());
                                break;
                            case R.string.qq_friend:
                                // QQ shares pass the activity and an empty image argument instead
                                // of the logo bitmap.
                                ShareQQ.getInstance().shareQQ(getActivity(), title, desc, url, "");
                                break;
                            case R.string.qqzone:
                                ShareQQ.getInstance().shareQZone(getActivity(), title, desc, url, "");
                                break;
                        }
                    } else {
                        // Alert names the baby; confirm dismisses it and opens UpdateBabyActivity
                        // with the same BabyInfo, cancel only dismisses.
                        showAlert(1, null,
                                "" + babyInfo.getBabyName() + "", "",
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        startActivity(babyInfo, UpdateBabyActivity.class);
                                    }
                                }, "", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }, true);
                    }
                }
            }, getString(R.string.txt_share));
        }
        // Shown from the bottom against the base view on every tap, whether the popup is new or
        // reused.
        bottomCtrlPop.showOnAnchorFromBottom(getBaseView());
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_share_baby;
    }

    @Override
    protected void onBindChildListeners() {
        // Only the title-bar right text is wired; onClick routes its id to showShare.
        getTxtTitleRight().setOnClickListener(this);
    }

    @Override
    protected void onBindChildViews() {
        imgQR = findViewById(R.id.imgQR);
        txtShareContent = findViewById(R.id.txtShareContent);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTxtTitleRight(R.string.txt_share);
        setTitleTxt("");

        babyInfo = (BabyInfo) getSerializableExtra();
        // Finishing and returning here keeps the lines below from using a null babyInfo.
        if (babyInfo == null) {
            finish();
            return;
        }
        txtShareContent.setText(getString(R.string.txt_share_baby_detail_desc, babyInfo.getBabyName()));
        url = "" + babyInfo.getBabyId();
        // The QR bitmap is sized from imgQR's current width and kept in the bitmap field.
        bitmap = QRCodeEncoder.syncEncodeQRCode(url, imgQR.getWidth());
        imgQR.setImageBitmap(bitmap);
    }

    /**
     * Left empty: this page loads nothing after it is created.
     */
    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtTitleRight:
                showShare();
                break;

        }
    }
}
