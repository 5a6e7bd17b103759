/*
 * Plugs this app's VIP data into the SZSynchronizeMultiVipActivity flow by supplying a contact
 * email, the locally held VIP list from UserManager and the request observable for member info.
 * The base class decides when these hooks run; on success the new list is stored in MyApp and an
 * event is posted.
 */
package com.cn.quanerel.baby.activity;

import org.greenrobot.eventbus.EventBus;

import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.bean.VipInfo;
import com.cn.quanerel.userinfo.activity.SZSynchronizeMultiVipActivity;
import com.cn.quanerel.userinfo.common.UserManager;

import io.reactivex.Observable;

import java.util.List;

public class SynchronizePayVipActivity extends SZSynchronizeMultiVipActivity
{
    @Override
    public String getContactEmail()
    {
        return "developer@mail.example";
    }

    @Override
    public List<VipInfo> getVipInfoListOld()
    {
        return UserManager.getInstance().getVipInfoList();
    }

    @Override
    public Observable<String> getVipUserObservable()
    {
        return MyApp.getInstance().getCommonRequest().getVipMemberInfo();
    }

    @Override
    public void synchronizeVipInfoListSuccess(List<VipInfo> vipInfoList)
    {
        MyApp.getInstance().setVipInfoList(vipInfoList);
        // Posted after the list is stored, so subscribers reacting to BUY_VIP_SUCCESS_EVENT read
        // the updated MyApp list.
        EventBus.getDefault().post(new CommonEvent(CommonEvent.BUY_VIP_SUCCESS_EVENT));
    }

    @Override
    public int getBackImgRes()
    {
        return R.mipmap.ic_back_arrow;
    }
}
