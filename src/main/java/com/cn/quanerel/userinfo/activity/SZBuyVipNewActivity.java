package com.cn.quanerel.userinfo.activity;

import com.cn.quanerel.SZBaseActivity;

/**
 * 会员购买页；支付页在支付成功后关闭它，返回时不再回到购买页
 */
public abstract class SZBuyVipNewActivity extends SZBaseActivity {
}
