/*
 * Drives the baby screens end to end on Robolectric, with the backend reached through the app's
 * own request classes. Each test signs users in with signIn or signInWithBaby and seeds babies and
 * memberships through direct requests unwrapped by data(). It then launches screens, taps views
 * found by their shown text, waits for the asynchronous answers, and checks both the screen texts
 * and the backend's lists. MyApp holds one current user and baby that requests and screens read,
 * so a test with several people signs each one in again before acting as them. Native graphics
 * mode gives the share screen's QR bitmap real pixels to decode.
 */
package com.cn.quanerel.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.cn.quanerel.baby.activity.AddBabyActivity;
import com.cn.quanerel.baby.activity.ApplyJoinBabyActivity;
import com.cn.quanerel.baby.activity.BabyDetailActivity;
import com.cn.quanerel.baby.activity.BabyListActivity;
import com.cn.quanerel.baby.activity.BabyMemberListActivity;
import com.cn.quanerel.baby.activity.BuyMultiVipActivity;
import com.cn.quanerel.baby.activity.HomeActivity;
import com.cn.quanerel.baby.activity.ScanActivity;
import com.cn.quanerel.baby.activity.ShareBabyActivity;
import com.cn.quanerel.baby.activity.UpdateBabyActivity;
import com.cn.quanerel.baby.bean.BabyInfo;
import com.cn.quanerel.baby.common.CommonEvent;
import com.cn.quanerel.loginplugin.bean.SZUserInfo;
import com.cn.quanerel.retrofit.SZRequest;
import com.cn.quanerel.retrofit.SZRequestInterceptor;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Babies: adding one, switching the current one, managing, members, sharing and joining by a scanned code.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BabyJobsTest extends AppTestBase {

    /**
     * Runs the same login chain as signInWithBaby but creates no baby. The code from loginThirdV2
     * is exchanged through getTokenByCode for the user record, which becomes MyApp's current user.
     * The returned id and nickname let tests find that person in member lists and rows.
     */
    private static SZUserInfo signIn(String wxCode) {
        String url = SZUtil.getAppMetaDataString(MyApp.getInstance(), "API_SERVICE");
        SZRequest szRequest = SZRetrofitManager.getInstance().getRetrofit(url, new SZRequestInterceptor()).create(SZRequest.class);
        String authCode = new Gson().fromJson(data(szRequest.loginThirdV2("WECHAT", wxCode)), String.class);
        SZUserInfo user = new Gson().fromJson(data(MyApp.getInstance().getCommonRequest().getTokenByCode(authCode)), SZUserInfo.class);
        MyApp.getInstance().setUserInfo(user);
        // Clears the current baby, so a screen launched next does not act on a baby left over from
        // the previous user's sign-in.
        MyApp.getInstance().setBabyInfo(null);
        return user;
    }

    /** Names of the babies the signed-in user sees on the backend. */
    private static List<String> backendBabies() {
        List<String> names = new ArrayList<>();
        // data() unwraps only the response's outer "data"; the babies sit in a second "data" array
        // inside that payload, hence the second lookup.
        for (JsonElement baby : JsonParser.parseString(data(MyApp.getInstance().getCommonRequest().getBabyList(false, 1)))
                .getAsJsonObject().getAsJsonArray("data")) {
            names.add(baby.getAsJsonObject().get("babyName").getAsString());
        }
        return names;
    }

    /**
     * Returns the raw JSON of the baby's members. Callers test membership with contains on a user
     * id, so this is a text match over the whole payload.
     */
    private static String members(String babyId) {
        return data(MyApp.getInstance().getCommonRequest().getBabyMemberList(babyId));
    }

    /**
     * Searches depth-first in child order and returns the first shown TextView whose text equals
     * the given text, so hidden copies of the same text are skipped. Returns null when nothing
     * matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what shows text: the view itself or the row holding it. */
    private static void tap(View root, String text) {
        View view = withText(root, text);
        assertTrue(text + " not in " + shownTexts(root), view != null);
        // Climbs from the matched label to the nearest ancestor with a click listener, for example
        // from a name text to the list row that handles the tap.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The decor view spans the title bar as well as the content, so title texts count as shown.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Picks an entry of the bottom menu now shown. */
    private static void tapMenu(String text) {
        // The bottom menu is a PopupWindow outside the activity's view tree, so its content view
        // is fetched from the shadow application's latest popup.
        Application app = RuntimeEnvironment.getApplication();
        tap(shadowOf(app).getLatestPopupWindow().getContentView(), text);
    }

    /**
     * Presses the confirm button of the most recently shown dialog, which has to be the app's
     * alert layout holding btnAlertConfirm.
     */
    private static void confirmAlert() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertConfirm).performClick();
    }

    /**
     * A new user adds a baby from the list opened with extra "0". The title bar's right text opens
     * the add screen, and saving finishes both the add screen and the list and makes the new baby
     * current.
     */
    @Test
    public void addedBabyBecomesCurrent_aSecondIsRefusedWithAnOfferToBuy() throws Exception {
        signIn("wx-b10");
        BabyListActivity list = launch(BabyListActivity.class, new Intent().putExtra(BabyListActivity.class.getSimpleName(), "0"));
        list.getTxtTitleRight().performClick();
        AddBabyActivity add = launch(AddBabyActivity.class, next(list, AddBabyActivity.class));
        ((EditText) add.findViewById(R.id.edtTxtNickname)).setText("豆豆");
        add.getTxtTitleRight().performClick();
        // Saving waits for the backend's answer, so the screen finishes some time after the click
        // returns.
        waitFor(add::isFinishing);
        assertEquals("豆豆", MyApp.getInstance().getBabyInfo().getBabyName());
        assertTrue(list.isFinishing());
        assertEquals(List.of("豆豆"), backendBabies());

        // a free user owns one baby at most
        AddBabyActivity second = launch(AddBabyActivity.class, null);
        ((EditText) second.findViewById(R.id.edtTxtNickname)).setText("豆二");
        second.getTxtTitleRight().performClick();
        // The refusal dialog appears only once the backend rejects the second baby. The null check
        // keeps the condition from throwing while no dialog has been shown yet.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("创建失败"));
        confirmAlert();
        // Confirming the refusal starts the purchase screen, and the backend still lists only the
        // first baby.
        next(second, BuyMultiVipActivity.class);
        assertEquals(List.of("豆豆"), backendBabies());
    }

    @Test
    public void switchingBabyFromHomeShowsTheChosenBaby() throws Exception {
        // The aunt creates her baby first. Signing in as this user then makes 大宝 current, and
        // joining the aunt's baby gives the list two entries.
        BabyInfo other = signInWithBaby("wx-b11-aunt", "二宝");
        signInWithBaby("wx-b11", "大宝");
        data(MyApp.getInstance().getCommonRequest().joinBaby(other.getBabyId()));
        HomeActivity home = launch(HomeActivity.class, null);
        waitFor(() -> shownTexts(screen(home)).contains("大宝"));

        home.findViewById(R.id.txtChangeBaby).performClick();
        Intent pick = next(home, BabyListActivity.class);
        // Home opens the picker with extra "1". In that mode, tapping a row switches the current
        // baby and finishes the list, unlike mode "3" below.
        assertEquals("1", pick.getStringExtra(BabyListActivity.class.getSimpleName()));
        BabyListActivity list = launch(BabyListActivity.class, pick);
        waitFor(() -> shownTexts(screen(list)).contains("二宝"));
        tap(screen(list), "二宝");
        assertTrue(list.isFinishing());
        assertEquals(other.getBabyId(), MyApp.getInstance().getBabyInfo().getBabyId());
        // Home is still open behind the finished list and redraws with the newly current baby.
        waitFor(() -> shownTexts(screen(home)).contains("二宝"));

        // picked for an add screen ("3"), the current baby stays
        BabyListActivity forAdd = launch(BabyListActivity.class, new Intent().putExtra(BabyListActivity.class.getSimpleName(), "3"));
        waitFor(() -> shownTexts(screen(forAdd)).contains("大宝"));
        tap(screen(forAdd), "大宝");
        // In mode "3" the tap leaves MyApp's current baby unchanged.
        assertEquals(other.getBabyId(), MyApp.getInstance().getBabyInfo().getBabyId());
    }

    @Test
    public void ownerEditsAndDeletesBaby_homeFallsBackToTheRemainingOne() throws Exception {
        BabyInfo other = signInWithBaby("wx-b12-aunt", "表妹");
        BabyInfo mine = signInWithBaby("wx-b12", "小一");
        data(MyApp.getInstance().getCommonRequest().joinBaby(other.getBabyId()));
        // a girl born at 36+2 weeks: editing her name keeps both
        data(MyApp.getInstance().getCommonRequest().updateBabyInfo(mine.getBabyId(), null, "2024-01-02 00:00:00", "小一", "36+2", 0, null, false, true));
        // Home is launched before the list so that it is alive to follow the current baby once the
        // owned one is deleted.
        HomeActivity home = launch(HomeActivity.class, null);
        BabyListActivity list = launch(BabyListActivity.class, new Intent().putExtra(BabyListActivity.class.getSimpleName(), "0"));
        waitFor(() -> shownTexts(screen(list)).contains("小一"));
        // The list in mode "0" shows only babies this user owns, so the joined baby is absent.
        assertFalse("own babies only", shownTexts(screen(list)).contains("表妹"));
        tap(screen(list), "小一");
        BabyDetailActivity detail = launch(BabyDetailActivity.class, next(list, BabyDetailActivity.class));
        waitFor(() -> shownTexts(screen(detail)).contains("小一"));

        // The title bar's right image opens a bottom menu whose entries are matched by their
        // string resources.
        detail.getImgRight().performClick();
        tapMenu(detail.getString(R.string.txt_edit));
        UpdateBabyActivity update = launch(UpdateBabyActivity.class, next(detail, UpdateBabyActivity.class));
        ((EditText) update.findViewById(R.id.edtTxtNickname)).setText("小一一");
        update.getTxtTitleRight().performClick();
        waitFor(update::isFinishing);
        // The open detail screen and the open list both redraw the new name without being
        // relaunched.
        assertTrue(shownTexts(screen(detail)).contains("小一一"));
        assertTrue(shownTexts(screen(list)).contains("小一一"));
        assertEquals("小一一", MyApp.getInstance().getBabyInfo().getBabyName());
        assertEquals(0, MyApp.getInstance().getBabyInfo().getBabySex());
        assertEquals("36+2", MyApp.getInstance().getBabyInfo().getBabyGestationalAge());

        detail.getImgRight().performClick();
        tapMenu(detail.getString(R.string.txt_del));
        confirmAlert();
        // After confirming, the delete goes through the backend and the detail screen finishes
        // when the backend answers.
        waitFor(detail::isFinishing);
        assertEquals(List.of("表妹"), backendBabies());
        // The null check comes first, so the condition cannot throw while the current baby is
        // unset. The wait ends once the current baby is the joined one, the only one left.
        waitFor(() -> MyApp.getInstance().getBabyInfo() != null && other.getBabyId().equals(MyApp.getInstance().getBabyInfo().getBabyId()));
        waitFor(() -> shownTexts(screen(home)).contains("表妹"));
        assertFalse(shownTexts(screen(list)).contains("小一一"));

        // the deleted baby's page fails to load; the title bar's more stays at hand
        BabyDetailActivity gone = launch(BabyDetailActivity.class, new Intent().putExtra(BabyDetailActivity.class.getSimpleName(), mine.getBabyId()));
        // The deleted baby's id is passed straight in; loading its detail fails and the error view
        // appears.
        waitFor(() -> gone.findViewById(R.id.viewNetError).isShown());
        gone.getImgRight().performClick();
        assertTrue(gone.findViewById(R.id.viewNetError).isShown());
    }

    @Test
    public void ownerRemovesAMember_aMemberSeesNoRemovalAndLeaves() throws Exception {
        // The aunt and grandma are signed in here only to obtain their user records. The owner
        // then creates the baby, each member signs in again to join it, and the owner signs in
        // last so that the screens act as the owner.
        SZUserInfo aunt = signIn("wx-b13-aunt");
        SZUserInfo grandma = signIn("wx-b13-grandma");
        BabyInfo baby = signInWithBaby("wx-b13", "团团");
        for (String member : List.of("wx-b13-aunt", "wx-b13-grandma")) {
            signIn(member);
            data(MyApp.getInstance().getCommonRequest().joinBaby(baby.getBabyId()));
        }
        SZUserInfo owner = signIn("wx-b13");
        // The detail screen takes the baby id as its extra, whereas the member list below takes
        // the whole BabyInfo.
        Intent babyDetail = new Intent().putExtra(BabyDetailActivity.class.getSimpleName(), baby.getBabyId());

        BabyDetailActivity detail = launch(BabyDetailActivity.class, babyDetail);
        waitFor(() -> shownTexts(screen(detail)).contains("团团"));
        detail.getImgRight().performClick();
        tapMenu(detail.getString(R.string.txt_baby_members));
        BabyMemberListActivity members = launch(BabyMemberListActivity.class, next(detail, BabyMemberListActivity.class));
        waitFor(() -> shownTexts(screen(members)).contains(grandma.getNickname()));
        // The name label's parent is the member row. The owner sees a remove button in other
        // members' rows, and none in their own row, which carries the admin suffix.
        View grandmaRow = (View) withText(screen(members), grandma.getNickname()).getParent();
        assertEquals(List.of(grandma.getNickname(), "移除"), shownTexts(grandmaRow));
        assertEquals(List.of(owner.getNickname() + "（管理）"), shownTexts((View) withText(screen(members), owner.getNickname() + "（管理）").getParent()));
        // Removal waits for the confirm dialog before the backend is asked.
        grandmaRow.findViewById(R.id.btnKick).performClick();
        confirmAlert();
        waitFor(() -> !shownTexts(screen(members)).contains(grandma.getNickname()));
        // The backend list is checked by user id: the grandma is gone and the aunt is kept.
        assertFalse(members(baby.getBabyId()).contains(grandma.getId()));
        assertTrue(members(baby.getBabyId()).contains(aunt.getId()));

        signIn("wx-b13-aunt");
        BabyMemberListActivity asMember = launch(BabyMemberListActivity.class, new Intent().putExtra(BabyMemberListActivity.class.getSimpleName(), baby));
        waitFor(() -> shownTexts(screen(asMember)).contains(aunt.getNickname()));
        // Signed in as a member, the aunt sees no row that offers removal.
        assertFalse(shownTexts(screen(asMember)).contains("移除"));
        BabyDetailActivity leave = launch(BabyDetailActivity.class, babyDetail);
        waitFor(() -> shownTexts(screen(leave)).contains("团团"));
        leave.getImgRight().performClick();
        // A member's menu holds a leave entry, matched here by its literal text.
        tapMenu("退出宝宝");
        confirmAlert();
        waitFor(leave::isFinishing);
        // That was the aunt's only baby, so the backend now lists none for her.
        assertEquals(List.of(), backendBabies());
    }

    @Test
    public void shareShowsTheBabysCode_sharingTurnedOffLeadsToTheBabysSettings() throws Exception {
        BabyInfo baby = signInWithBaby("wx-b14", "圆圆");
        HomeActivity home = launch(HomeActivity.class, null);
        waitFor(() -> shownTexts(screen(home)).contains("圆圆"));
        home.findViewById(R.id.txtShareBaby).performClick();
        ShareBabyActivity share = launch(ShareBabyActivity.class, next(home, ShareBabyActivity.class));
        // The QR image is read back from the ImageView's bitmap, which native graphics mode fills
        // with real pixels.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imgQR)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The pixels feed ZXing through RGBLuminanceSource and HybridBinarizer. PURE_BARCODE tells
        // the reader that the image holds only the code.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        // The decoded text has to end with the baby id; the failure message shows the decoded
        // text.
        assertTrue(code, code.endsWith(baby.getBabyId()));

        // Registers a package under the messaging app's name with the shadow package manager, so
        // the share screen finds it installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(share.getPackageManager()).installPackage(weChat);
        share.getTxtTitleRight().performClick();
        tapMenu(share.getString(R.string.wechat_friend));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        // Changes the baby through the backend with the last flag false, where the edit test
        // passes true. The returned baby is handed to a fresh share screen as its extra.
        String off = data(MyApp.getInstance().getCommonRequest().updateBabyInfo(baby.getBabyId(), null, "2024-01-02 00:00:00", "圆圆", null, 1, null, false, false));
        Intent shareOff = new Intent().putExtra(ShareBabyActivity.class.getSimpleName(), new Gson().fromJson(off, BabyInfo.class));
        ShareBabyActivity refused = launch(ShareBabyActivity.class, shareOff);
        refused.getTxtTitleRight().performClick();
        // The menu string is taken from the earlier share screen, since any context resolves the
        // same resource.
        tapMenu(share.getString(R.string.wechat_friend));
        confirmAlert();
        // Confirming the refusal starts the baby's edit screen instead of sharing.
        next(refused, UpdateBabyActivity.class);
    }

    /** Picks from the album a picture of a QR code holding text. */
    private static void pickCode(ScanActivity scan, String text) throws Exception {
        // Writes a 300-pixel QR code of the text as a PNG into the scan screen's cache dir, so
        // that a file URI can point at it.
        File picture = new File(scan.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QRCodeEncoder.syncEncodeQRCode(text, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scan.getTxtTitleRight().performClick();
        // The title bar's right text starts the album pick for a result. receiveResult then hands
        // RESULT_OK with the picture's file URI back to the scan screen, as if the user had chosen
        // it.
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void scanningAShareCodeFromTheAlbumJoinsTheBaby() throws Exception {
        BabyInfo baby = signInWithBaby("wx-b15-owner", "果果");
        signIn("wx-b15");
        // Granting camera and storage up front lets the scan screen open without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ScanActivity scan = launch(ScanActivity.class, null);

        pickCode(scan, "http://example.org/share/" + baby.getBabyId());
        // A code whose link has an unrecognised host is refused by toast, and the scan screen
        // stays open.
        assertEquals("暂不支持该二维码！", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        pickCode(scan, "http://share.host.example:8085/share/" + baby.getBabyId());
        // A recognised host and path makes the scan screen start a link and finish. The test
        // resolves that intent through the package manager rather than reading a class from it.
        Intent link = shadowOf(scan).getNextStartedActivity();
        assertTrue(scan.isFinishing());
        assertEquals(ApplyJoinBabyActivity.class.getName(), scan.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        ApplyJoinBabyActivity apply = launch(ApplyJoinBabyActivity.class, link);
        // The join screen loads the baby named in the link; submitting joins it, finishes the
        // screen and makes the baby current.
        waitFor(() -> shownTexts(screen(apply)).contains("果果"));
        apply.findViewById(R.id.btnSubmit).performClick();
        waitFor(apply::isFinishing);
        assertEquals(baby.getBabyId(), MyApp.getInstance().getBabyInfo().getBabyId());
        assertEquals(List.of("果果"), backendBabies());
    }

    @Test
    public void joinLinkOpenedSignedOutShowsTheBabyOnceSignedIn() throws Exception {
        BabyInfo baby = signInWithBaby("wx-b15-link-owner", "可可");
        // The owner is signed out before the link opens, so the screen starts in its signed-out
        // view.
        MyApp.getInstance().setUserInfo(null);
        ApplyJoinBabyActivity apply = launch(ApplyJoinBabyActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("szbr://app.example/share?babyId=" + baby.getBabyId() + "?from=singlemessage")));
        // The link carries the baby id followed by a further "?from=" part, and the baby's name
        // stays hidden until someone signs in.
        assertTrue(apply.findViewById(R.id.viewUnLogin).isShown());
        assertFalse(shownTexts(screen(apply)).contains("可可"));
        signIn("wx-b15-link");
        // Posts a CommonEvent with this code after the sign-in, and the wait then sees the baby's
        // name appear on the open screen.
        EventBus.getDefault().post(new CommonEvent(36865));
        waitFor(() -> shownTexts(screen(apply)).contains("可可"));
    }
}
