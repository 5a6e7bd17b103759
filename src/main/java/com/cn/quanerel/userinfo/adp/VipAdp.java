/*
 * Binds each VIP plan to a row showing its name, its price prefixed with ¥, and a subject line
 * that is hidden when empty. The row's selected state follows item.isCheck(), so the layout's
 * selected styling marks the chosen plan.
 */
package com.cn.quanerel.userinfo.adp;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.bean.VipPriceInfo;

import java.util.List;

/**
 * 会员套餐：名称、价格、说明，选中的套餐高亮
 */
public class VipAdp extends SZBaseAdp<VipPriceInfo> {

    public VipAdp(List<VipPriceInfo> data) {
        super(R.layout.adp_vip, data);
    }

    @Override
    public void convertView(BaseViewHolder helper, VipPriceInfo item) {
        helper.setText(R.id.txtVipName, item.getFpName());
        helper.setText(R.id.txtVipPrice, "¥" + item.getFpPrice());
        TextView txtVipSubject = helper.getView(R.id.txtVipSubject);
        txtVipSubject.setText(item.getFpSubject());
        txtVipSubject.setVisibility(TextUtils.isEmpty(item.getFpSubject()) ? View.GONE : View.VISIBLE);
        // A strike-through subject shows the original price.
        if (item.hasDeleteLine()) {
            // Adds only the strike-through bit and keeps the other paint flags.
            txtVipSubject.setPaintFlags(txtVipSubject.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Rows are reused, so the flag has to be cleared explicitly, or a reused row would
            // keep the strike-through.
            txtVipSubject.setPaintFlags(txtVipSubject.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The selected state is set on every bind for the same reason of row reuse.
        helper.itemView.setSelected(item.isCheck());
    }
}
