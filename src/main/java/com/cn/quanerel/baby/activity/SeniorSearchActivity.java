/*
 * Collects a search condition (a date range plus a set of record types) and opens the result
 * screen with it. Three preset ranges ending today are computed once, and the radio group copies
 * the checked preset into the selected begin and end dates. Each date picker overwrites one end of
 * the range, then re-checks which preset, if any, still matches. Types are chosen on another
 * screen and come back as an event bus event that replaces the type list and its label. Confirming
 * widens the dates to whole days and sends them, together with the type list, to the result
 * screen.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;

import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.SearchCondition;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class SeniorSearchActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroupDate;
    private RadioButton radioBtnWeek;
    private RadioButton radioBtnMonth;
    private RadioButton radioBtnYear;
    private TextView txtBeginDate;
    private TextView txtEndDate;
    private LinearLayout lltType;
    private TextView txtType;
    private Button btnReset;
    private Button btnSure;

    private TimePickerView pvTimeBegin;
    private TimePickerView pvTimeEnd;

    /**
     * Preset bounds, computed once in initData and never refreshed while the screen is open: every
     * end is the end of today, and the begins are 7, 30 and 365 days back.
     */
    private Date dateWeekEnd;
    private Date dateWeekBegin;
    private Date dateMonthEnd;
    private Date dateMonthBegin;
    private Date dateYearEnd;
    private Date dateYearBegin;

    /**
     * The range the confirm button sends; presets and pickers both write here, so the text fields
     * and these values must be updated together.
     */
    private Date dateSelectBegin;
    private Date dateSelectEnd;
    /**
     * Null until a type event arrives and again after reset; it is handed to both the type screen
     * and SearchCondition as it is, null included.
     */
    private List<TypeInfo> selectTypeInfoList;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_senior_search;
    }

    @Override
    protected void onBindChildViews() {
        radioGroupDate = findViewById(R.id.radioGroupDate);
        radioBtnWeek = findViewById(R.id.radioBtnWeek);
        radioBtnMonth = findViewById(R.id.radioBtnMonth);
        radioBtnYear = findViewById(R.id.radioBtnYear);
        txtBeginDate = findViewById(R.id.txtBeginDate);
        txtEndDate = findViewById(R.id.txtEndDate);
        lltType = findViewById(R.id.lltType);
        txtType = findViewById(R.id.txtType);
        btnReset = findViewById(R.id.btnReset);
        btnSure = findViewById(R.id.btnSure);
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
    }

    @Override
    protected void onChildViewCreated() {
        showBackImgLeft();
        setTitleTxt(R.string.txt_senior_search);
        // initData must run before setView, because setView copies the month preset and would
        // otherwise read nulls.
        initData();
        setView();
        // Registering here lets onCommonEvent receive the type list sent back by
        // SelectTypeActivity.
        registEventBus();
    }

    private void initData() {
        dateWeekEnd = SZDateUtil.getOneDateEnd(new Date());
        dateWeekBegin = SZDateUtil.getBeforeDateBegin(7);

        dateMonthEnd = SZDateUtil.getOneDateEnd(new Date());
        dateMonthBegin = SZDateUtil.getBeforeDateBegin(30);

        dateYearEnd = SZDateUtil.getOneDateEnd(new Date());
        dateYearBegin = SZDateUtil.getBeforeDateBegin(365);
    }

    private void setView() {
        // The month preset is the default; the fields are written directly, so the display is
        // correct even if check() does not reach onCheckedChanged.
        dateSelectBegin = dateMonthBegin;
        dateSelectEnd = dateMonthEnd;
        txtBeginDate.setText(SZDateUtil.getShowYearMonthDate(dateSelectBegin));
        txtEndDate.setText(SZDateUtil.getShowYearMonthDate(dateSelectEnd));
        radioGroupDate.check(R.id.radioBtnMonth);
    }

    @Override
    protected void onBindChildListeners() {
        lltType.setOnClickListener(this);
        txtBeginDate.setOnClickListener(this);
        txtEndDate.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        radioGroupDate.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The isChecked guards let only the button that is now checked apply its preset.
        // clearCheck arrives here with an id matching no button and falls to default, leaving
        // custom picked dates as they are.
        switch (checkedId) {
            case R.id.radioBtnWeek://周
                if (radioBtnWeek.isChecked()) {
                    dateSelectBegin = dateWeekBegin;
                    dateSelectEnd = dateWeekEnd;
                    txtBeginDate.setText(SZDateUtil.getShowYearMonthDate(dateWeekBegin));
                    txtEndDate.setText(SZDateUtil.getShowYearMonthDate(dateWeekEnd));
                }
                break;
            case R.id.radioBtnMonth://月
                if (radioBtnMonth.isChecked()) {
                    dateSelectBegin = dateMonthBegin;
                    dateSelectEnd = dateMonthEnd;
                    txtBeginDate.setText(SZDateUtil.getShowYearMonthDate(dateMonthBegin));
                    txtEndDate.setText(SZDateUtil.getShowYearMonthDate(dateMonthEnd));
                }
                break;
            case R.id.radioBtnYear://年
                if (radioBtnYear.isChecked()) {
                    dateSelectBegin = dateYearBegin;
                    dateSelectEnd = dateYearEnd;
                    txtBeginDate.setText(SZDateUtil.getShowYearMonthDate(dateYearBegin));
                    txtEndDate.setText(SZDateUtil.getShowYearMonthDate(dateYearEnd));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares both ends to each preset by calendar day only. For example, picking the start of
     * the day 30 days ago while the end is still today matches the month preset and re-checks
     * Month. A range that matches no preset clears the group, which marks it as custom.
     */
    private void judgeRadioGroupCheck() {
        if (SZDateUtil.isSameDay(dateSelectBegin, dateWeekBegin) && SZDateUtil.isSameDay(dateSelectEnd, dateWeekEnd)) {
            radioGroupDate.check(R.id.radioBtnWeek);
        } else if (SZDateUtil.isSameDay(dateSelectBegin, dateMonthBegin) && SZDateUtil.isSameDay(dateSelectEnd, dateMonthEnd)) {
            radioGroupDate.check(R.id.radioBtnMonth);
        } else if (SZDateUtil.isSameDay(dateSelectBegin, dateYearBegin) && SZDateUtil.isSameDay(dateSelectEnd, dateYearEnd)) {
            radioGroupDate.check(R.id.radioBtnYear);
        } else {
            radioGroupDate.clearCheck();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBeginDate:
                showDateBeginPicker();
                break;
            case R.id.txtEndDate:
                showDateEndPicker();
                break;
            case R.id.lltType:
                // The type list is passed in, possibly null, and the new choice comes back through
                // onCommonEvent rather than as an activity result.
                startActivity((Serializable) selectTypeInfoList, SelectTypeActivity.class);
                break;
            case R.id.btnReset:
                reset();
                break;
            case R.id.btnSure:
                SZUtil.logError("dateSelectBegin:" + dateSelectBegin);
                // The begin is moved to the start of its day and the end to the end of its day, so
                // both picked days are covered in full; each then goes through
                // Util.getDataDateCurrentTimeZone before SearchCondition is built.
                startActivity(new SearchCondition(Util.getDataDateCurrentTimeZone(SZDateUtil.getOneDateBegin(dateSelectBegin)), Util.getDataDateCurrentTimeZone(SZDateUtil.getOneDateEnd(dateSelectEnd)), selectTypeInfoList), SeniorSearchResultActivity.class);
                break;
        }
    }

    /**
     * Clears the type choice and label, then restores the month preset; the cached pickers pick up
     * the new dates the next time they are shown.
     */
    private void reset() {
        txtType.setText("");
        selectTypeInfoList = null;
        setView();
    }

    /**
     * 显示日期——开始日期选择器
     */
    private void showDateBeginPicker() {
        // The picker is built once and reused; each showing reloads it from dateSelectBegin, so it
        // opens on the current begin date even after a preset changed it.
        if (pvTimeBegin == null) {
            pvTimeBegin = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    dateSelectBegin = date;
                    SZTextViewWriterUtil.writeValue(txtBeginDate, SZDateUtil.getShowYearMonthDate(dateSelectBegin));
                    judgeRadioGroupCheck();
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setTitleBgColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setSubmitColor(getResources().getColor(R.color.txtColorInPrimary)).build();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateSelectBegin);
        pvTimeBegin.setDate(calendar);
        pvTimeBegin.show(true);
    }

    /**
     * 显示日期——结束日期选择器
     */
    private void showDateEndPicker() {
        // Mirrors the begin picker, but it reads and writes dateSelectEnd and txtEndDate.
        if (pvTimeEnd == null) {
            pvTimeEnd = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    dateSelectEnd = date;
                    SZTextViewWriterUtil.writeValue(txtEndDate, SZDateUtil.getShowYearMonthDate(dateSelectEnd));
                    judgeRadioGroupCheck();
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setTitleBgColor(getResources().getColor(R.color.colorPrimary))
                    .setCancelColor(getResources().getColor(R.color.txtColorInPrimary))
                    .setSubmitColor(getResources().getColor(R.color.txtColorInPrimary)).build();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateSelectEnd);
        pvTimeEnd.setDate(calendar);
        pvTimeEnd.show(true);
    }

    /**
     * 接收到分发到事件
     *
     * @param event 事件
     */
    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Only the type-selection event is handled. The stored list is replaced as a whole,
        // unchecked entries included, and those unchecked entries are still sent in
        // SearchCondition.
        if (event.getEvent() == CommonEvent.SELECT_EXPORT_TYPES_EVENT) {
            selectTypeInfoList = (List<TypeInfo>) event.getObject();
            if (SZValidatorUtil.isValidList(selectTypeInfoList)) {
                // The label joins the names of checked entries, each followed by a full-width
                // semicolon; an empty or invalid list clears it.
                StringBuffer sTxtType = new StringBuffer();
                for (TypeInfo typeInfo : selectTypeInfoList) {
                    if (typeInfo.isCheck()) {
                        sTxtType.append(typeInfo.getName() + "；");
                    }
                }
                txtType.setText(sTxtType);
            } else {
                txtType.setText("");
            }
        }
    }

}
