/*
 * Lets the user choose a date range and which record kinds to export, then opens
 * ExportRecordsActivity with a SearchCondition holding the range and the chosen export type codes.
 * Three preset ranges are computed once in initData and applied through the radio group. The begin
 * and end pickers overwrite the selected dates and then re-sync the radio group, so a preset stays
 * checked only while both dates fall on its days. The type codes and their summary text are always
 * rebuilt together. Category choices come back from SelectTypeActivity as an EventBus event, which
 * needs the bus registration done in onChildViewCreated.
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
import com.cn.quanerel.baby.view.ExportTypePop;
import com.cn.quanerel.util.SZDateUtil;
import com.cn.quanerel.util.SZTextViewWriterUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZValidatorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class SelectExportConditionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroupDate;
	private RadioButton radioBtnWeek, radioBtnMonth, radioBtnYear;
	private TextView txtBeginDate, txtEndDate, txtTypeAll;
	private LinearLayout lltType;
	private TextView txtType;
	private Button btnReset, btnSure;

	/**
	 * The range sent on confirm, replaced either by a preset's dates or by a picker result.
	 */
	private Date dateSelectBegin, dateSelectEnd;
	/**
	 * Preset ranges, computed only in initData when the screen is created, so they are not
	 * recomputed if the screen stays open past midnight.
	 */
	private Date dateMonthBegin, dateMonthEnd, dateYearBegin, dateYearEnd, dateWeekBegin, dateWeekEnd;
	private TimePickerView pvTimeBegin, pvTimeEnd;

	/**
	 * Categories returned by SelectTypeActivity, handed back to it on the next open so its checks
	 * are restored; null after reset.
	 */
	private List<TypeInfo> selectTypeInfoList;

	/**
	 * Mirrors the two checkboxes of ExportTypePop so the popup reopens with the current choice.
	 */
	private boolean isCheckFeed;
	private boolean isCheckBigEvent;
	/**
	 * Holds "RECORD" and/or "BIG_EVENT"; confirm is refused while it is empty.
	 */
	private List<String> selectExportTypeList;

	@Override
	protected int onGetChildView() {
		return R.layout.activity_select_export_condition;
	}

	@Override
	protected void onReloadData(boolean isRefresh) {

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
		txtTypeAll = findViewById(R.id.txtTypeAll);
	}

	private void initData() {
		// All three presets end on the same day and differ only in how many days back
		// getBeforeDateBegin goes: 7, 30 or 365.
		dateWeekEnd = SZDateUtil.getOneDateEnd(new Date());
		dateWeekBegin = SZDateUtil.getBeforeDateBegin(7);

		dateMonthEnd = SZDateUtil.getOneDateEnd(new Date());
		dateMonthBegin = SZDateUtil.getBeforeDateBegin(30);

		dateYearEnd = SZDateUtil.getOneDateEnd(new Date());
		dateYearBegin = SZDateUtil.getBeforeDateBegin(365);
	}

	/**
	 * Compares by calendar day only, checking week, then month, then year, and the first match
	 * wins. Checking a preset fires onCheckedChanged, which swaps in that preset's Date objects;
	 * they fall on the same days, so the shown text is unchanged. clearCheck reports id -1, which
	 * matches no case there, so custom dates survive.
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

	/**
	 * Clears the category choice and restores the month preset and both export types.
	 */
	private void reset() {
		txtType.setText("");
		selectTypeInfoList = null;
		setView();
	}

	/**
	 * Both flags are forced on, so this always yields ["RECORD", "BIG_EVENT"] and the text
	 * "喂养记，大事记". The existing list instance is cleared rather than replaced.
	 */
	private void setCheckTypeDefault() {
		isCheckFeed = true;
		isCheckBigEvent = true;
		if (selectExportTypeList == null) {
			selectExportTypeList = new ArrayList<>();
		} else {
			selectExportTypeList.clear();
		}
		StringBuffer stringBuffer = new StringBuffer();
		if (isCheckFeed) {
			selectExportTypeList.add("RECORD");
			stringBuffer.append("喂养记");
		}

		if (isCheckBigEvent) {
			// The separator is written only when the first label is already there.
			if (isCheckFeed) {
				stringBuffer.append("，");
			}
			selectExportTypeList.add("BIG_EVENT");
			stringBuffer.append("大事记");
		}

		txtTypeAll.setText(stringBuffer.toString());
	}

	private void setView() {
		// Copies the month preset, so initData must have run before this.
		dateSelectBegin = dateMonthBegin;
		dateSelectEnd = dateMonthEnd;
		txtBeginDate.setText(SZDateUtil.getShowYearMonthDate(dateSelectBegin));
		txtEndDate.setText(SZDateUtil.getShowYearMonthDate(dateSelectEnd));
		radioGroupDate.check(R.id.radioBtnMonth);
		setCheckTypeDefault();
	}

	private void showDateBeginPicker() {
		// Built once on first use and reused; its listener is the only place that changes the
		// begin date apart from presets and reset.
		if (pvTimeBegin == null) {
			pvTimeBegin = new TimePickerBuilder(this, new OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					dateSelectBegin = date;
					SZTextViewWriterUtil.writeValue(txtBeginDate, SZDateUtil.getShowYearMonthDate(dateSelectBegin));
					judgeRadioGroupCheck();
				}
			}).setType(new boolean[]{true, true, true, false, false, false})
					.
							setTitleBgColor(getResources().getColor(R.color.colorPrimary)).
							setCancelColor(getResources().getColor(R.color.txtColorInPrimary)).setSubmitColor(getResources().getColor(R.color.txtColorInPrimary)).build();
		}

		// Seeds the picker with the current selection so it opens on the shown date, even after a
		// preset changed it.
		Calendar c = Calendar.getInstance();
		c.setTime(dateSelectBegin);
		pvTimeBegin.setDate(c);
		pvTimeBegin.show(true);
	}

	private void showDateEndPicker() {
		// Same lazy build as the begin picker, writing the end date instead.
		if (pvTimeEnd == null) {
			pvTimeEnd = new TimePickerBuilder(this, new OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date, View v) {
					dateSelectEnd = date;
					SZTextViewWriterUtil.writeValue(txtEndDate, SZDateUtil.getShowYearMonthDate(dateSelectEnd));
					judgeRadioGroupCheck();
				}
			}).setType(new boolean[]{true, true, true, false, false, false})
					.
							setTitleBgColor(getResources().getColor(R.color.colorPrimary)).
							setCancelColor(getResources().getColor(R.color.txtColorInPrimary)).setSubmitColor(getResources().getColor(R.color.txtColorInPrimary)).build();
		}

		Calendar c = Calendar.getInstance();
		c.setTime(dateSelectEnd);
		pvTimeEnd.setDate(c);
		pvTimeEnd.show(true);
	}

	private void showTypeSelectPop() {
		// The popup opens with the current flags. On save, the flags, the code list and the text
		// are rebuilt from its answer. Example: only big event gives ["BIG_EVENT"] and "大事记";
		// neither gives an empty list and empty text, which confirm then rejects.
		new ExportTypePop(this, isCheckFeed, isCheckBigEvent, new ExportTypePop.OnSaveListener() {
			@Override
			public void onSave(boolean isCheckFeed, boolean isCheckBigEvent) {
				if (selectExportTypeList == null) {
					selectExportTypeList = new ArrayList<>();
				} else {
					selectExportTypeList.clear();
				}
				SelectExportConditionActivity.this.isCheckFeed = isCheckFeed;
				SelectExportConditionActivity.this.isCheckBigEvent = isCheckBigEvent;
				StringBuffer stringBuffer = new StringBuffer();
				if (isCheckFeed) {
					selectExportTypeList.add("RECORD");
					stringBuffer.append("喂养记");
				}

				if (isCheckBigEvent) {
					if (isCheckFeed) {
						stringBuffer.append("，");
					}
					selectExportTypeList.add("BIG_EVENT");
					stringBuffer.append("大事记");
				}
				txtTypeAll.setText(stringBuffer.toString());
			}
		}).showOnAnchorFromBottom(getBaseView());
	}

	@Override
	protected void onBindChildListeners() {
		lltType.setOnClickListener(this);
		txtTypeAll.setOnClickListener(this);
		txtBeginDate.setOnClickListener(this);
		txtEndDate.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		radioGroupDate.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A preset button only loads its dates when it is actually checked.
		switch (checkedId) {
			case R.id.radioBtnWeek:
				//周
				if (radioBtnWeek.isChecked()) {
					dateSelectBegin = dateWeekBegin;
					dateSelectEnd = dateWeekEnd;
					txtBeginDate.setText(SZDateUtil.getShowYearMonthDate(dateSelectBegin));
					txtEndDate.setText(SZDateUtil.getShowYearMonthDate(dateSelectEnd));
				}
				break;
			case R.id.radioBtnMonth:
				//月
				if (radioBtnMonth.isChecked()) {
					dateSelectBegin = dateMonthBegin;
					dateSelectEnd = dateMonthEnd;
					txtBeginDate.setText(SZDateUtil.getShowYearMonthDate(dateSelectBegin));
					txtEndDate.setText(SZDateUtil.getShowYearMonthDate(dateSelectEnd));
				}
				break;
			case R.id.radioBtnYear:
				//年
				if (radioBtnYear.isChecked()) {
					dateSelectBegin = dateYearBegin;
					dateSelectEnd = dateYearEnd;
					txtBeginDate.setText(SZDateUtil.getShowYearMonthDate(dateSelectBegin));
					txtEndDate.setText(SZDateUtil.getShowYearMonthDate(dateSelectEnd));
				}
				break;
		}
	}

	@Override
	protected void onChildViewCreated() {
		showBackImgLeft();
		setTitleTxt("选择导出条件");
		// initData must precede setView, which reads the month preset.
		initData();
		setView();
		registEventBus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSure:
				// Both dates are formatted with getSimpleYearMonthDateTime before going into
				// SearchCondition.
				if (SZValidatorUtil.isValidList(selectExportTypeList)) {
					startActivity(new SearchCondition(SZDateUtil.getSimpleYearMonthDateTime(dateSelectBegin), SZDateUtil.getSimpleYearMonthDateTime(dateSelectEnd)).setExportTypeList(selectExportTypeList), ExportRecordsActivity.class);
				} else {
					SZToast.warning("请选择要导出的记录类型！");
				}
				break;
			case R.id.btnReset:
				reset();
				break;
			case R.id.lltType:
				// Passes the current choice, possibly null, so SelectTypeActivity can pre-check
				// matching items.
				startActivity((Serializable) selectTypeInfoList, SelectTypeActivity.class);
				break;
			case R.id.txtBeginDate:
				showDateBeginPicker();
				break;
			case R.id.txtEndDate:
				showDateEndPicker();
				break;
			case R.id.txtTypeAll:
				showTypeSelectPop();
				break;
		}
	}

	/**
	 * Receives the list that SelectTypeActivity posts from saveType, keeps it for the next open
	 * and shows the checked names, each followed by "；". For example, items A and B give "A；B；". A
	 * null or empty list blanks the text.
	 */
	@Subscribe
	public void onCommonEvent(CommonEvent commonEvent) {
		if (commonEvent.getEvent() == CommonEvent.SELECT_EXPORT_TYPES_EVENT) {
			selectTypeInfoList = (List<TypeInfo>) commonEvent.getObject();
			if (SZValidatorUtil.isValidList(selectTypeInfoList)) {
				StringBuffer stringBuffer = new StringBuffer();
				for (TypeInfo typeInfo : selectTypeInfoList) {
					if (typeInfo.isCheck()) {
						stringBuffer.append(typeInfo.getName() + "；");
					}
				}
				txtType.setText(stringBuffer);
			} else {
				txtType.setText("");
			}
		}
	}
}
