package com.cn.quanerel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The frame SZBaseActivity and SZBaseFragment put around their child view (layout
 * activity_sz_base): the title bar, and over the child the empty, net error and not-signed-in
 * views and the loading bar. One of the child and the three state views shows at a time.
 */
class SZFrame {

    final View baseView;
    final View rltTitleBar;
    final ImageView imgTitleLeft;
    final TextView txtTitleLeft;
    final TextView txtTitleCenter;
    final TextView txtTitleRight;
    final ImageView imgRight;
    final ViewGroup frameChild;
    final View viewEmpty;
    final View viewNetError;
    final View viewUnLogin;
    final View viewBar;

    SZFrame(View baseView, View.OnClickListener onRetry, View.OnClickListener onLogin) {
        this.baseView = baseView;
        rltTitleBar = baseView.findViewById(R.id.rltTitleBar);
        imgTitleLeft = baseView.findViewById(R.id.imgTitleLeft);
        txtTitleLeft = baseView.findViewById(R.id.txtTitleLeft);
        txtTitleCenter = baseView.findViewById(R.id.txtTitleCenter);
        txtTitleRight = baseView.findViewById(R.id.txtTitleRight);
        imgRight = baseView.findViewById(R.id.imgRight);
        frameChild = baseView.findViewById(R.id.frameChild);
        viewEmpty = baseView.findViewById(R.id.viewEmpty);
        viewNetError = baseView.findViewById(R.id.viewNetError);
        viewUnLogin = baseView.findViewById(R.id.viewUnLogin);
        viewBar = baseView.findViewById(R.id.viewBar);
        baseView.findViewById(R.id.btnRetry).setOnClickListener(onRetry);
        baseView.findViewById(R.id.btnLogin).setOnClickListener(onLogin);
    }

    /**
     * Shows one state view over the child and closes the bar; false hides it again.
     */
    void showState(View stateView, boolean isShow) {
        if (isShow) {
            viewEmpty.setVisibility(View.GONE);
            viewNetError.setVisibility(View.GONE);
            viewUnLogin.setVisibility(View.GONE);
            frameChild.setVisibility(View.GONE);
            closeBar();
        }
        stateView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    void showContent(boolean isShow) {
        if (isShow) {
            showState(frameChild, true);
        } else {
            // Still laid out while hidden, so a pager adds its pages before the data comes.
            frameChild.setVisibility(View.INVISIBLE);
        }
    }

    void showErrorMsg(String msg) {
        ((TextView) viewNetError.findViewById(R.id.txtErrorMsg)).setText(msg);
        showState(viewNetError, true);
    }

    void setEmptyTxt(int resId) {
        ((TextView) viewEmpty.findViewById(R.id.txtEmpty)).setText(resId);
    }

    /**
     * With isShowBg the bar hides what is under it; with isIntercept (or isShowBg) it takes the
     * touches, so nothing under it can be pressed while it shows.
     */
    void showBar(boolean isShowBg, boolean isIntercept) {
        viewBar.setBackgroundResource(isShowBg ? R.color.szPageBg : android.R.color.transparent);
        viewBar.setClickable(isShowBg || isIntercept);
        viewBar.setVisibility(View.VISIBLE);
    }

    void closeBar() {
        viewBar.setVisibility(View.GONE);
    }

    void setTitle(CharSequence title) {
        txtTitleCenter.setText(title);
    }

    void setTxtTitleRight(CharSequence text, View.OnClickListener listener) {
        txtTitleRight.setText(text);
        txtTitleRight.setVisibility(View.VISIBLE);
        if (listener != null) {
            txtTitleRight.setOnClickListener(listener);
        }
    }

    void setImg(ImageView imageView, int resId, View.OnClickListener listener) {
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
    }
}
