/*
 * Turns each received push into a system notification whose tap opens the subclass's
 * SZUMessageActivity. The raw message JSON is passed on unchanged in the tap intent, so the
 * activity parses the same body again. Any failure is logged and no notification is shown.
 */
package com.cn.quanerel.common.umeng;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.cn.quanerel.util.SZUtil;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 收到友盟推送后显示通知，点击打开 getUMessageActivity()
 */
public abstract class SZUmengNotificationService extends UmengMessageService {

    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String body = intent.getStringExtra(SZUMessageActivity.EXTRA_MESSAGE_BODY);
            UMessage message = new UMessage(new JSONObject(body));
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a notification needs a channel; creating one again with an
                // existing id is harmless, so it runs on every message.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            // NEW_TASK is needed because a service context starts the activity.
            Intent clickIntent = new Intent(context, getUMessageActivity())
                    .putExtra(SZUMessageActivity.EXTRA_MESSAGE_BODY, body)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // One id serves as both notification id and PendingIntent request code. The same
            // msg_id replaces its earlier notification, while distinct ids keep
            // FLAG_UPDATE_CURRENT from overwriting another notification's body. Without msg_id the
            // clock, truncated to int, is used.
            int id = message.msg_id == null ? (int) System.currentTimeMillis() : message.msg_id.hashCode();
            builder.setSmallIcon(getSmallIcon())
                    .setContentTitle(message.title)
                    .setContentText(message.text)
                    .setTicker(message.ticker)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, id, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            manager.notify(id, builder.build());
        } catch (Exception e) {
            SZUtil.logError("推送消息无法显示：" + e);
        }
    }

    /**
     * 点击通知打开的界面
     */
    public abstract Class<? extends SZUMessageActivity> getUMessageActivity();

    /**
     * 通知的小图标
     */
    public abstract int getSmallIcon();
}
