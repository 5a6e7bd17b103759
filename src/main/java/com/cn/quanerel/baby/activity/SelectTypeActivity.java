/*
 * Shows every type in Const.TYPES in a four-column grid, where each tap toggles one item's check.
 * Items are pre-checked when they equal an entry of the list the caller passed in. On confirm, the
 * checked items are posted as a SELECT_EXPORT_TYPES_EVENT and the screen closes. The caller stores
 * that list and passes it back on the next open.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.TypeAdp;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.util.SZIRecyclerViewUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity implements View.OnClickListener {
	private RecyclerView recyclerViewType;
	private List<TypeInfo> typeInfoList;
	private TypeAdp typeAdp;
	private List<TypeInfo> selectTypeList;

	@Override
	protected int onGetChildView() {
		return R.layout.activity_select_type;
	}

	@Override
	protected void onReloadData(boolean isRefresh) {

	}

	@Override
	protected void onBindChildViews() {
		recyclerViewType = findViewById(R.id.recyclerViewType);
	}

	@Override
	protected void onBindChildListeners() {

	}

	@Override
	protected void onChildViewCreated() {
		showBackImgLeft();
		setTitleTxt("选择记录类别");

		// May be null when the caller has no earlier choice; initType handles that through
		// isValidList.
		selectTypeList = (List<TypeInfo>) getSerializableExtra();

		SZIRecyclerViewUtil.setGridLinearLayoutManager(this, recyclerViewType, 4, android.R.color.transparent, SZUtil.dip2px(5));
		// Must run before the adapter is created, since the adapter wraps typeInfoList.
		initType();
		typeAdp = new TypeAdp(typeInfoList);
		typeAdp.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				TypeInfo typeInfo = (TypeInfo) adapter.getData().get(position);
				typeInfo.setCheck(!typeInfo.isCheck());
				typeAdp.notifyDataSetChanged();
			}
		});
		recyclerViewType.setAdapter(typeAdp);
	}

	/**
	 * Maps each type name to its int value and then to its icon. Matching uses TypeInfo.equals.
	 * The matched entry is removed from the received list, and the loop breaks right after, so
	 * iteration never continues over the changed list.
	 */
	private void initType() {
		typeInfoList = new ArrayList<>();
		for (String value : Const.TYPES) {
			int intValue = Const.VALUE_MAP.get(value);
			int iconId = Const.ICON_MAP.get(intValue);
			TypeInfo typeInfo = new TypeInfo(intValue, iconId, value);
			if (SZValidatorUtil.isValidList(selectTypeList)) {
				for (TypeInfo selectTypeInfo : selectTypeList) {
					if (selectTypeInfo.equals(typeInfo)) {
						typeInfo.setCheck(true);
						selectTypeList.remove(selectTypeInfo);
						break;
					}
				}
			}
			typeInfoList.add(typeInfo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnReset:
				reset();
				break;
			case R.id.btnSure:
				saveType();
				finish();
				break;
		}
	}

	private void reset() {
		for (TypeInfo typeInfo : typeInfoList) {
			typeInfo.setCheck(false);
		}
		typeAdp.notifyDataSetChanged();
	}

	/**
	 * Collects checked items in grid order. If none are checked, an empty list is posted, and the
	 * caller shows blank text for it.
	 */
	private void saveType() {
		List<TypeInfo> resultList = new ArrayList<>();
		for (TypeInfo typeInfo : typeInfoList) {
			if (typeInfo.isCheck()) {
				resultList.add(typeInfo);
			}
		}

		EventBus.getDefault().post(new CommonEvent(CommonEvent.SELECT_EXPORT_TYPES_EVENT, resultList));
	}
}
