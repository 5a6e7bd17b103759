package com.cn.quanerel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.hubert.guide.model.HighLight;
import com.cn.quanerel.permission.RequestPermissionHelper;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.retrofit.SZRetrofitResponseListener;
import com.cn.quanerel.util.SZGlide;
import com.cn.quanerel.view.pop.BottomCtrlPop;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

import io.reactivex.Observable;

/**
 * The frame of every screen. onCreate puts the title bar and the state views around the layout
 * of onGetChildView(), then calls onBindChildViews() and onBindChildListeners(), and
 * onChildViewCreated() once onCreate has returned. The error view's retry button calls onReloadData(false) and the
 * not-signed-in view's button onLoginBtnClick(). A screen opened with startActivity(extra, Class)
 * reads the extra back with getStringExtra() or getSerializableExtra(). Requests made through
 * request(...) are cancelled when the screen is destroyed.
 */
public abstract class SZBaseActivity extends FragmentActivity {

    private SZFrame frame;
    private boolean isPrepared;
    private RequestPermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments a screen adds itself are not restored, or they would be added twice.
        super.onCreate(hasFragment() ? null : savedInstanceState);
        setContentView(R.layout.activity_sz_base);
        frame = new SZFrame(findViewById(R.id.lltBase), v -> onReloadData(false), v -> onLoginBtnClick());
        isShowTitle(isShowTitleInit());
        long delay = getDelayTimeOnLoadChildView();
        if (delay > 0) {
            frame.baseView.postDelayed(this::loadChildView, delay);
        } else {
            loadChildView();
        }
    }

    private void loadChildView() {
        LayoutInflater.from(this).inflate(onGetChildView(), frame.frameChild, true);
        onBindChildViews();
        onBindChildListeners();
        isPrepared = true;
        // after the subclass's own onCreate, which may bind views of the child layout first
        frame.baseView.post(this::onChildViewCreated);
    }

    @Override
    protected void onDestroy() {
        SZRetrofitManager.getInstance().cancelDisposable(getRequestTag());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected abstract int onGetChildView();

    protected abstract void onBindChildViews();

    protected abstract void onBindChildListeners();

    protected abstract void onChildViewCreated();

    /**
     * Loads the screen's data again; isRefresh is true for a pull to refresh.
     */
    protected void onReloadData(boolean isRefresh) {
    }

    public boolean isShowTitleInit() {
        return true;
    }

    /**
     * Milliseconds to wait before the child view is built.
     */
    protected long getDelayTimeOnLoadChildView() {
        return 0;
    }

    /**
     * True for a screen that adds fragments itself.
     */
    public boolean hasFragment() {
        return false;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * For refreshing a loaded list in place: true when there is nothing to refresh, because the
     * views are not built yet, or because the list is empty and the screen loads afresh instead.
     */
    public boolean isDealOnReloadData(List<?> list) {
        if (!isPrepared) {
            return true;
        }
        if (list == null || list.isEmpty()) {
            onReloadData(false);
            return true;
        }
        return false;
    }

    public SZBaseActivity getActivity() {
        return this;
    }

    public View getBaseView() {
        return frame.baseView;
    }

    // Title bar

    public void isShowTitle(boolean isShow) {
        frame.rltTitleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTitleTxt(int resId) {
        frame.setTitle(getString(resId));
    }

    public void setTitleTxt(String title) {
        frame.setTitle(title);
    }

    /**
     * Shows the back image at the left of the title bar; pressing it goes back.
     */
    public void showBackImgLeft(int resId) {
        frame.setImg(frame.imgTitleLeft, resId, v -> onBackPressed());
    }

    public void setImgLeftBg(int resId, View.OnClickListener listener) {
        frame.setImg(frame.imgTitleLeft, resId, listener);
    }

    public void setTxtTitleLeft(int resId) {
        frame.txtTitleLeft.setText(resId);
        frame.txtTitleLeft.setVisibility(View.VISIBLE);
    }

    public TextView getTxtTitleLeft() {
        return frame.txtTitleLeft;
    }

    public void setTxtTitleRight(int resId) {
        frame.setTxtTitleRight(getString(resId), null);
    }

    public void setTxtTitleRight(String text, View.OnClickListener listener) {
        frame.setTxtTitleRight(text, listener);
    }

    public TextView getTxtTitleRight() {
        return frame.txtTitleRight;
    }

    public void setImgRightBg(int resId) {
        frame.setImg(frame.imgRight, resId, null);
    }

    public void setImgRightBg(int resId, View.OnClickListener listener) {
        frame.setImg(frame.imgRight, resId, listener);
    }

    public ImageView getImgRight() {
        return frame.imgRight;
    }

    // Loading bar and state views

    /**
     * A loading bar that hides the screen under it.
     */
    public void showBar() {
        frame.showBar(true, false);
    }

    public void showBar(boolean isShowBg, boolean isIntercept) {
        frame.showBar(isShowBg, isIntercept);
    }

    /**
     * A loading bar over the screen, which stays in sight but can't be pressed.
     */
    public void showBarTransparentStyle() {
        frame.showBar(false, true);
    }

    public void closeBar() {
        frame.closeBar();
    }

    public void isShowContent(boolean isShow) {
        frame.showContent(isShow);
    }

    public void isShowEmpty(boolean isShow) {
        frame.showState(frame.viewEmpty, isShow);
    }

    public void setEmptyTxt(int resId) {
        frame.setEmptyTxt(resId);
    }

    public void isShowError(boolean isShow) {
        frame.showState(frame.viewNetError, isShow);
    }

    /**
     * The error view with the message, or the network error text for the local network codes.
     */
    public void showErrorWithMsg(int code, String msg) {
        boolean isNetError = code == SZRetrofitManager.ERROR_NET_FAILED || code == SZRetrofitManager.ERROR_EXCEPTION;
        frame.showErrorMsg(isNetError || msg == null ? getString(R.string.error_net_work) : msg);
    }

    public void isShowLogin(boolean isShow) {
        frame.showState(frame.viewUnLogin, isShow);
    }

    /**
     * Whether a user is signed in; if not and startLogin is set, the sign-in is offered.
     */
    public boolean isLogin(boolean startLogin) {
        boolean isLogin = SZApp.getInstance().getUserToken() != null;
        if (!isLogin && startLogin) {
            onLoginBtnClick();
        }
        return isLogin;
    }

    /**
     * Called when the user asks to sign in; the app opens its sign-in screen.
     */
    public void onLoginBtnClick() {
    }

    // Status bar

    public int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Dark status bar text (for a light bar) when isDark, else light text.
     */
    public void setStatusBarTextColorStyleBelowBar(boolean isDark) {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(isDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setDarkStatusText() {
        setStatusBarTextColorStyleBelowBar(true);
    }

    public void setWhiteStatusBarDarkText() {
        getWindow().setStatusBarColor(Color.WHITE);
        setStatusBarTextColorStyleBelowBar(true);
    }

    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }

    /**
     * Lays the screen out under a transparent status bar.
     */
    public void setStatusBarTrans() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // Alerts

    /**
     * type: 0 normal, 1 error, 2 success, 3 warning. A button without a listener closes the alert.
     */
    public SweetAlertDialog showAlert(int type, String title, String content, String okTxt, SweetAlertDialog.OnSweetClickListener okListener,
                                      String cancelTxt, SweetAlertDialog.OnSweetClickListener cancelListener, boolean isShowCancel) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, type, title, content, okTxt, okListener, cancelTxt, cancelListener, isShowCancel);
        dialog.show();
        return dialog;
    }

    public SweetAlertDialog showWarningAlert(String title, String content, SweetAlertDialog.OnSweetClickListener okListener) {
        return showWarningAlert(title, content, null, null, okListener);
    }

    public SweetAlertDialog showWarningAlert(String title, String content, String okTxt, String cancelTxt, SweetAlertDialog.OnSweetClickListener okListener) {
        return showAlert(SweetAlertDialog.WARNING_TYPE, title, content, okTxt, okListener, cancelTxt, null, true);
    }

    public SweetAlertDialog showErrorAlert(String title, String content, String okTxt) {
        return showAlert(SweetAlertDialog.ERROR_TYPE, title, content, okTxt, null, null, null, false);
    }

    public SweetAlertDialog showSuccessAlert(String title, String content) {
        return showSuccessAlert(title, content, null, null);
    }

    public SweetAlertDialog showSuccessAlert(String title, String content, String okTxt, SweetAlertDialog.OnSweetClickListener okListener) {
        return showAlert(SweetAlertDialog.SUCCESS_TYPE, title, content, okTxt, okListener, null, null, false);
    }

    public SweetAlertDialog showNormalAlert(String title, String content, String okTxt) {
        return showAlert(SweetAlertDialog.NORMAL_TYPE, title, content, okTxt, null, null, null, false);
    }

    /**
     * Tells that adding pictures needs the gold membership and offers the purchase screen.
     */
    public SweetAlertDialog showBuyGoldVipAlertImg(Class<?> vipActivity) {
        return showWarningAlert(getString(R.string.sz_gold_vip_title), getString(R.string.sz_gold_vip_img),
                getString(R.string.sz_buy), null, dialog -> {
                    dialog.dismissWithAnimation();
                    startActivity(vipActivity);
                });
    }

    public void showBottomCtrl(List<CtrlItem> itemList, FilterPop.OnItemClickListener listener) {
        showBottomCtrl(itemList, listener, null, true);
    }

    public void showBottomCtrl(List<CtrlItem> itemList, FilterPop.OnItemClickListener listener, String title, boolean isShowCancel) {
        showBottomCtrl(itemList, listener, title, isShowCancel, false);
    }

    public void showBottomCtrl(List<CtrlItem> itemList, FilterPop.OnItemClickListener listener, String title, boolean isShowCancel, boolean isShowCheck) {
        new BottomCtrlPop(this, itemList, listener, title, isShowCancel, isShowCheck).showOnAnchorFromBottom(getBaseView());
    }

    /**
     * Shows the guide layout over the screen with the anchor cut out of the dimmed cover, once per
     * key unless isAlwaysShow. A tap closes it.
     */
    public void showGuide(int layoutRes, View anchor, HighLight.Shape shape, String key, boolean isAlwaysShow) {
        SharedPreferences guideShown = getSharedPreferences("sz_guide", MODE_PRIVATE);
        if (!isAlwaysShow && guideShown.getBoolean(key, false)) {
            return;
        }
        guideShown.edit().putBoolean(key, true).apply();
        ViewGroup content = findViewById(android.R.id.content);
        content.post(() -> {
            int[] contentPos = new int[2];
            int[] anchorPos = new int[2];
            content.getLocationInWindow(contentPos);
            anchor.getLocationInWindow(anchorPos);
            RectF hole = new RectF(anchorPos[0] - contentPos[0], anchorPos[1] - contentPos[1],
                    anchorPos[0] - contentPos[0] + anchor.getWidth(), anchorPos[1] - contentPos[1] + anchor.getHeight());
            Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            FrameLayout guide = new FrameLayout(this) {
                @Override
                protected void dispatchDraw(Canvas canvas) {
                    int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                    canvas.drawColor(getResources().getColor(R.color.szMask));
                    if (shape == HighLight.Shape.CIRCLE) {
                        canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, clear);
                    } else {
                        canvas.drawRoundRect(hole, hole.height() / 4, hole.height() / 4, clear);
                    }
                    canvas.restoreToCount(layer);
                    super.dispatchDraw(canvas);
                }
            };
            guide.setWillNotDraw(false);
            LayoutInflater.from(this).inflate(layoutRes, guide, true);
            guide.setOnClickListener(v -> content.removeView(guide));
            content.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    public void loadImg(ImageView imageView, String url) {
        SZGlide.load(this, url, imageView);
    }

    public void loadImg(ImageView imageView, String url, int placeholderRes) {
        SZGlide.load(this, url, imageView, placeholderRes);
    }

    // Navigation

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, boolean isFinishSelf) {
        startActivity(cls);
        if (isFinishSelf) {
            finish();
        }
    }

    /**
     * Opens cls with one extra, kept under cls's simple name.
     */
    public void startActivity(Serializable extra, Class<?> cls) {
        startActivity(getExtraIntent(this, extra, cls));
    }

    static Intent getExtraIntent(android.content.Context context, Serializable extra, Class<?> cls) {
        return new Intent(context, cls).putExtra(cls.getSimpleName(), extra);
    }

    /**
     * The extra this screen was opened with (see startActivity(extra, Class)).
     */
    public String getStringExtra() {
        return getIntent().getStringExtra(getClass().getSimpleName());
    }

    public Serializable getSerializableExtra() {
        return getIntent().getSerializableExtra(getClass().getSimpleName());
    }

    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SZBaseFragment && fragment.isVisible() && ((SZBaseFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    // Events, requests and permissions

    /**
     * Receives EventBus events in this screen's @Subscribe methods until it is destroyed.
     */
    public void registEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public String getRequestTag() {
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    public void request(Observable observable, SZRetrofitResponseListener listener) {
        SZRetrofitManager.getInstance().request(observable, getRequestTag(), listener);
    }

    /**
     * Tells the user why with desc, then asks for the helper's permissions; declining the
     * explanation reports them refused.
     */
    public void requestPermission(String desc, RequestPermissionHelper helper) {
        permissionHelper = helper;
        if (helper.isGranted()) {
            helper.request();
            return;
        }
        showAlert(SweetAlertDialog.NORMAL_TYPE, null, desc, null, dialog -> {
            dialog.dismiss();
            helper.request();
        }, null, dialog -> {
            dialog.dismiss();
            helper.onRequestPermissionsResult(RequestPermissionHelper.REQUEST_CODE, new String[0], new int[0]);
        }, true);
    }

    public void requestPermissionWithoutDesc(RequestPermissionHelper helper) {
        permissionHelper = helper;
        helper.request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
