/*
 * A popup that lets the user pick which record types to export and reports the choice through a
 * save callback. The constructor stores the initial flags and finds the views. initView then wires
 * cancel and save and calls setChkAllView. setChkAllView pushes the three flags into the
 * checkboxes, re-attaches their listeners, and redraws the all button. Each checkbox or all-button
 * change updates a flag and calls setChkAllView again. As a result, the flags are the single state
 * that both the boxes and the all image follow.
 */
package com.cn.quanerel.baby.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.SelectExportConditionActivity;
import com.cn.quanerel.view.pop.BasePop;

/**
 * 选择导出类型弹窗
 */
public class ExportTypePop extends BasePop {
    private ImageView chkBoxAll;
    private CheckBox chkFeed, chkDiary, chkBigEvent;
    private TextView txtCancel;
    private TextView txtSave;
    private OnSaveListener onSaveListener;
    private boolean isCheckFeed;//是否勾选喂养行为
    private boolean isCheckBigEvent;//是否勾选宝贝大事件
    private boolean isCheckDiary;//是否勾选日记

    /**
     * isCheckDiary is not a parameter, so it starts false as a field default until the diary box
     * is ticked.
     */
    public ExportTypePop(SelectExportConditionActivity activity, boolean isCheckFeed, boolean isCheckBigEvent, OnSaveListener listener) {
        super(activity, R.layout.pop_export_type, true);
        this.isCheckFeed = isCheckFeed;
        this.isCheckBigEvent = isCheckBigEvent;
        this.onSaveListener = listener;

        txtCancel = getContentView().findViewById(R.id.txtCancel);
        txtSave = getContentView().findViewById(R.id.txtSave);
        chkFeed = (CheckBox) findViewById(R.id.chkFeed);
        chkBigEvent = (CheckBox) findViewById(R.id.chkBigEvent);
        chkDiary = (CheckBox) findViewById(R.id.chkDiary);
        chkBoxAll = getContentView().findViewById(R.id.chkBoxAll);
        initView();
    }

    private void initView() {
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs. The listener receives only the
                // feed and big-event flags as they stand at the click.
                dismissPop();
                if (onSaveListener != null) {
                    onSaveListener.onSave(isCheckFeed, isCheckBigEvent);
                }
            }
        });
        setChkAllView();
    }

    /**
     * 更新全部的勾选框（是否全部勾选上）
     */
    private void setChkAllView() {
        //初始化是否选中
        chkFeed.setChecked(isCheckFeed);
        // setChecked runs before the new listeners are attached, so a changed value fires the
        // listener from the previous call. That listener stores the same value and re-enters once.
        // CompoundButton skips notification when the state is unchanged, so the nested call stops
        // there.
        chkBigEvent.setChecked(isCheckBigEvent);
        chkDiary.setChecked(isCheckDiary);
        //设置监听
        chkFeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckFeed = isChecked;
                setChkAllView();
            }
        });
        chkBigEvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckBigEvent = isChecked;
                setChkAllView();
            }
        });
        chkDiary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckDiary = isChecked;
                setChkAllView();
            }
        });

        //更新全部按钮的选中状态
        if (this.isCheckFeed && this.isCheckBigEvent) {
            // The all image reflects only feed and big event. Example: feed true and big event
            // false shows the off image, whatever the diary box holds.
            chkBoxAll.setImageResource(R.mipmap.export_type_popup_on);
        } else {
            chkBoxAll.setImageResource(R.mipmap.export_type_popup_off);
        }
        chkBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles both flags together. If both are true, both become false; in any other
                // case, both become true. Example: feed true and big event false becomes both
                // true, and the image switches to on.
                if (isCheckFeed && isCheckBigEvent) {
                    isCheckFeed = isCheckBigEvent = false;
                } else {
                    isCheckFeed = isCheckBigEvent = true;
                }
                setChkAllView();
            }
        });
    }

    public interface OnSaveListener {
        /**
         * Called once per save click, after the popup has been dismissed.
         */
        void onSave(boolean isCheckFeed, boolean isCheckBigEvent);
    }
}
