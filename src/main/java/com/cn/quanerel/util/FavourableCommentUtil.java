package com.cn.quanerel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Asks a user who keeps using the app for a rating in the app store, or for feedback. The time
 * of the last use (a saved record) decides when the screens ask; a user who went to rate is not
 * asked again.
 */
public class FavourableCommentUtil {

    private static SZXmlUtil getXml() {
        return new SZXmlUtil("favourable_comment");
    }

    public static void setUsed() {
        getXml().put("usedTime", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 0 before the first use.
     */
    public static long getUsedTime() {
        String usedTime = getXml().getString("usedTime");
        return SZValidatorUtil.isValidString(usedTime) ? Long.parseLong(usedTime) : 0;
    }

    public static void showFavourableComment(Activity activity, Class<?> feedbackActivity) {
        showFavourableComment(activity, feedbackActivity, true, true);
    }

    /**
     * isShowFeedback offers the feedback page besides rating; isCancelable lets a touch outside
     * close the question.
     */
    public static void showFavourableComment(final Activity activity, final Class<?> feedbackActivity,
                                             boolean isShowFeedback, boolean isCancelable) {
        if (getXml().getBoolean("isCommented")) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("喜欢我们吗？")
                .setMessage("给我们一个好评，鼓励我们做得更好吧~")
                .setCancelable(isCancelable)
                .setPositiveButton("去好评", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getXml().put("isCommented", true);
                        SZUtil.launchCurrentAppStoreForComment(activity);
                    }
                })
                .setNegativeButton("以后再说", null);
        if (isShowFeedback) {
            builder.setNeutralButton("我要吐槽", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(activity, feedbackActivity));
                }
            });
        }
        builder.show();
    }
}
