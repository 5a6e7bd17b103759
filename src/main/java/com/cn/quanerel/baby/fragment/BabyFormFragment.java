/*
 * Shows a vertical list of baby form entries read from a bundled XML resource, picking the boy or
 * girl resource from the fragment's "sex" argument. onBindChildViews finds the RecyclerView, and
 * onChildViewCreated gives it a linear layout and an adapter whose data comes from parsing the XML
 * synchronously on the calling thread. isShowTitleInit returns false, and the listener and reload
 * hooks are empty.
 */
package com.cn.quanerel.baby.fragment;

import android.content.res.XmlResourceParser;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.quanerel.baby.BaseFragment;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.adp.BabyFormAdp;
import com.cn.quanerel.baby.bean.BabyFormInfo;
import com.cn.quanerel.util.SZIRecyclerViewUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BabyFormFragment extends BaseFragment {
    private RecyclerView recyclerView;

    /**
     * Parses the whole resource in one pass. Each start tag whose name ends with "baby" becomes
     * one BabyFormInfo built from its first three attributes by position, so attribute order in
     * the XML decides which value fills which field.
     */
    private List<BabyFormInfo> getBabyFormInfoList() {
        List<BabyFormInfo> babyFormInfoList = new ArrayList<>();
        XmlResourceParser xrp = null;
        try {
            //创建xmlPullParser对象，并打开xml资源文件
            if (getArguments() != null && "boy".equals(getArguments().getString("sex"))) {
                xrp = getResources().getXml(R.xml.boy_form);
            } else {
                xrp = getResources().getXml(R.xml.girl_form);
            }
            //解析
            while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                // An error on one event is printed and the loop still advances, so a bad tag is
                // dropped instead of ending the parse.
                try {
                    if (xrp.getEventType() == XmlPullParser.START_TAG) {
                        if (xrp.getName().endsWith("baby")) {
                            babyFormInfoList.add(new BabyFormInfo(xrp.getAttributeValue(0),
                                    xrp.getAttributeValue(1), xrp.getAttributeValue(2)));
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                try {
                    xrp.next();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the parser even when parsing stops early, and whatever
            // was collected so far is returned.
            if (xrp != null) {
                xrp.close();
            }
        }
        return babyFormInfoList;
    }

    @Override
    protected void onBindChildListeners() {

    }

    @Override
    protected void onReloadData(boolean isRefresh) {

    }

    @Override
    protected void onBindChildViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected int onGetChildView() {
        return R.layout.fragment_baby_form;
    }

    @Override
    protected void onChildViewCreated() {
        SZIRecyclerViewUtil.setVerticalLinearLayoutManager(getActivity(), recyclerView, android.R.color.transparent, 0);
        // Depends on recyclerView having already been found in onBindChildViews.
        recyclerView.setAdapter(new BabyFormAdp(getActivity(), getBabyFormInfoList()));
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }
}
