package com.cn.quanerel.ad;

import android.content.res.Resources;

import com.cn.quanerel.SZManager;
import com.cn.quanerel.bean.MaterialsInfo;
import com.cn.quanerel.common.SZCommonEvent;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad switches and the self-promotion materials (the home float and banners), as the app ships
 * them in values/ad.xml. A gold VIP sees no ad: buying VIP (event 1011) turns ads off until the
 * user signs out, and a stored gold membership keeps them off.
 */
public class ADManager {
    private static ADManager instance;
    private boolean isVipBought;

    public static synchronized ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    @Subscribe
    public void onSZCommonEvent(SZCommonEvent<?> event) {
        if (event.getEvent() == 1011) {
            isVipBought = true;
        } else if (event.getEvent() == 36866) {
            isVipBought = false;
        }
    }

    public boolean isShowAd() {
        return getResources().getBoolean(R.bool.ad_show) && !isVipBought && !UserManager.getInstance().isGoldVip();
    }

    public boolean isShowBanner() {
        return isShowAd() && getResources().getBoolean(R.bool.ad_show_banner);
    }

    /**
     * The home float, or null when none is set.
     */
    public MaterialsInfo getSelfFloat() {
        String json = getResources().getString(R.string.ad_self_float);
        return SZValidatorUtil.isValidString(json) ? new Gson().fromJson(json, MaterialsInfo.class) : null;
    }

    /**
     * A new list on each call: the caller may add to it and remove from it.
     */
    public List<MaterialsInfo> getSelfBannerList() {
        List<MaterialsInfo> list = new Gson().fromJson(getResources().getString(R.string.ad_self_banners),
                new TypeToken<List<MaterialsInfo>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private Resources getResources() {
        return SZManager.getInstance().getContext().getResources();
    }
}
