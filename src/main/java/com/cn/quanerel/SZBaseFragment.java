/*
 * Wraps a fragment's layout in the same title bar and state views that SZBaseActivity uses, but
 * builds that frame in onCreate, so its views exist before onCreateView hands its root to the
 * fragment manager. onViewCreated then binds the child views and listeners, marks the fragment
 * prepared and calls onChildViewCreated. A page shown before that point is remembered and reported
 * through onVisible once the views are ready. Requests tagged with getRequestTag() are cancelled
 * and any EventBus registration is dropped in onDestroy. Alerts, menus, sign-in and permissions
 * are forwarded to the host, which must be an SZBaseActivity.
 */
package com.cn.quanerel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.cn.quanerel.permission.RequestPermissionHelper;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.retrofit.SZRetrofitResponseListener;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

import io.reactivex.Observable;
import java.util.List;

/**
 * The fragment counterpart of SZBaseActivity: the same frame around the layout of
 * onGetChildView() and the same cycle. Alerts, menus and permissions go through the host
 * SZBaseActivity.
 */
public abstract class SZBaseFragment extends Fragment {

    /**
     * Built once per fragment instance in onCreate and kept across onDestroyView.
     */
    private SZFrame frame;
    /**
     * True only between onViewCreated and onDestroyView.
     */
    private boolean isPrepared;
    /**
     * Starts true and changes only through setFirstLoad; this class never reads it itself.
     */
    private boolean isFirstLoad = true;
    /**
     * Set when the page became visible before the views were bound, so onViewCreated can deliver
     * onVisible late.
     */
    private boolean isVisiblePending;

    /**
     * A new fragment of cls, built through its no-argument constructor.
     */
    public static <T extends SZBaseFragment> T getInstance(Class<T> cls) {
        // Passing null leaves the fragment with no arguments.
        return getInstance(cls, null);
    }

    public static <T extends SZBaseFragment> T getInstance(Class<T> cls, Bundle arguments) {
        try {
            // getDeclaredConstructor also finds a non-public constructor, but newInstance then
            // fails with a ReflectiveOperationException, as it does for an abstract class or a
            // constructor that throws.
            T fragment = cls.getDeclaredConstructor().newInstance();
            fragment.setArguments(arguments);
            return fragment;
        } catch (ReflectiveOperationException e) {
            // The class name becomes the message, and the reflective failure is kept as the cause.
            throw new IllegalArgumentException(cls.getName(), e);
        }
    }

    /**
     * The frame is built as soon as the fragment is created, so a screen may hand data to a
     * fragment it has just added (its loading bar shows) before the fragment's view is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // The throwaway FrameLayout parent lets the root's layout params come from the XML, while
        // attachToRoot false leaves the root without a parent for the fragment manager to add
        // later.
        View baseView = inflater.inflate(R.layout.activity_sz_base, new FrameLayout(inflater.getContext()), false);
        // The sign-in button goes through onLoginBtnClick, which needs the host to be attached
        // when it is pressed.
        frame = new SZFrame(baseView, v -> onReloadData(false), v -> onLoginBtnClick());
        frame.rltTitleBar.setVisibility(isShowTitleInit() ? View.VISIBLE : View.GONE);
        // The child layout is added now, but nothing is bound until onViewCreated.
        inflater.inflate(onGetChildView(), frame.frameChild, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate rather than a fresh inflation, so a view created
        // again for the same instance is the same objects.
        return frame.baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBindChildViews();
        onBindChildListeners();
        isPrepared = true;
        // onChildViewCreated runs after binding, and a pending onVisible runs after it, so both
        // can rely on bound views.
        onChildViewCreated();
        if (isVisiblePending) {
            isVisiblePending = false;
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so that a visibility hint or a reload request arriving while there is no view is
        // deferred or ignored.
        isPrepared = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        cancelByTag(getRequestTag());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected abstract int onGetChildView();

    protected abstract void onBindChildViews();

    protected abstract void onBindChildListeners();

    protected abstract void onChildViewCreated();

    protected void onReloadData(boolean isRefresh) {
    }

    public boolean isShowTitleInit() {
        return true;
    }

    /**
     * The tab title of this fragment.
     */
    public String getTitle() {
        return null;
    }

    /**
     * Called by the host when this fragment's tab comes into view.
     */
    public void onVisible() {
    }

    /**
     * A pager host (SZPagerAdp) tells its fragment here that its page came into view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: a hint of true before onViewCreated sets the pending flag; true after it calls
        // onVisible at once; false clears any pending call.
        isVisiblePending = isVisibleToUser && !isPrepared;
        if (isVisibleToUser && isPrepared) {
            onVisible();
        }
    }

    /**
     * True when the fragment took the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Searches the frame's root, so it works from onCreate on, unlike getView(), which is null
     * until onCreateView returns.
     */
    public <T extends View> T findViewById(int id) {
        return frame.baseView.findViewById(id);
    }

    public View getBaseView() {
        return frame.baseView;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public void setFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    /**
     * As SZBaseActivity.isDealOnReloadData.
     */
    public boolean isDealOnReloadData(List<?> list) {
        // True means the caller has nothing to do: views not built yet, or an empty list that was
        // reloaded in full. False means refresh the list in place.
        if (!isPrepared) {
            return true;
        }
        if (list == null || list.isEmpty()) {
            onReloadData(false);
            return true;
        }
        return false;
    }

    public void setTitleTxt(String title) {
        frame.setTitle(title);
    }

    public void setTxtTitleRight(int resId, View.OnClickListener listener) {
        frame.setTxtTitleRight(getString(resId), listener);
    }

    public void showBar() {
        frame.showBar(true, false);
    }

    public void showBar(boolean isShowBg, boolean isIntercept) {
        frame.showBar(isShowBg, isIntercept);
    }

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

    public void isShowError(boolean isShow) {
        frame.showState(frame.viewNetError, isShow);
    }

    public void showErrorWithMsg(int code, String msg) {
        boolean isNetError = code == SZRetrofitManager.ERROR_NET_FAILED || code == SZRetrofitManager.ERROR_EXCEPTION;
        frame.showErrorMsg(isNetError || msg == null ? getString(R.string.error_net_work) : msg);
    }

    public int getStatusBarHeight() {
        // requireActivity throws IllegalStateException when detached, and the cast fails if the
        // host is not an SZBaseActivity; every forwarding method below shares both rules.
        return getSZActivity().getStatusBarHeight();
    }

    /**
     * Keeps the frame clear of a transparent status bar.
     */
    public void setPaddingStatusBarTrans() {
        // Replaces all four paddings, leaving only the top set to the status bar height.
        frame.baseView.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    public boolean isLogin(boolean startLogin) {
        return getSZActivity().isLogin(startLogin);
    }

    public void onLoginBtnClick() {
        getSZActivity().onLoginBtnClick();
    }

    public void registEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public String getRequestTag() {
        // identityHashCode separates two live instances of the same fragment class, so one
        // fragment's onDestroy does not cancel another's requests.
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    /**
     * The request is tagged with this fragment, so it ends with it.
     */
    public void request(Observable observable, SZRetrofitResponseListener listener) {
        SZRetrofitManager.getInstance().request(observable, getRequestTag(), listener);
    }

    /**
     * Accepts any tag, so it can also cancel requests made under another screen's tag.
     */
    public void cancelByTag(String tag) {
        SZRetrofitManager.getInstance().cancelDisposable(tag);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Serializable extra, Class<?> cls) {
        // The extra goes under cls's simple name, the key that SZBaseActivity.getStringExtra and
        // getSerializableExtra read back.
        startActivity(SZBaseActivity.getExtraIntent(getActivity(), extra, cls));
    }

    public SweetAlertDialog showWarningAlert(String title, String content, SweetAlertDialog.OnSweetClickListener okListener) {
        return getSZActivity().showWarningAlert(title, content, okListener);
    }

    public SweetAlertDialog showWarningAlert(String title, String content, String okTxt, String cancelTxt, SweetAlertDialog.OnSweetClickListener okListener) {
        return getSZActivity().showWarningAlert(title, content, okTxt, cancelTxt, okListener);
    }

    public SweetAlertDialog showNormalAlert(String title, String content, String okTxt) {
        return getSZActivity().showNormalAlert(title, content, okTxt);
    }

    public SweetAlertDialog showErrorAlert(String title, String content, String okTxt) {
        return getSZActivity().showErrorAlert(title, content, okTxt);
    }

    public void showBottomCtrl(List<CtrlItem> itemList, FilterPop.OnItemClickListener listener) {
        getSZActivity().showBottomCtrl(itemList, listener);
    }

    public void showBottomCtrl(List<CtrlItem> itemList, FilterPop.OnItemClickListener listener, String title, boolean isShowCancel) {
        getSZActivity().showBottomCtrl(itemList, listener, title, isShowCancel);
    }

    public void requestPermission(String desc, RequestPermissionHelper helper) {
        getSZActivity().requestPermission(desc, helper);
    }

    private SZBaseActivity getSZActivity() {
        return (SZBaseActivity) requireActivity();
    }
}
