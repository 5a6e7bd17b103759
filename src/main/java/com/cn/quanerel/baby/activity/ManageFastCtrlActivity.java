/*
 * Lets the user pick up to four record types as home-screen shortcut entries and turn the shortcut
 * feature on or off. Labels come from Const.RECENT_TYPES, and types saved earlier through Util are
 * preselected. Each selection change rebuilds the selectTypes field and the summary text through
 * getSelectContent. Submitting saves selectTypes, sets the show flag and opens shortcuts through
 * ShortcutManager. The switch icon and the label area follow Util.isFastCtrlShow, so the flag must
 * be written before setFastCtrlView runs.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.common.ShortcutManager;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.sweet_alert.SweetAlertDialog;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.R;

public class ManageFastCtrlActivity extends BaseActivity {
    private LabelsView labelsView;
    private TextView txtSelected;
    private View lltLabels;
    private ImageView switchShow;
    /**
     * Holds the saved types only from the moment initTags loads them until the first
     * getSelectContent call; after that it is rebuilt from the current label selection every time.
     */
    private List<TypeInfo> selectTypes;

    @Override
    protected int onGetChildView() {
        return com.cn.quanerel.baby.R.layout.activity_manage_fast_ctrl;
    }

    /**
     * Rebuilds selectTypes from the selected labels and returns the summary line. Each name is
     * followed by "，" and the last one is deleted, so selecting A and B gives "已选择：A，B". With
     * nothing selected it returns an empty string instead of the bare prefix.
     */
    private String getSelectContent() {
        resetSelectTypes();
        List<TypeInfo> list = labelsView.getSelectLabelDatas();
        StringBuffer sb = new StringBuffer();
        sb.append("已选择：");
        for (int i = 0; i < list.size(); i++) {
            TypeInfo typeInfo = list.get(i);
            sb.append(typeInfo.getName());
            sb.append("，");
            try {
                selectTypes.add(typeInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list.size() >= 1) {
            sb.deleteCharAt(sb.length() - 1);
        } else if (list.size() == 0) {
            return "";
        }
        return sb.toString();
    }

    private void initTags() {
        List<TypeInfo> typeInfos = new ArrayList<>();
        labelsView.setOnLabelClickListener((label, data, position) -> {
            // Warns when four labels are already selected and the clicked position is not one of
            // them, meaning the click would add a fifth; this listener changes no selection
            // itself.
            if (labelsView.getSelectLabelDatas().size() >= 4 &&
                    !labelsView.getSelectLabels().contains(position)) {
                SZToast.warning("对不起，您最多可选择4个分类项！");
            }
        });

        labelsView.setOnLabelSelectChangeListener((label, data, isSelect, position) ->
                txtSelected.setText(getSelectContent()));

        selectTypes = Util.getFastCtrlRecordTypeList();
        List<Integer> selectsIndex = new ArrayList<>();
        for (int i = 0; i < Const.RECENT_TYPES.length; i++) {
            // Maps each label name to its numeric type. A saved TypeInfo with the same type marks
            // index i for preselection: a saved type matching the third entry adds index 2.
            int type = Const.VALUE_MAP.get(Const.RECENT_TYPES[i]);
            typeInfos.add(new TypeInfo(type, Const.RECENT_TYPES[i]));
            if (selectTypes != null) {
                for (TypeInfo typeInfo : selectTypes) {
                    if (typeInfo.getType() == type) {
                        selectsIndex.add(i);
                    }
                }
            }
        }

        labelsView.setLabels(typeInfos, (label, position, typeInfo) -> typeInfo.getName());
        // The summary is set explicitly here rather than relying on whether setSelects fires the
        // select-change listener.
        labelsView.setSelects(selectsIndex);
        txtSelected.setText(getSelectContent());
    }

    @Override
    protected void onBindChildViews() {
        labelsView = (LabelsView) findViewById(com.cn.quanerel.baby.R.id.labelsView);
        txtSelected = (TextView) findViewById(com.cn.quanerel.baby.R.id.txtSelected);
        lltLabels = findViewById(com.cn.quanerel.baby.R.id.lltLabels);
        switchShow = (ImageView) findViewById(com.cn.quanerel.baby.R.id.switchShow);
    }

    @Override
    protected void onBindChildListeners() {
        switchShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off also closes the shortcuts and finishes the screen. Turning on goes
                // through showCtrlAndOpenShortcuts, which keeps the screen open so types can be
                // chosen.
                if (Util.isFastCtrlShow()) {
                    Util.setFastCtrlShow(false);
                    setFastCtrlView();
                    ShortcutManager.getInstance().closeShortcuts();
                    finish();
                } else {
                    showCtrlAndOpenShortcuts();
                }
            }
        });
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt("快捷入口");
        initTags();
        setFastCtrlView();
        // The label area is shown only while the feature is on; the switch reveals it once it is
        // turned on.
        lltLabels.setVisibility(Util.isFastCtrlShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Calls getSelectContent first only to refresh selectTypes from the labels, then rejects zero
     * or more than four selections before anything is stored.
     */
    public void submit(View v) {
        getSelectContent();
        if (labelsView.getSelectLabelDatas().size() == 0) {
            SZToast.warning("请选择统计显示项");
            return;
        }
        if (labelsView.getSelectLabelDatas().size() > 4) {
            SZToast.warning("对不起，您最多可选择4个分类项！");
            return;
        }
        // Stores the types, marks the feature shown and opens shortcuts before the alert appears.
        // The alert cannot be cancelled, so the screen closes only through its confirm button.
        Util.saveFastCtrlRecordType(selectTypes);
        Util.setFastCtrlShow(true);
        ShortcutManager.getInstance().openShortcuts();
        showSuccessAlert("保存成功", "可长按桌面应用图标，快速记录", "确定",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        finish();
                    }
                }).setCancelable(false);
        Util.setTipFastCtrlChange();
    }

    private void resetSelectTypes() {
        selectTypes = new ArrayList<>();
    }

    private void setFastCtrlView() {
        switchShow.setImageResource(Util.isFastCtrlShow() ? R.mipmap.ic_switch_on : R.mipmap.ic_switch_off);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    private void showCtrlAndOpenShortcuts() {
        Util.setFastCtrlShow(true);
        setFastCtrlView();
        lltLabels.setVisibility(View.VISIBLE);
        // Shortcuts open only when a saved type list already passes isValidList; otherwise only
        // the flag and the views change until the user submits.
        if (SZValidatorUtil.isValidList(Util.getFastCtrlRecordTypeList())) {
            Util.setTipFastCtrlChange();
            ShortcutManager.getInstance().openShortcuts();
        }
    }


}
