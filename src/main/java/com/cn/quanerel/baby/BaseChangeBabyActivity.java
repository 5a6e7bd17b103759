/*
 * Base for record-entry screens that let the user switch which baby a record is saved for.
 * onCreate reads the current baby into babyInfo, makes the switch area open the baby list, and
 * registers for EventBus events. onSelectBabyEvent then updates babyInfo and the header when a
 * baby is picked or added. saveSuccess compares babyInfo with the app's current baby to decide
 * which events to post before closing the screen. Subclasses can override onBabyChange to react
 * after a switch.
 */
package com.cn.quanerel.baby;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.app.hubert.guide.model.HighLight;
import com.cn.quanerel.baby.activity.AddChouChouRecordActivity;
import com.cn.quanerel.baby.activity.AddXuXuRecordActivity;
import com.cn.quanerel.baby.activity.BabyListActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.bean.RecordInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.bean.LimitInfo;
import com.cn.quanerel.bean.LimitRecordResult;
import com.cn.quanerel.util.FavourableCommentUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 切换宝宝Activity
 */
public abstract class BaseChangeBabyActivity extends BaseSelectTimeActivity {
    /**
     * The baby the record will be saved for; after a switch it can differ from getBaby(), which
     * isCurrentBaby detects.
     */
    public BabyInfo babyInfo;

    private View rltChangeBaby;
    private CustomShapeImageView imgBabyAvatar;
    private TextView txtBabyName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that the first setBabyTitle call reveals the switch area and may show the
        // guide.
        isSetShow = false;
        babyInfo = getBaby();
        rltChangeBaby = findViewById(R.id.rltChangeBaby);
        imgBabyAvatar = (CustomShapeImageView) findViewById(R.id.imgBabyAvatar);
        txtBabyName = (TextView) findViewById(R.id.txtBabyName);

        rltChangeBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity("3", BabyListActivity.class);
            }
        });

        registEventBus();
    }

    public boolean isCurrentBaby() {
        boolean result = false;
        // Compares ids rather than objects, so any baby with an equal id counts as the current
        // one.
        if (babyInfo.getBabyId().equals(getBaby().getBabyId())) {
            // 宝宝Id相同
            result = true;
        }
        return result;
    }

    @Subscribe
    public void onSelectBabyEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            case CommonEvent.SELECT_BABY_IN_ADD_EVENT:
                // A selected baby arrives in the event payload, while for an added baby the
                // app-wide baby is read instead; both cases refresh the header before calling the
                // subclass hook.
                babyInfo = (BabyInfo) commonEvent.getObject();
                setBabyTitle();
                onBabyChange();
                break;
            case CommonEvent.ADD_BABY_EVENT:
                babyInfo = MyApp.getInstance().getBabyInfo();
                setBabyTitle();
                onBabyChange();
                break;
            case CommonEvent.BABY_NOT_EXIST_EVENT:
                showBabyNotExistAlert(true);
                break;
        }
    }

    public void onBabyChange() {

    }

    /**
     * Expects responseStr to parse as a LimitRecordResult whose fresh list holds at least one
     * record; the first record is posted with event 1004.
     */
    public void saveSuccess(String responseStr) {
        // 设置已使用过功能
        FavourableCommentUtil.setUsed();
        closeBar();
        if (isCurrentBaby()) {
            Gson gson = new Gson();
            LimitRecordResult<List<RecordInfo>> limitRecordResult = gson.fromJson(
                    responseStr, new TypeToken<LimitRecordResult<List<RecordInfo>>>() {
                    }.getType());
            // 若是当前选择的宝宝，发送通知
            List<RecordInfo> recordInfoList = limitRecordResult.getFresh();
            RecordInfo recordInfo = recordInfoList.get(0);
            EventBus.getDefault().post(new CommonEvent(
                    1004, recordInfo));
            // The remaining count is posted reduced by one, so 5 remaining of a limit of 10 goes
            // out as LimitInfo(4, 10).
            EventBus.getDefault().post(new CommonEvent(
                    1022,
                    new LimitInfo(limitRecordResult.getRemainCount() - 1, limitRecordResult.getLimitCount())));
        } else {
            // 若切换了宝宝
            MyApp.getInstance().setBabyInfo(babyInfo);
            // 发送通知
            EventBus.getDefault().post(new CommonEvent(
                    1005, babyInfo));
        }
        SZToast.success(getString(R.string.success_save));
        finish();
    }

    private boolean isSetShow;

    /**
     * The first call shows the switch area and, except in AddXuXuRecordActivity and
     * AddChouChouRecordActivity, a guide highlighting it; later calls only refresh the avatar and
     * name.
     */
    public void setBabyTitle() {
        if (!isSetShow) {
            isSetShow = true;
            rltChangeBaby.setVisibility(View.VISIBLE);
            if (!(this instanceof AddXuXuRecordActivity
                    || this instanceof AddChouChouRecordActivity)) {
                // 圈出选择宝宝View
                showGuide(R.layout.layout_guide_change_baby,
                        rltChangeBaby, HighLight.Shape.ROUND_RECTANGLE, "change_baby", false);
            }
        }
        loadImg(imgBabyAvatar, babyInfo.getBabyAvatar(), R.mipmap.ic_default_avatar);
        txtBabyName.setText(babyInfo.getBabyName());
    }

    public Drawable arrowDown;

    /**
     * When the time can be picked, the view is enabled and shows a down arrow; otherwise it is
     * disabled and shows no drawable.
     */
    public void setSelectRecordTime(boolean isSelectNow, TextView tvRecordTime) {
        if (isSelectNow) {
            // The arrow is loaded once and cached in arrowDown; setCompoundDrawables draws using
            // the drawable's own bounds, which is why they are set right after loading.
            if (arrowDown == null) {
                arrowDown = getResources().getDrawable(R.mipmap.ic_arrow_down);
                // 这一步必须要做,否则不会显示.
                arrowDown.setBounds(0, 0, arrowDown.getIntrinsicWidth(),
                        arrowDown.getIntrinsicHeight());
            }
            tvRecordTime.setCompoundDrawables(null, null, arrowDown, null);
            tvRecordTime.setEnabled(true);
        } else {
            tvRecordTime.setEnabled(false);
            tvRecordTime.setCompoundDrawables(null, null, null, null);
        }
    }

}
