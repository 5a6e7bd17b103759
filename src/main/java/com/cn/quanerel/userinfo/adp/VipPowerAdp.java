/*
 * Binds each VIP privilege row to its name only; powerDesc is not used by this adapter.
 */
package com.cn.quanerel.userinfo.adp;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.userinfo.bean.VipPowerInfo;

import java.util.List;

/**
 * 会员权益，点击看说明
 */
public class VipPowerAdp extends SZBaseAdp<VipPowerInfo> {

    public VipPowerAdp(Context context, List<VipPowerInfo> data) {
        super(context, R.layout.adp_vip_power, data);
    }

    @Override
    public void convertView(BaseViewHolder helper, VipPowerInfo item) {
        helper.setText(R.id.txtPowerName, item.getPowerName());
    }
}
