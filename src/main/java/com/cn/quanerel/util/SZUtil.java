/*
 * Gathers static helpers that reach the application context through SZManager unless a context is
 * passed in. Package facts come from PackageManager and fall back to 0, empty text or null when
 * the package is not found; several intents to other apps are started inside try blocks that toast
 * or return false. The agree alert and the full-screen viewer build their views in code; the
 * viewer saves pictures through SaveNetPhotoUtil, and the banner loads through SZImageLoader.
 * Usage state lives in SZXmlUtil files: privacy_alert, isOldUser (first use time and old-user
 * flag, read together by canShowAd), sign (a date per user) and setting.
 */
package com.cn.quanerel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cn.quanerel.SZManager;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cn.quanerel.bean.MaterialsInfo;

import cn.bingoogolapple.bgabanner.BGABanner;

import java.util.ArrayList;
import java.util.Collections;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: logging, device and app facts, display, the protocol alerts,
 * and the usage state kept in SZXmlUtil files.
 */
public class SZUtil {

    /**
     * One tag for log and logError, so both can be filtered together.
     */
    private static final String TAG = "SZ";
    /**
     * The page size of the lists.
     */
    private static final int PAGE_LENGTH = 30;
    /**
     * 86 400 000 ms, compared with the time elapsed since firstUseTime.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    /**
     * Accepts any 11 digits starting with 1, wider than the mobile pattern of SZValidatorUtil,
     * which needs a second digit from 3 to 9; 12000000000 passes only here.
     */
    private static final Pattern PHONE_WITH_TEST = Pattern.compile("^1\\d{10}$");

    /**
     * Every helper without a context parameter reads the context here.
     */
    private static Context getContext() {
        return SZManager.getInstance().getContext();
    }

    /**
     * String.valueOf makes a null message print as the text null.
     */
    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Flags 0 asks for the basic record only; versionCode and versionName are all that is read
     * from it.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * A manifest meta-data value, null when absent.
     */
    public static String getAppMetaDataString(Context context, String key) {
        try {
            // GET_META_DATA is needed for metaData to be filled; with no meta-data tags it stays
            // null, hence the check.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Only whether the lookup succeeds matters; the returned info is dropped.
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchAPP(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Lets a context that is not an activity start the app, since that needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getYScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Index 1 of the location array holds y; index 0 holds x.
        return location[1];
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the view there is no window token to hide the keyboard from.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The view as drawn now, at its laid-out size.
     */
    public static Bitmap getBitmapFromView(View view) {
        // Math.max(1, …) keeps createBitmap from rejecting a size of 0 for a view not yet laid
        // out; such a view gives a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A JPEG of at most 150 px a side and under 32 KB, the limit of a WeChat share thumbnail.
     */
    public static byte[] getBitmapWeChatShareThumbnail(Bitmap bitmap) {
        // Scales the longer side to 150 and never enlarges: 600×300 gives scale 0.25, so 150×75,
        // while 100×80 keeps scale 1.
        float scale = Math.min(1f, 150f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        // Quality drops by 10 from 90 while the JPEG is over 32 KB; the last try is quality 10,
        // and whatever it gives is returned even if still larger.
        do {
            // reset drops the previous attempt so size measures only the current one.
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > 32 * 1024 && quality > 0);
        return out.toByteArray();
    }

    /**
     * Adds the picture to the gallery; false when it could not be written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps names apart between saves.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            try {
                // Returns what compress reports at quality 100; finally closes the stream even
                // when compress throws.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void copyClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The clip label is null; only the text is used.
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * An alert asking to agree to one protocol; the protocol name opens its page in webActivity,
     * the button agrees.
     */
    public static void showAgreeProtocolAlert(Activity activity, String btnTxt, String name, String url,
                                              Class<?> webActivity, View.OnClickListener onAgree) {
        // Passes one-element arrays; names and urls are read by the same index in showAgreeAlert,
        // so they must match in length.
        showAgreeAlert(activity, btnTxt, new String[]{name}, new String[]{url}, webActivity, onAgree);
    }

    public static void showAgreeTwoProtocolAlert(Activity activity, String btnTxt, String name1, String url1,
                                                 String name2, String url2, Class<?> webActivity, View.OnClickListener onAgree) {
        showAgreeAlert(activity, btnTxt, new String[]{name1, name2}, new String[]{url1, url2}, webActivity, onAgree);
    }

    /**
     * Builds the message from the prefix, then each name, with a joiner between names, and puts a
     * clickable span over exactly the characters of each name.
     */
    private static void showAgreeAlert(final Activity activity, String btnTxt, String[] names, final String[] urls,
                                       final Class<?> webActivity, final View.OnClickListener onAgree) {
        SpannableStringBuilder text = new SpannableStringBuilder("请阅读并同意");
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                text.append("和");
            }
            // Captured per iteration so each span opens its own url, not the one of the last name.
            final String url = urls[i];
            // start is read before the append so the span begins at the name's first character.
            int start = text.length();
            text.append(names[i]);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(activity, webActivity);
                    // The extra key is the target's simple class name, as SZBaseActivity reads it.
                    intent.putExtra(webActivity.getSimpleName(), url);
                    activity.startActivity(intent);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView message = new TextView(activity);
        int padding = dip2px(20);
        message.setPadding(padding, padding, padding, 0);
        message.setText(text);
        // Without LinkMovementMethod the spans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(message)
                .setNegativeButton("取消", null)
                .setPositiveButton(btnTxt, null)
                .create();
        dialog.show();
        // getButton returns the button only after show, hence this order; the listener set here
        // dismisses first and then calls onAgree, while the negative button only dismisses.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onAgree != null) {
                    onAgree.onClick(v);
                }
            }
        });
    }

    public static void showBigImg(Activity activity, String url, ImageView srcImageView) {
        // One picture at index 0, with no source views.
        showBigImg(activity, 0, Collections.singletonList(url), srcImageView, null);
    }

    public static void showBigImg(Activity activity, int index, List<String> urls, ImageView srcImageView, List<ImageView> srcImageViews) {
        // Long-press saving and the index text are on by default.
        showBigImg(activity, index, urls, srcImageView, srcImageViews, true, true);
    }

    /**
     * Shows the pictures full screen from the one at index, swiped through; a tap closes the
     * viewer. isCanSave lets a long press save the picture shown, isShowIndex shows "2/5".
     */
    public static void showBigImg(final Activity activity, int index, final List<String> urls, ImageView srcImageView,
                                  List<ImageView> srcImageViews, final boolean isCanSave, boolean isShowIndex) {
        // Nothing is shown without an activity or with a null or empty list.
        if (activity == null || !SZValidatorUtil.isValidList(urls)) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(activity);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView txtIndex = new TextView(activity);
        txtIndex.setTextColor(Color.WHITE);
        // The index text shows only when asked for and with two or more pictures.
        txtIndex.setVisibility(isShowIndex && urls.size() > 1 ? View.VISIBLE : View.GONE);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = dip2px(30);
        root.addView(txtIndex, indexParams);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the ImageView that instantiateItem returned.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Loads are bound to the activity, so they follow its lifecycle.
                Glide.with(activity).load(urls.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if (isCanSave) {
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // position is the page's own, so a long press saves the picture of
                            // that page.
                            SaveNetPhotoUtil.savePhoto(activity, urls.get(position));
                            return true;
                        }
                    });
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                txtIndex.setText((position + 1) + "/" + urls.size());
            }
        });
        // Clamps index into 0..size-1: index 7 with 5 urls starts at 4, shown as 5/5; -2 starts at
        // 0.
        int start = Math.max(0, Math.min(index, urls.size() - 1));
        // Sets the text of the starting page, e.g. start 1 of 3 gives 2/3; the listener updates it
        // on later page changes.
        txtIndex.setText((start + 1) + "/" + urls.size());
        viewPager.setCurrentItem(start, false);
        dialog.setContentView(root);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Fills the banner (a BGABanner) with one picture per material and hands clicks and page
     * changes to the listeners; without materials the banner is hidden.
     */
    public static void setMaterialsBanner(Activity activity, View banner, List<MaterialsInfo> materialsInfoList, SZImageLoader imageLoader,
                                          BGABanner.Delegate delegate, ViewPager.OnPageChangeListener onPageChangeListener) {
        // A null or empty list hides the banner and leaves its earlier data in place.
        if (!SZValidatorUtil.isValidList(materialsInfoList)) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        List<View> views = new ArrayList<>();
        for (MaterialsInfo materialsInfo : materialsInfoList) {
            // Each picture sits in its own RelativeLayout, filled by a center-cropped ImageView,
            // giving one view per material in list order.
            RelativeLayout item = new RelativeLayout(activity);
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageLoader.load(imageView, materialsInfo.getImage());
            views.add(item);
        }
        // banner must be a BGABanner or the cast throws; views and materials are passed together
        // so each page keeps its own material.
        BGABanner bgaBanner = (BGABanner) banner;
        bgaBanner.setData(views, materialsInfoList);
        bgaBanner.setDelegate(delegate);
        bgaBanner.setOnPageChangeListener(onPageChangeListener);
    }

    public static void openSystemWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed start, as when no app handles the url, turns into a warning toast instead of an
        // exception.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            SZToast.warning("未找到可以打开网页的应用");
        }
    }

    /**
     * Opens QQ on the group of the key; false when QQ cannot take it.
     */
    public static boolean joinQQGroup(Activity activity, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Any failure to start, as when no app handles the scheme, gives false.
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void launchCurrentAppStoreForComment(Activity activity) {
        // The market link names this app's own package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            SZToast.warning("未找到应用市场");
        }
    }

    public static boolean checkNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also false when the system service is missing.
        return manager != null && manager.areNotificationsEnabled();
    }

    /**
     * The system's notification page of the channel, or of the app when no channel is given.
     */
    public static void openNotificationSetting(Context context, String channelId) {
        Intent intent;
        // Channel pages exist only from Android 8 (O); on earlier versions, or with a null
        // channel, the app's page opens.
        if (channelId != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        } else {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        }
        // The package extra is added in both branches.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 13812345678 gives 138****5678; shorter text is returned as it is.
     */
    public static String getHidePhoneStr(String phone) {
        // Null or fewer than 11 characters come back unchanged; longer text keeps its first 3 and
        // last 4 characters around the stars.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Seconds as HH:mm:ss.
     */
    public static String getHMSTime(long seconds) {
        // 3725 s gives 01:02:05; hours are not wrapped at 24, so 90000 s gives 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * At most two decimals, without trailing zeros: 120.0 gives "120", 1.255 gives "1.26".
     */
    public static String getDoubleShow(double value) {
        // Double.toString gives the shortest decimal text, so 1.255 is rounded as written rather
        // than as its binary value.
        BigDecimal d = new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Any value that rounds to zero, such as -0.001, gives "0".
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    public static boolean isUrlPath(String path) {
        // True only for absolute http or https links, so object names and file paths give false.
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * A mobile number, or an 11-digit test number starting with 1.
     */
    public static boolean isValidPhoneWithTestPhone(String phone) {
        // trim lets surrounding spaces pass both checks.
        return SZValidatorUtil.isMobile(phone) || (phone != null && PHONE_WITH_TEST.matcher(phone.trim()).matches());
    }

    /**
     * The URL of an uploaded avatar object: the upload endpoint of the manifest (ENDPOINT) and
     * the object name; null without an object.
     */
    public static String getUserCenterAvatarUrl(String objName) {
        if (!SZValidatorUtil.isValidString(objName)) {
            return null;
        }
        // A full link is returned as it is.
        if (isUrlPath(objName)) {
            return objName;
        }
        // ENDPOINT is read from the manifest meta-data; without it the bare object name is
        // returned.
        String endpoint = getAppMetaDataString(getContext(), "ENDPOINT");
        if (endpoint == null) {
            return objName;
        }
        // A slash is added only when the endpoint does not already end with one.
        return endpoint + (endpoint.endsWith("/") ? "" : "/") + objName;
    }

    /**
     * The length that reloads every page loaded so far in one request: whole pages, at least one.
     */
    public static int getRequestLength(List<?> list) {
        int size = list == null ? 0 : list.size();
        // Ceiling division: 0 items give 1 page, 30 give 1, and 31 give 2, so a length of 60.
        int pages = Math.max(1, (size + PAGE_LENGTH - 1) / PAGE_LENGTH);
        return pages * PAGE_LENGTH;
    }

    /**
     * Whether the user agreed to the privacy alert (file privacy_alert, key isAgree).
     */
    public static boolean isAgreePrivacy() {
        return new SZXmlUtil("privacy_alert").getBoolean("isAgree");
    }

    public static void setFirstUseTimeIfNotSet() {
        SZXmlUtil xmlUtil = new SZXmlUtil("isOldUser");
        // Written only once; later calls keep the first time, so isUsedByOneDay counts from the
        // first call.
        if (!SZValidatorUtil.isValidString(xmlUtil.getString("firstUseTime"))) {
            xmlUtil.put("firstUseTime", String.valueOf(System.currentTimeMillis()));
        }
    }

    public static boolean isOldUser() {
        return new SZXmlUtil("isOldUser").getBoolean("isOldUser");
    }

    public static void setOldUser() {
        new SZXmlUtil("isOldUser").put("isOldUser", true);
    }

    /**
     * True once a day has passed since the first use.
     */
    public static boolean isUsedByOneDay() {
        // The time is stored as milliseconds in text, as setFirstUseTimeIfNotSet writes it.
        String firstUseTime = new SZXmlUtil("isOldUser").getString("firstUseTime");
        if (!SZValidatorUtil.isValidString(firstUseTime)) {
            return false;
        }
        // Stored at 0 and now 86 400 000 gives exactly ONE_DAY, so true.
        return System.currentTimeMillis() - Long.parseLong(firstUseTime) >= ONE_DAY;
    }

    /**
     * Ads are for users past their first day or marked old.
     */
    public static boolean canShowAd() {
        return isOldUser() || isUsedByOneDay();
    }

    public static void sign(String userId) {
        // One key per user holding today's date; signing again on the same day writes the same
        // value.
        new SZXmlUtil("sign").put(userId, today());
    }

    public static boolean isSignToday(String userId) {
        // today() is the receiver, so a null stored value gives false instead of throwing.
        return today().equals(new SZXmlUtil("sign").getString(userId));
    }

    private static String today() {
        // The date comes from the default time zone, so a new day starts at local midnight.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Whether the stored user matches the server (file setting, key synchronizationUserInfo).
     */
    public static void setSynchronizationUserInfo(boolean isSynchronization) {
        new SZXmlUtil("setting").put("synchronizationUserInfo", isSynchronization);
    }

    /**
     * The parameters of an error usage event; null values are left out.
     */
    public static Map<String, String> getErrorEventMap(String source, String errorId, String statusCode, String errorMsg) {
        // A new map on each call; a null value leaves its key out rather than mapping it to null.
        Map<String, String> map = new HashMap<>();
        putNotNull(map, "source", source);
        putNotNull(map, "errorId", errorId);
        putNotNull(map, "statusCode", statusCode);
        putNotNull(map, "errorMsg", errorMsg);
        return map;
    }

    private static void putNotNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
