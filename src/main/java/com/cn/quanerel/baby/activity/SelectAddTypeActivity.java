/*
 * A grid screen for choosing which kind of record to add. The grid is filled from
 * Util.getFoodRecordTypeList, four items per row. Tapping an item maps its numeric type to an add
 * screen, mostly passing the type as a string extra, and closes this screen. The big-event row
 * opens its own chooser, and the right title text opens category management. A
 * SAVE_FOOD_RECORD_EVENT on the event bus reloads the grid in place.
 */
package com.cn.quanerel.baby.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.Subscribe;

import com.app.hubert.guide.model.HighLight;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.adp.RecordTypeAdp;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.photo.widget.FullyGridLayoutManager;
import com.cn.quanerel.baby.util.Util;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import org.devio.takephoto.R;

public class SelectAddTypeActivity extends BaseActivity {
    private LinearLayout lltBigEvent;
    private RecyclerView recyclerViewFoodRecord;
    private RecordTypeAdp recordTypeAdp;
    /**
     * This same list instance backs the adapter, so init refills it in place instead of replacing
     * it. The click handler indexes into it by adapter position.
     */
    private List<TypeInfo> typeInfoList;

    @Override
    public boolean isShowTitleInit() {
        return true;
    }

    @Override
    protected void onBindChildListeners() {
        lltBigEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes after the big-event chooser is launched, so returning from
                // that chooser does not land back here.
                startActivity(ChooseBigEventActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void onBindChildViews() {
        lltBigEvent = (LinearLayout) findViewById(com.cn.quanerel.baby.R.id.lltBigEvent);
        recyclerViewFoodRecord = (RecyclerView) findViewById(com.cn.quanerel.baby.R.id.recyclerViewFoodRecord);
    }

    @Override
    protected void onChildViewCreated() {
        setImgLeftBg(com.cn.quanerel.baby.R.mipmap.ic_close_in_primary, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitleTxt("选择记录类别");
        setTxtTitleRight("类别编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ManageRecordTypeActivity.class);
            }
        });
        // Registration lets onCommonEvent reload the grid after a SAVE_FOOD_RECORD_EVENT.
        registEventBus();
        init();
        showGuide(com.cn.quanerel.baby.R.layout.layout_guide_edit_type, getTxtTitleRight(),
                HighLight.Shape.ROUND_RECTANGLE, "edit_type", false);
    }

    @Override
    protected int onGetChildView() {
        return com.cn.quanerel.baby.R.layout.activity_select_add_type;
    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    @Override
    public void onBackPressed() {
        finish();
        // The unqualified R here is the TakePhoto library's R, used only for these close
        // animations. Layouts and ids use the app's fully qualified R.
        overridePendingTransition(R.anim.picture_anim_fade_in, R.anim.picture_anim_down_out);
    }

    /**
     * The first call builds the four-column grid with 15dp spacing, the adapter and the click
     * handler. Later calls only refill the existing list and notify the adapter, so the decoration
     * and the listener are never added twice.
     */
    private void init() {
        if (recordTypeAdp == null) {
            typeInfoList = Util.getFoodRecordTypeList();
            FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(this, 4, 1, false);
            recyclerViewFoodRecord.setLayoutManager(mLayoutManager);
            recyclerViewFoodRecord.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 15), false));
            recordTypeAdp = new RecordTypeAdp(typeInfoList);
            recyclerViewFoodRecord.setAdapter(recordTypeAdp);
            recordTypeAdp.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    toAddActivity(typeInfoList.get(position).getType());
                }
            });
        } else {
            typeInfoList.clear();
            typeInfoList.addAll(Util.getFoodRecordTypeList());
            recordTypeAdp.notifyDataSetChanged();
        }
    }

    private void setPortraitOrientation() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Maps type codes to add screens. For example, type 2 launches AddNumberRecordActivity with
     * the extra "2", while types 1, 6, 17 and 19 launch their screens with no extra. An unlisted
     * type launches nothing.
     */
    private void toAddActivity(int type) {
        switch (type) {
            case 1:
                startActivity(AddMotherMilkRecordActivity.class);
                break;
            case 2:
            case 3:
            case 4:
            case 8:
            case 9:
            case 10:
            case 12:
            case 20:
                startActivity(String.valueOf(type), AddNumberRecordActivity.class);
                break;
            case 5:
                startActivity(String.valueOf(type), AddFuShiRecordActivity.class);
                break;
            case 6:
                startActivity(AddSleepRecordActivity.class);
                break;
            case 7:
            case 16:
            case 18:
                startActivity(String.valueOf(type), AddSimpleRecordActivity.class);
                break;
            case 11:
                startActivity(String.valueOf(type), AddBuShuFuRecordActivity.class);
                break;
            case 13:
                startActivity(String.valueOf(type), AddYongYaoRecordActivity.class);
                break;
            case 14:
                startActivity(String.valueOf(type), AddYiMiaoRecordActivity.class);
                break;
            case 15:
                startActivity(String.valueOf(type), AddChouChouRecordActivity.class);
                break;
            case 17:
                startActivity(AddXuXuRecordActivity.class);
                break;
            case 19:
                startActivity(AddYingYangPinRecordActivity.class);
                break;
        }
        // Runs for every type, including unlisted ones, so this screen always closes after a tap.
        finish();
    }

    @Subscribe
    public void onCommonEvent(CommonEvent event) {
        // Only SAVE_FOOD_RECORD_EVENT reloads the grid; other events are ignored.
        if (event.getEvent() == CommonEvent.SAVE_FOOD_RECORD_EVENT)
            init();
    }
}
