/*
 * Walks the content screens reached from home's nurture tab. Each test launches a screen, follows
 * the intent it starts with next(), and checks texts once the backend's answers arrive. nurture()
 * opens home on that tab, collected() reads one collection type back from the backend, and tapRow
 * waits for a list row before tapping it; clickText, popup and installWeChat come from
 * VipJobsTest. A collect is checked both on the backend and by its success toast, and a share by
 * its success toast. Some tests sign in first, and the rest reach their screens with no user.
 */
package com.cn.quanerel.baby;

import static com.cn.quanerel.baby.VipJobsTest.clickText;
import static com.cn.quanerel.baby.VipJobsTest.installWeChat;
import static com.cn.quanerel.baby.VipJobsTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cn.quanerel.adp.SZPagerAdp;
import com.cn.quanerel.baby.activity.BabyFormActivity;
import com.cn.quanerel.baby.activity.BabyStatureForecastActivity;
import com.cn.quanerel.baby.activity.FoodActivity;
import com.cn.quanerel.baby.activity.FoodDetailActivity;
import com.cn.quanerel.baby.activity.FoodListActivity;
import com.cn.quanerel.baby.activity.FoodListByTagActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.KnowledgeActivity;
import com.cn.quanerel.baby.activity.KnowledgeDetailActivity;
import com.cn.quanerel.baby.activity.KnowledgeListActivity;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.activity.MyCollectActivity;
import com.cn.quanerel.baby.activity.SearchActivity;
import com.cn.quanerel.baby.activity.ShopWebActivity;
import com.cn.quanerel.baby.activity.WebActivity;
import com.cn.quanerel.baby.activity.YiMiaoTimetableActivity;
import com.cn.quanerel.baby.common.Const;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

/**
 * The content family, reached from the Nurture tab: parenting knowledge, recipes, search,
 * collections, the vaccine timetable, height prediction, growth tables, the shop and the group page.
 */
public class ContentJobsTest extends AppTestBase {

    /**
     * Launches home and taps the nurture tab; tests then tap that tab's tiles on the same home
     * activity and read the next started intent from it.
     */
    static HomeActivity nurture() {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.lltYuEr).performClick();
        return home;
    }

    /**
     * Returns the JSON text of one type's collected items, so tests check it by substring, or
     * against "[]" for none.
     */
    static String collected(String type) {
        return JsonParser.parseString(data(MyApp.getInstance().getCommonRequest().getCollectionList(1, type)))
                .getAsJsonObject().getAsJsonArray("data").toString();
    }

    /** Taps the list's row that shows this text, once it shows. */
    static void tapRow(RecyclerView list, String text) throws InterruptedException {
        // Rows are filled only after the backend answers, hence the wait. The search then covers
        // only rows currently laid out as children and clicks the first row that shows the text.
        waitFor(() -> shownTexts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shownTexts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
    }

    /**
     * Goes from knowledge types to a list to an article, then toggles the article's collection and
     * shares it. installWeChat comes first so that the share popup can finish.
     */
    @Test
    public void browsesKnowledgeToAnArticleCollectsItAndSharesIt() throws Exception {
        signInWithBaby("wx-knowledge", "小满");
        installWeChat();
        HomeActivity home = nurture();
        home.findViewById(R.id.lltKnowledge).performClick();

        KnowledgeActivity types = launch(KnowledgeActivity.class, next(home, KnowledgeActivity.class));
        RecyclerView sections = types.findViewById(R.id.recyclerContent);
        waitFor(() -> shownTexts(sections).contains("睡眠"));
        clickText(sections, "睡眠");

        KnowledgeListActivity list = launch(KnowledgeListActivity.class, next(types, KnowledgeListActivity.class));
        tapRow(list.findViewById(R.id.recyclerView), "建立睡前小仪式");

        KnowledgeDetailActivity article = launch(KnowledgeDetailActivity.class, next(list, KnowledgeDetailActivity.class));
        View screen = article.getWindow().getDecorView();
        waitFor(() -> shownTexts(screen).contains("建立睡前小仪式"));
        // Compares trimmed texts, so whitespace around the body text does not matter; the failure
        // message lists everything shown.
        assertTrue(shownTexts(screen).toString(), shownTexts(screen).stream()
                .anyMatch(text -> text.trim().equals("每天固定顺序：洗澡、换睡衣、讲故事、关灯，宝宝更容易入睡。")));

        // The first tap collects, so the backend then holds an informationId entry and a success
        // toast shows. The second tap uncollects until the list is empty.
        article.findViewById(R.id.imgBtnCollectWithBg).performClick();
        waitFor(() -> collected("COLLECTION_INFORMATION").contains("informationId"));
        waitFor(() -> article.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        article.findViewById(R.id.imgBtnCollectWithBg).performClick();
        waitFor(() -> collected("COLLECTION_INFORMATION").equals("[]"));

        article.findViewById(R.id.imgBtnShareWithBg).performClick();
        // The share popup's entry is matched by its string resource.
        clickText(popup(), article.getString(R.string.wechat_circle));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
    @Test
    public void browsesRecipesToOneWithIngredientsStepsAndTagsCollectsItAndSharesIt() throws Exception {
        signInWithBaby("wx-recipes", "小雪");
        HomeActivity home = nurture();
        home.findViewById(R.id.lltFuShi).performClick();

        FoodActivity types = launch(FoodActivity.class, next(home, FoodActivity.class));
        RecyclerView sections = types.findViewById(R.id.recyclerContent);
        waitFor(() -> shownTexts(sections).contains("6-8个月"));
        clickText(sections, "6-8个月");

        FoodListActivity list = launch(FoodListActivity.class, next(types, FoodListActivity.class));
        tapRow(list.findViewById(R.id.recyclerViewFood), "南瓜米糊");

        FoodDetailActivity recipe = launch(FoodDetailActivity.class, next(list, FoodDetailActivity.class));
        // Waiting for the title inside the scroll view means the recipe has loaded before the
        // ingredient amounts, step labels and tag are checked.
        waitFor(() -> shownTexts(recipe.findViewById(R.id.scrollView)).contains("南瓜米糊"));
        List<String> shown = shownTexts(recipe.findViewById(R.id.scrollView));
        for (String text : List.of("南瓜", "30克", "米粉", "15克", "步骤1", "南瓜去皮切块，蒸熟。", "步骤2", "助消化")) {
            assertTrue(text + " not in " + shown, shown.contains(text));
        }

        // The same toggle as for the article, checked under the recipe collection type by the
        // recipe's name.
        recipe.findViewById(R.id.imgBtnCollectNoBg).performClick();
        waitFor(() -> collected("COLLECTION_RECIPES").contains("南瓜米糊"));
        waitFor(() -> recipe.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        recipe.findViewById(R.id.imgBtnCollectNoBg).performClick();
        waitFor(() -> collected("COLLECTION_RECIPES").equals("[]"));

        recipe.findViewById(R.id.imgBtnShareNoBg).performClick();
        clickText(popup(), recipe.getString(R.string.qqzone));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping a tag label opens the list of recipes carrying that tag, which shows both the
        // recipe and the tag.
        clickText(recipe.findViewById(R.id.labelsView), "助消化");
        FoodListByTagActivity tagged = launch(FoodListByTagActivity.class, next(recipe, FoodListByTagActivity.class));
        waitFor(() -> shownTexts(tagged.getWindow().getDecorView()).contains("南瓜米糊"));
        assertTrue(shownTexts(tagged.getWindow().getDecorView()).contains("助消化"));
    }
    @Test
    public void searchesKnowledgeThenRecipesKeepsTheHistoryAndSearchesTheShop() throws Exception {
        HomeActivity home = nurture();
        home.findViewById(R.id.rltSearch).performClick();
        SearchActivity search = launch(SearchActivity.class, next(home, SearchActivity.class));
        TextView box = search.findViewById(R.id.edtSearch);
        ViewPager tabs = search.findViewById(R.id.viewPager);

        box.setText("辅食");
        search.findViewById(R.id.txtSearch).performClick();
        // The first search runs on the tab that opens by default and shows an article result.
        waitFor(() -> shownTexts(tabs).contains("第一口辅食吃什么"));
        // typed before the tab changes: the tab's own search then asks for the same words, so no
        // earlier answer can land after the later one
        box.setText("南瓜");
        clickText(search.findViewById(R.id.magicIndicator), "辅食食谱");
        search.findViewById(R.id.txtSearch).performClick();
        waitFor(() -> shownTexts(tabs).contains("南瓜米糊"));

        box.requestFocus();
        search.findViewById(R.id.txtShopSearch).performClick();
        // The shop search builds Const.urlSearch plus the box's current word, percent-encoded, and
        // passes it to the shop screen under the key "ShopWebActivity".
        assertEquals(Const.urlSearch + "%E5%8D%97%E7%93%9C", next(search, ShopWebActivity.class).getStringExtra("ShopWebActivity"));

        SearchActivity again = launch(SearchActivity.class, new Intent().putExtra("SearchActivity", SearchActivity.FOOD_SEARCH));
        // A new search screen opened for recipes lists both searched words in its history, latest
        // first; tapping one runs that search again.
        assertEquals(List.of("南瓜", "辅食"), shownTexts(again.findViewById(R.id.labelsViewHistory)));
        clickText(again.findViewById(R.id.labelsViewHistory), "南瓜");
        waitFor(() -> shownTexts(again.findViewById(R.id.viewPager)).contains("南瓜米糊"));
    }
    @Test
    public void myCollectionsListArticlesAndRecipesAndDropOneUncollected() throws Exception {
        signInWithBaby("wx-collections", "朵朵");
        // Seeds one collected article and two collected recipes; id "3" appears under both types.
        data(MyApp.getInstance().getCommonRequest().addCollection("3", "COLLECTION_INFORMATION"));
        data(MyApp.getInstance().getCommonRequest().addCollection("2", "COLLECTION_RECIPES"));
        data(MyApp.getInstance().getCommonRequest().addCollection("3", "COLLECTION_RECIPES"));
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.lltMy).performClick();
        home.findViewById(R.id.txtMyCollect).performClick();

        MyCollectActivity mine = launch(MyCollectActivity.class, next(home, MyCollectActivity.class));
        ViewPager tabs = mine.findViewById(R.id.viewPager);
        // The default tab lists the article; switching to the recipe tab shows both recipes.
        waitFor(() -> shownTexts(tabs).contains("给宝宝洗澡的水温"));
        clickText(mine.findViewById(R.id.magicIndicator), mine.getString(R.string.txt_baby_foods));
        waitFor(() -> shownTexts(tabs).contains("猪肝泥"));
        assertTrue(shownTexts(tabs).contains("番茄牛肉碎面"));

        tapRow(tabs.findViewById(R.id.recyclerViewFood), "猪肝泥");
        FoodDetailActivity recipe = launch(FoodDetailActivity.class, next(mine, FoodDetailActivity.class));
        waitFor(() -> shownTexts(recipe.findViewById(R.id.scrollView)).contains("猪肝泥"));
        // Uncollecting from the detail screen removes the row from the collection list still open
        // underneath, while the other recipe stays.
        recipe.findViewById(R.id.imgBtnCollectNoBg).performClick();
        waitFor(() -> !shownTexts(tabs).contains("猪肝泥"));
        assertTrue(shownTexts(tabs).contains("番茄牛肉碎面"));
        assertTrue(!collected("COLLECTION_RECIPES").contains("猪肝泥"));
    }
    @Test
    public void vaccineTimetableListsTheShotsByAge() {
        HomeActivity home = nurture();
        home.findViewById(R.id.lltYimiaoTimetable).performClick();
        YiMiaoTimetableActivity table = launch(YiMiaoTimetableActivity.class, next(home, YiMiaoTimetableActivity.class));
        // No wait is needed, because the timetable's texts are present once launch has idled the
        // looper.
        List<String> shown = shownTexts(table.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(table.getString(R.string.txt_yimiao_timetable)));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("出生：乙肝疫苗（第1剂）、卡介苗")));
    }

    @Test
    public void heightPredictionNeedsBothHeightsAndGivesBoyAndGirl() {
        HomeActivity home = nurture();
        home.findViewById(R.id.lltStatureForecast).performClick();
        BabyStatureForecastActivity forecast = launch(BabyStatureForecastActivity.class, next(home, BabyStatureForecastActivity.class));
        ((TextView) forecast.findViewById(R.id.editTxtFatherStature)).setText("175");
        // With only the father's height entered, submitting is refused by a toast about the
        // mother's height.
        forecast.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请正确输入母亲身高值！", ShadowToast.getTextOfLatestToast());

        ((TextView) forecast.findViewById(R.id.editTxtMotherStature)).setText("160");
        forecast.findViewById(R.id.btnSubmit).performClick();
        List<String> shown = shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // With 175 and 160 entered, the dialog shows the boy's and the girl's predicted heights as
        // one text of two lines.
        assertTrue(shown.toString(), shown.contains("男宝：“180.6” 厘米\n女宝：“160.8” 厘米"));
    }

    @Test
    public void growthTablesShowBoysAndGirlsMedians() {
        HomeActivity home = nurture();
        home.findViewById(R.id.lltBabyForm).performClick();
        BabyFormActivity form = launch(BabyFormActivity.class, next(home, BabyFormActivity.class));
        ViewPager pages = form.findViewById(R.id.viewPager);
        // Each page's fragment view holds its own recycler, which is read through the pager's
        // adapter.
        SZPagerAdp adapter = (SZPagerAdp) pages.getAdapter();
        // The first six texts are the first two table rows, three texts each.
        assertEquals(List.of("出生", "3.3", "49.9", "1个月", "4.5", "54.7"),
                shownTexts(adapter.getItem(0).getView().findViewById(R.id.recyclerView)).subList(0, 6));

        // Choosing the girl button moves the pager to the second page, whose first row is then
        // checked.
        form.findViewById(R.id.radioGirl).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(List.of("出生", "3.2", "49.1"),
                shownTexts(adapter.getItem(1).getView().findViewById(R.id.recyclerView)).subList(0, 3));
    }

    @Test
    public void shopTileOpensItsShopPage() {
        HomeActivity home = nurture();
        home.findViewById(R.id.lltNiaoBuShi).performClick();
        ShopWebActivity shop = launch(ShopWebActivity.class, next(home, ShopWebActivity.class));
        // Idling the looper for 200 ms lets a load posted to it run before the last loaded URL is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("http://link.app-site.example/s/d5b2737a876b11ea973b7cd30aeb1510",
                shadowOf((WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(shownTexts(shop.getWindow().getDecorView()).contains(shop.getString(R.string.txt_discount_shop)));

        WebView page = shop.findViewById(R.id.webView);
        WebViewClient client = shadowOf(page).getWebViewClient();
        WebResourceError offline = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "offline";
            }
        };
        // one image failing leaves the loaded page shown; the page itself failing shows the error view
        for (boolean isForMainFrame : new boolean[]{false, true}) {
            // A dynamic proxy implements WebResourceRequest: isForMainFrame returns the loop's
            // flag, and every other method returns the page's Uri.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class},
                    (proxy, method, args) -> method.getName().equals("isForMainFrame") ? isForMainFrame : Uri.parse(page.getUrl()));
            // The page-finished callback follows the error, so the client settles what to show
            // after both. The sub-frame case runs first, while the page is still shown, because a
            // main-frame failure leaves the error view up.
            client.onReceivedError(page, request, offline);
            client.onPageFinished(page, page.getUrl());
            assertEquals(isForMainFrame, shop.findViewById(R.id.viewNetError).isShown());
        }
    }

    @Test
    public void weChatGroupPageNeedsSignInAndSharesItsQrCode() throws Exception {
        // Signed out, the group tile opens the login screen instead of the group page.
        HomeActivity home = nurture();
        home.findViewById(R.id.lltJoinGroup).performClick();
        next(home, LoginActivity.class);

        signInWithBaby("wx-group", "果果");
        installWeChat();
        home.findViewById(R.id.lltJoinGroup).performClick();
        WebActivity group = launch(WebActivity.class, next(home, WebActivity.class));
        // Idling lets the page load run, so the last loaded URL is MyApp's group URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        WebView page = group.findViewById(R.id.webView);
        assertEquals(MyApp.getInstance().getJoinWeChatGroupUrl(), shadowOf(page).getLastLoadedUrl());

        // The hit-test result makes the long press see an image, so the long-press handler offers
        // its share menu.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://www.app-site.example/qr.png"));
        shadowOf(page).getOnLongClickListener().onLongClick(page);
        clickText(popup(), "分享到微信");
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
