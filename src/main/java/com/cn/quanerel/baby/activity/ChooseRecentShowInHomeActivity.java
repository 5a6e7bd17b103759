/*
 * Lets the user pick which record types appear in the home screen's recent statistics, and whether
 * that section is shown at all. initTags builds one label per entry of Const.RECENT_TYPES,
 * preselects those whose values match the stored types, and wires listeners that refresh the
 * summary text. getSelectContent both formats that summary and rebuilds selectTypes from the
 * current selection, so submit calls it first and then saves selectTypes. The switch and submit
 * each persist the show flag and post an update event for other screens.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZToast;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择首页近期展示
 */

public class ChooseRecentShowInHomeActivity extends BaseActivity {
    private LabelsView labelsView;
    private TextView txtSelected;
    /**
     * Type values of the current selection, in selection order. A new array replaces it on every
     * getSelectContent call, so it only matches the labels right after such a call.
     */
    private int[] selectTypes;
    private View lltLabels;
    private Switch switchShow;

    /**
     * Joins the selected label names with a full-width comma, so selections "X" and "Y" give
     * "已选择：X，Y" and selectTypes becomes their two type values. With nothing selected it returns an
     * empty string and selectTypes is left as an empty array.
     */
    private String getSelectContent() {
        // Sizing the array to the selection count keeps index i in bounds for every selected item.
        resetSelectTypes();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("已选择：");
        for (int i = 0; i < labelsView.getSelectLabelDatas().size(); i++) {
            TypeInfo typeInfo = (TypeInfo) labelsView.getSelectLabelDatas().get(i);
            stringBuffer.append(typeInfo.getName());
            if (i < labelsView.getSelectLabelDatas().size() - 1) {
                stringBuffer.append("，");
            }
            try {
                selectTypes[i] = typeInfo.getType();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (labelsView.getSelectLabelDatas().size() == 0) {
            return "";
        }
        return stringBuffer.toString();
    }

    private void initTags() {
        List<TypeInfo> typeInfoList = new ArrayList<>();
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Warns only when the cap is already reached and the clicked label is not already
                // selected, so deselecting at the cap gives no warning.
                if (labelsView.getSelectLabelDatas().size() >= Const.TYPE_STATISTIC_SIZE && !labelsView.getSelectLabels().contains(position)) {
                    SZToast.warning("对不起，您最多可选择3个分类项！");
                }
            }
        });
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                txtSelected.setText(getSelectContent());
            }
        });
        // Stored type values, possibly null; when null, no label is preselected.
        selectTypes = Util.getRecentStatisticsTypes();
        List<Integer> typeIntList = new ArrayList<>();
        for (int i = 0; i < Const.RECENT_TYPES.length; i++) {
            // The lookup result is unboxed to int, so every RECENT_TYPES entry needs a VALUE_MAP
            // entry. Positions whose value is among the stored types are collected for
            // preselection.
            int value = Const.VALUE_MAP.get(Const.RECENT_TYPES[i]);
            typeInfoList.add(new TypeInfo(value, Const.RECENT_TYPES[i]));
            if (selectTypes != null) {
                for (int i1 : selectTypes) {
                    if (i1 == value) {
                        typeIntList.add(i);
                    }
                }
            }
        }
        labelsView.setLabels(typeInfoList, new LabelsView.LabelTextProvider() {
            @Override
            public CharSequence getLabelText(TextView label, int position, Object data) {
                TypeInfo typeInfo = (TypeInfo) data;
                return typeInfo.getName();
            }
        });
        // Preselects by position in RECENT_TYPES, then sets the summary so it shows the restored
        // selection.
        labelsView.setSelects(typeIntList);
        txtSelected.setText(getSelectContent());
    }

    private void resetSelectTypes() {
        selectTypes = new int[labelsView.getSelectLabelDatas().size()];
    }

    private void showCloseAlert() {
        SZToast.success("统计显示项已关闭！");
        finish();
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_choose_recent_show_in_home;
    }

    @Override
    protected void onBindChildViews() {
        labelsView = (LabelsView) findViewById(R.id.labelsView);
        txtSelected = (TextView) findViewById(R.id.txtSelected);
        lltLabels = findViewById(R.id.lltLabels);
        switchShow = (Switch) findViewById(R.id.switchShow);
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_home_statistic_show_setting);
        initTags();
        switchShow.setChecked(Util.isShowRecentView());
        // The label area is visible only while the section is enabled.
        lltLabels.setVisibility(Util.isShowRecentView() ? View.VISIBLE : View.GONE);
        switchShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                lltLabels.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Toggling persists the flag and notifies subscribers at once, without waiting for
                // submit. Turning it off also closes the screen with a toast.
                Util.setRecentViewShow(switchShow.isChecked());
                EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_RECENT_STATISTICS_TYPES_EVENT));
                if (!isChecked) {
                    showCloseAlert();
                }
            }
        });
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    public void submit(View view) {
        // Called only to rebuild selectTypes from the current selection; the returned text is
        // discarded.
        getSelectContent();
        // The selection count is checked only while the section is enabled and must be from 1 to
        // 3, otherwise a warning is shown and nothing is saved. When the section is disabled, the
        // stored types are left untouched.
        if (switchShow.isChecked()) {
            if (labelsView.getSelectLabelDatas().size() == 0) {
                SZToast.warning("请选择统计显示项");
                return;
            } else if (labelsView.getSelectLabelDatas().size() > 3) {
                SZToast.warning("对不起，您最多可选择3个分类项！");
                return;
            }
            MyApp.getInstance().setRecentStatisticsTypes(selectTypes);
        }
        Util.setRecentViewShow(switchShow.isChecked());
        EventBus.getDefault().post(new CommonEvent(CommonEvent.UPDATE_RECENT_STATISTICS_TYPES_EVENT));
        if (switchShow.isChecked()) {
            SZToast.success(getString(R.string.success_save));
            finish();
        } else {
            showCloseAlert();
        }
    }

    @Override
    protected void onBindChildListeners() {

    }
}
