/*
 * Shows one row per body-measurement record with its age, weight and stature set as given, with no
 * formatting or unit handling here.
 */
package com.cn.quanerel.baby.adp;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.BabyFormInfo;

import java.util.List;

/**
 * 宝宝体型展示
 */
public class BabyFormAdp extends SZBaseAdp<BabyFormInfo> {

    public BabyFormAdp(Context context, @Nullable List<BabyFormInfo> data) {
        // Calls the base constructor without the extra string resource that the other adapters
        // pass.
        super(context, R.layout.adp_baby_form, data);
    }

    @Override
    public void convertView(BaseViewHolder helper, BabyFormInfo item) {
        helper.setText(R.id.txtAge, item.getAge());
        helper.setText(R.id.txtWeight, item.getWeight());
        helper.setText(R.id.txtStature, item.getStature());
    }
}
