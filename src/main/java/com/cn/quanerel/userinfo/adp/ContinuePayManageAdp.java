/*
 * Binds each auto-renew agreement to a list row and makes its cancel text clickable through the
 * adapter's child-click events. The price reads, for example, "¥15 / 3个月" for period 3 of type
 * MONTH; any other type shows 天. Any type other than ALIPAY is shown as WeChat pay.
 */
package com.cn.quanerel.userinfo.adp;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cn.quanerel.R;
import com.cn.quanerel.adp.SZBaseAdp;
import com.cn.quanerel.bean.ActivelyPaymentInfo;
import com.cn.quanerel.util.SZDateUtil;

import java.util.Date;
import java.util.List;

/**
 * 自动续费协议：会员名称、扣款金额与周期、签约时间，可解约（txtCancel）
 */
public class ContinuePayManageAdp extends SZBaseAdp<ActivelyPaymentInfo> {

    public ContinuePayManageAdp(Context context, List<ActivelyPaymentInfo> data) {
        // Also passes the text shown when the list is empty.
        super(context, R.layout.adp_continue_pay_manage, data, R.string.txt_empty_continue_pay);
        addChildClickViewIds(R.id.txtCancel);
    }

    @Override
    public void convertView(BaseViewHolder helper, ActivelyPaymentInfo item) {
        helper.setText(R.id.txtName, item.getFpName());
        helper.setText(R.id.txtPrice, "¥" + item.getAppaPaymentPrice() + " / " + item.getAppaPaymentPeriod()
                + ("MONTH".equals(item.getAppaPaymentPeriodType()) ? "个月" : "天"));
        helper.setText(R.id.txtPayType, "ALIPAY".equals(item.getAppaType()) ? "支付宝" : "微信支付");
        // The sign time is taken as epoch milliseconds and shown as a year-month-day date.
        helper.setText(R.id.txtSignTime, "签约时间：" + SZDateUtil.getShowYearMonthDate(new Date(item.getAppaSignTime())));
    }
}
