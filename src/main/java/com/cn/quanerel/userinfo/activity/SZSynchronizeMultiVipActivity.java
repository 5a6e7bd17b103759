/*
 * Confirms a payment by polling the member list until it shows a new or longer membership. Each
 * synchronize() call requests the list. When something was gained, it stores the new list, shows
 * the success view and starts the delayed next page. Otherwise, or on a request error, it
 * schedules another try through synchronizeDelay. The comparison is always against the list the
 * subclass kept from before the payment.
 */
package com.cn.quanerel.userinfo.activity;

import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.List;

/**
 * 支付后同步多种会员：反复查询会员列表，直到某种会员新开通或有效期延长
 */
public abstract class SZSynchronizeMultiVipActivity extends SZSynchronizePayActivity {

    @Override
    public void synchronize() {
        request(getVipUserObservable(), new SZCommonResponseListener(false) {
            @Override
            public void onResponseSuccess(String response) {
                List<VipInfo> vipInfoList = new Gson().fromJson(response, new TypeToken<List<VipInfo>>() {
                }.getType());
                if (isVipExtended(getVipInfoListOld(), vipInfoList)) {
                    synchronizeVipInfoListSuccess(vipInfoList);
                    showSuccessView();
                    startActivityDelayed(null);
                } else {
                    // The payment is not on the server yet: ask again until the countdown ends.
                    setPayErrorMinCountCondition();
                    synchronizeDelay();
                }
            }

            @Override
            public void onResponseError(int code, String msg) {
                // Request errors keep the polling going as well, and no error is shown.
                synchronizeDelay();
            }
        });
    }

    /**
     * True when a membership in the new list is not in the old one or now lasts longer.
     */
    private static boolean isVipExtended(List<VipInfo> oldList, List<VipInfo> newList) {
        // A null response list counts as no change.
        if (newList == null) {
            return false;
        }
        for (VipInfo vipInfo : newList) {
            // An entry is assumed new until an old entry of the same type lasts at least as long.
            // Example: old GOLD valid to day 10 and new GOLD valid to day 40 means extended; new
            // GOLD valid to day 10 means not extended.
            boolean extended = true;
            // With no old list, any entry in the new list counts as a gain.
            if (oldList != null) {
                for (VipInfo old : oldList) {
                    // Old entries with a null type never match, so they never cancel a new entry.
                    if (old.getMemberType() != null && old.getMemberType().equals(vipInfo.getMemberType())
                            && old.getMemberValidityTime() >= vipInfo.getMemberValidityTime()) {
                        extended = false;
                    }
                }
            }
            if (extended) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onClickUserDefineServiceContactType() {
        return false;
    }

    /**
     * 支付前的会员列表
     */
    public abstract List<VipInfo> getVipInfoListOld();

    /**
     * 查询会员列表的请求
     */
    public abstract Observable<String> getVipUserObservable();

    /**
     * 同步到新的会员列表
     */
    public abstract void synchronizeVipInfoListSuccess(List<VipInfo> vipInfoList);
}
