package com.cn.quanerel.ad;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cn.quanerel.baby.AppTestBase;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.activity.UpdateXuXuRecordActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonRequest;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import backendstub.BackendStub;

/**
 * With ads on, a free user's screen asks the ad service for its ads and a gold VIP's asks for none.
 */
public class AdTest extends AppTestBase {

    /** The ads a record's edit screen asks for as it opens. */
    private static List<String> adsAskedBy(RecordInfo record) {
        ShadowLog.clear();
        launch(UpdateXuXuRecordActivity.class, new Intent(MyApp.getInstance(), UpdateXuXuRecordActivity.class)
                .putExtra(UpdateXuXuRecordActivity.class.getSimpleName(), record));
        List<String> asked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TTAdNative")) {
            asked.add(item.msg);
        }
        return asked;
    }

    @Test
    public void goldVipsScreenAsksNoAd() throws Exception {
        BabyInfo baby = signInWithBaby("wx-ads", "乐乐");
        CommonRequest request = MyApp.getInstance().getCommonRequest();
        data(request.addRecord(baby.getBabyId(), 17, null, "2024-03-01 08:00:00", null, null));
        String records = JsonParser.parseString(data(request.getRecordList(1, baby.getBabyId()))).getAsJsonObject().get("data").toString();
        RecordInfo record = new Gson().fromJson(records, RecordInfo[].class)[0];
        assertEquals("[no banner ad for 948391956, no native ad for 103453260]", adsAskedBy(record).toString());

        // Gold bought through the backend's own order path, then read back as the app does at start.
        data(SZRetrofitManager.getInstance().getSZRequest().submitOrderV2(MyApp.getInstance().getUserInfo().getId(),
                "ALIPAY", "order-ads", "1"));
        BackendStub.payLatestOrder();
        MyApp.getInstance().updateUserInfo();
        waitFor(() -> MyApp.getInstance().isGoldVip());
        assertEquals("[]", adsAskedBy(record).toString());
    }
}
