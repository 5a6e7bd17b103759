/*
 * Lets the user pick a milestone icon from a server-provided grid, starting from the address
 * passed in as the string extra. The current choice is previewed above the grid and marked in the
 * adapter. Tapping an item updates both, posts SELECT_BIG_EVENT_IMG_EVENT with the new address on
 * the EventBus and closes the screen, so the caller reads the result from that event rather than
 * from an activity result.
 */
package com.cn.quanerel.baby.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.ChooseIconAdp;
import com.cn.quanerel.baby.bean.BigEventIconInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.baby.common.photo.widget.FullyGridLayoutManager;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

/**
 * 大事记图标
 */
public class ChooseBigEventIconActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ChooseIconAdp chooseIconAdp;
    private ImageView imgIconSelect;
    /**
     * Address of the chosen icon. It is required on entry: the screen finishes at once when the
     * extra is null.
     */
    private String iconSelect;

    @Override
    protected int onGetChildView() {
        return R.layout.activity_choose_big_event_icon;
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onBindChildViews() {
        recyclerView = findViewById(R.id.recyclerView);
        imgIconSelect = findViewById(R.id.imgIconSelect);
    }

    @Override
    protected void onChildViewCreated() {
        iconSelect = getStringExtra();
        if (iconSelect == null) {
            finish();
            return;
        }
        loadImg(imgIconSelect, iconSelect);
        setTitleTxt("切换图标");
        showBackImgLeft();
        // Four columns, with 10 dp spacing converted to pixels and applied at the edges too.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, SZUtil.dip2px(10.0F), true));
        onReloadData(false);
    }

    @Override
    protected void onReloadData(boolean isDownPullRefresh) {
        showBar();
        request(getCommonRequest().getBigEventRecordImgList(), new ResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                isShowContent(true);
                final List<BigEventIconInfo> bigEventIconInfoList = new Gson().fromJson(response, new TypeToken<List<BigEventIconInfo>>() {
                }.getType());
                // The adapter is rebuilt on each load and given the current address so it can mark
                // the matching item.
                chooseIconAdp = new ChooseIconAdp(getActivity(), bigEventIconInfoList);
                chooseIconAdp.setIconSelect(iconSelect);
                recyclerView.setAdapter(chooseIconAdp);
                chooseIconAdp.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        // position indexes bigEventIconInfoList, the list the adapter was built
                        // from, so it maps to the tapped icon.
                        iconSelect = bigEventIconInfoList.get(position).getImageUrl();
                        chooseIconAdp.setIconSelect(iconSelect);
                        chooseIconAdp.notifyDataSetChanged();
                        loadImg(imgIconSelect, iconSelect);
                        // The event is posted before finish, so ChooseBigEventActivity, which
                        // subscribes to it, updates its icon as this screen closes.
                        EventBus.getDefault().post(new CommonEvent(CommonEvent.SELECT_BIG_EVENT_IMG_EVENT, iconSelect));
                        finish();
                    }
                });
            }

            @Override
            public void onResponseError(int reCode, String reMsg) {
                isShowError(true);
            }
        });
    }
}
