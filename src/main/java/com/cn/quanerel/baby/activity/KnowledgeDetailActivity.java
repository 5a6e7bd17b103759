/*
 * Shows one knowledge article received as a serializable extra. onChildViewCreated checks the
 * extra, subscribes to EventBus and calls onReloadData, which fetches the detail, parses it with
 * Gson into knowledgeDetailInfo and fills in the title, the HTML body and the collect icon. The
 * collect button toggles the favourite on the server through collect or removeCollect. Each of
 * these changes the icon and knowledgeDetailInfo only after its request succeeds. The share button
 * opens a bottom menu that sends the article title, text and share URL to ShareWeChat or ShareQQ.
 */
package com.cn.quanerel.baby.activity;

import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.bean.KnowledgeDetailInfo;
import com.cn.quanerel.baby.bean.KnowledgeInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.baby.common.ResponseListener;
import com.cn.quanerel.loginplugin.common.socialized.ShareQQ;
import com.cn.quanerel.loginplugin.common.socialized.ShareWeChat;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.view.pop.FilterPop;
import com.cn.quanerel.view.pop.common.CtrlItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtTitleKnowledge;
    private TextView txtDetail;
    private ImageButton imgBtnCollectWithBg;
    private ImageButton imgBtnShareWithBg;

    /**
     * Article summary from the launching screen; only its information id is used here, to request
     * the detail.
     */
    private KnowledgeInfo knowledgeInfo;
    /**
     * Last parsed detail response, null until the first fetch succeeds; its collection flag is the
     * state the collect button toggles.
     */
    private KnowledgeDetailInfo knowledgeDetailInfo;

    @Override
    protected void onBindChildListeners() {
        imgBtnCollectWithBg.setOnClickListener(this);
        imgBtnShareWithBg.setOnClickListener(this);
    }

    @Override
    protected void onBindChildViews() {
        txtDetail = (TextView) findViewById(R.id.txtDetail);
        txtTitleKnowledge = (TextView) findViewById(R.id.txtTitleKnowledge);
        imgBtnCollectWithBg = (ImageButton) findViewById(R.id.imgBtnCollectWithBg);
        imgBtnShareWithBg = (ImageButton) findViewById(R.id.imgBtnShareWithBg);
    }

    @Override
    protected void onChildViewCreated() {
        // Without the extra there is no id to request, so the screen closes before registering for
        // events or loading anything.
        knowledgeInfo = (KnowledgeInfo) getSerializableExtra();
        if (knowledgeInfo == null) {
            finish();
            return;
        }
        // Registration lets onCommonEvent receive the login event that LoginActivity and
        // LoginPhoneActivity post.
        registEventBus();

        loadBannerSmall();

        onReloadData(false);
    }

    @Override
    public boolean isHasAd() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackWithBg:
                finish();
                break;

            case R.id.imgBtnCollectWithBg:
                // Collecting needs a signed-in user; the current flag on knowledgeDetailInfo
                // decides whether this tap adds or removes the favourite.
                if (isLogin(true)) {
                    if (knowledgeDetailInfo.isCollection()) {
                        removeCollect();
                    } else {
                        collect();
                    }
                }
                break;

            case R.id.imgBtnShareWithBg:
                showShare();
                break;
        }
    }

    @Subscribe
    public void onCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getEvent()) {
            // posted after a successful login
            case 36865:
                // Refetching after login picks up the collection state for the newly signed-in
                // user.
                onReloadData(false);
                break;
        }
    }

    @Override
    protected void onReloadData(boolean isRefresh) {
        showBar();
        // The error path only calls isShowError(true) and leaves the fields as they were, so a
        // failed refetch keeps any earlier knowledgeDetailInfo.
        request(getCommonRequest().getKnowledgeDetail(knowledgeInfo.getInformationId()), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
                isShowError(true);
            }

            @Override
            public void onResponseSuccess(String response) {
                // The whole response body is parsed into a new object, replacing any earlier
                // detail, before any view is touched.
                knowledgeDetailInfo = new Gson().fromJson(response, KnowledgeDetailInfo.class);

                isShowContent(true);
                // The icon follows the server flag: ic_collect_c when collected, otherwise
                // ic_collect_n_dark, the same pair that collect and removeCollect switch between.
                imgBtnCollectWithBg.setImageResource(knowledgeDetailInfo.isCollection() ? R.mipmap.ic_collect_c : R.mipmap.ic_collect_n_dark);
                txtTitleKnowledge.setText(knowledgeDetailInfo.getLogicInformationDo().getTitle());
                // The information text is HTML, so Html.fromHtml turns its markup into styled text
                // instead of showing raw tags.
                txtDetail.setText(Html.fromHtml(knowledgeDetailInfo.getLogicInformationDo().getInformationText()));
            }
        });
    }

    private void collect() {
        showBar();
        // The id is taken from the fetched detail rather than from knowledgeInfo, and the type
        // literal is the same one removeCollect sends.
        request(getCommonRequest().addCollection(knowledgeDetailInfo.getLogicInformationDo().getInformationId(), "COLLECTION_INFORMATION"), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
                // On failure the icon and flag stay unchanged, so the screen still matches the
                // last known server state.
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                imgBtnCollectWithBg.setImageResource(R.mipmap.ic_collect_c);
                // Updating the local flag makes the next tap on the button choose removeCollect.
                knowledgeDetailInfo.setCollection(true);

                SZToast.success(getString(R.string.collect_success));
            }
        });
    }

    private void removeCollect() {
        showBar();
        request(getCommonRequest().removeCollection(knowledgeDetailInfo.getLogicInformationDo().getInformationId(), "COLLECTION_INFORMATION"), new ResponseListener() {
            @Override
            public void onResponseError(int errorType, String errorMsg) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                closeBar();
                imgBtnCollectWithBg.setImageResource(R.mipmap.ic_collect_n_dark);
                knowledgeDetailInfo.setCollection(false);
                // Subscribers are told which information id was uncollected; collect posts no
                // matching event.
                EventBus.getDefault().post(new CommonEvent(CommonEvent.REMOVE_COLLECT_KNOWLEDGE_EVENT, knowledgeDetailInfo.getLogicInformationDo().getInformationId()));
            }
        });
    }

    private void showShare() {
        // Each CtrlItem gets its label plus the string resource id as its value; onItemChecked
        // parses that value back with Integer.parseInt and switches on the same ids, so the label
        // ids double as action keys.
        List<CtrlItem> ctrlItemList = new ArrayList<>();
        ctrlItemList.add(new CtrlItem(getString(R.string.wechat_friend), R.string.wechat_friend));
        ctrlItemList.add(new CtrlItem(getString(R.string.wechat_circle), R.string.wechat_circle));
        ctrlItemList.add(new CtrlItem(getString(R.string.qq_friend), R.string.qq_friend));
        ctrlItemList.add(new CtrlItem(getString(R.string.qqzone), R.string.qqzone));

        // These are read once before the menu opens and are effectively final, so the anonymous
        // listener can capture them; desc is the raw HTML body text.
        String title = knowledgeDetailInfo.getLogicInformationDo().getTitle();
        String desc = knowledgeDetailInfo.getLogicInformationDo().getInformationText();
        String url = knowledgeDetailInfo.getShareUrl();

        showBottomCtrl(ctrlItemList, new FilterPop.OnItemClickListener() {
            @Override
            public void onItemChecked(int position, CtrlItem itemValue) {
                switch (Integer.parseInt(itemValue.getValue())) {
                    case R.string.wechat_friend:
                        // Both ShareWeChat calls decode the ic_app mipmap on every tap and pass it
                        // through SZUtil.getBitmapWeChatShareThumbnail as the thumbnail.
                        ShareWeChat.getInstance().shareFriend(title, desc, url,
                                SZUtil.getBitmapWeChatShareThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app)));
                        break;
                    case R.string.wechat_circle:
                        ShareWeChat.getInstance().shareCircle(title, desc, url,
                                SZUtil.getBitmapWeChatShareThumbnail(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_app)));
                        break;
                    case R.string.qq_friend:
                        // The ShareQQ calls take the Activity and a fixed remote image URL instead
                        // of a bitmap.
                        ShareQQ.getInstance().shareQQ(getActivity(), title, desc, url, "https://cdn.example/upload/20190731/e19816195899bc7d61041a4559920abc.png");
                        break;
                    case R.string.qqzone:
                        ShareQQ.getInstance().shareQZone(getActivity(), title, desc, url, "https://cdn.example/upload/20190731/e19816195899bc7d61041a4559920abc.png");
                        break;
                }
            }
        }, getString(R.string.txt_share), false);
    }

    @Override
    public boolean isShowTitleInit() {
        return false;
    }

    @Override
    protected int onGetChildView() {
        return R.layout.activity_knowledge_detail;
    }
}
