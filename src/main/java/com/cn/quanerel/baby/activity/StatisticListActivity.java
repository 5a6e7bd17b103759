/*
 * Shows a list of statistic categories and opens the matching statistics screen when one is
 * tapped. onChildViewCreated builds the list from Util.getStatisticInfoList, puts an extra entry
 * with type id 100100 in front, wires an item-click router into the adapter, adds a header view
 * and attaches the adapter to the RecyclerView. onClick opens the record, day, search and export
 * screens; the last three open only when isGoldVip(true) returns true.
 */
package com.cn.quanerel.baby.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.StatisticListAdp;
import com.cn.quanerel.baby.bean.StatisticInfo;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.common.Const;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZIRecyclerViewUtil;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class StatisticListActivity extends BaseActivity implements View.OnClickListener
{
    private RecyclerView recyclerView;

    private StatisticListAdp statisticListAdp;

    @Override
    protected int onGetChildView()
    {
        return R.layout.activity_statistic_list;
    }

    @Override
    protected void onBindChildViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    @Override
    protected void onBindChildListeners()
    {

    }

    @Override
    protected void onChildViewCreated()
    {
        showBackImgLeft();
        setTitleTxt(R.string.txt_statistic);

        // The list is changed in place just below, so Util.getStatisticInfoList must return a
        // mutable list, and the click listener keeps reading this same list object.
        List<StatisticInfo> statisticInfoList = Util.getStatisticInfoList();

        // the foods statistic entry is shown first
        StatisticInfo statisticInfo = new StatisticInfo();
        statisticInfo.setRecordTypeId(100100);
        statisticInfoList.add(0, statisticInfo);

        statisticListAdp = new StatisticListAdp(statisticInfoList);
        statisticListAdp.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Looks up the tapped entry in the same list the adapter was built from, where the
                // prepended 100100 entry sits at index 0.
                int typeId = statisticInfoList.get(position).getRecordTypeId();

                // The prepended entry is handled before the switch and returns, so it never
                // reaches the default branch and its Const.TYPE_MAP lookup; it opens
                // FoodsStatisticActivity instead.
                if (typeId == 100100)
                {
                    startActivity(FoodsStatisticActivity.class);
                    return;
                }

                // Type ids 8, 9 and 10 all open ChildGrowthActivity, passing the id as a string so
                // that screen gets the chosen id; every other id opens TypeStatisticActivity with
                // a TypeInfo built from the id and its Const.TYPE_MAP name.
                switch (typeId)
                {
                    case 8:
                        startActivity(String.valueOf(8), ChildGrowthActivity.class);
                        break;
                    case 9:
                        startActivity(String.valueOf(9), ChildGrowthActivity.class);
                        break;
                    case 10:
                        startActivity(String.valueOf(10), ChildGrowthActivity.class);
                        break;
                    default:
                        startActivity(new TypeInfo(typeId, Const.TYPE_MAP.get(typeId)), TypeStatisticActivity.class);
                        break;
                }
            }
        });

        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(this, recyclerView, android.R.color.transparent, 0);

        // The header is inflated with no parent, so its root layout parameters are not taken from
        // the RecyclerView.
        statisticListAdp.addHeaderView(LayoutInflater.from(this).inflate(R.layout.item_statistic_list_top, null));

        recyclerView.setAdapter(statisticListAdp);


    }

    @Override
    protected void onReloadData(boolean isPullToRefresh)
    {
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.rltToday:
                startActivity(TodayRecordsActivity.class);
                break;
            case R.id.rltRecentHours:
                startActivity(RecentHoursRecordsActivity.class);
                break;
            case R.id.rltDay:
                // The day, search and export entries each call isGoldVip(true) and start their
                // screen only on a true result, while the today and recent-hours entries open
                // without that check.
                if (isGoldVip(true))
                {
                    startActivity(DayStatisticActivity.class);
                }
                break;
            case R.id.rltSearch:
                if (isGoldVip(true))
                {
                    startActivity(SeniorSearchActivity.class);
                }
                break;
            case R.id.rltExport:
                if (isGoldVip(true))
                {
                    startActivity(SelectExportConditionActivity.class);
                }
                break;

        }
    }
}
