/*
 * Builds an ongoing notification with up to four shortcut slots, filled from the list returned by
 * Util.getFastCtrlRecordTypeList(), and handles taps on those slots. The constructor gets the
 * notification manager, creates the channel and registers an inner broadcast receiver on the given
 * context. onDestroy cancels the notification and unregisters that receiver. openNotification
 * checks notification permission and, on Android 8.0 and later, the channel state, then either
 * posts the notification or shows a dialog that leads to settings. postCustomNotification stores
 * the list in typeInfoList, and the receiver indexes that same field by the tapped slot, so a tap
 * resolves against the list from the most recent post.
 */
package com.cn.quanerel.baby.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;

import com.cn.quanerel.baby.BaseActivity;
import com.cn.quanerel.baby.MyApp;
import com.cn.quanerel.baby.R;
import com.cn.quanerel.baby.activity.LoginActivity;
import com.cn.quanerel.baby.bean.TypeInfo;
import com.cn.quanerel.baby.util.Util;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.AlertWidget;

import java.util.ArrayList;
import java.util.List;

public class FastCtrlHelper {
    public static final String CHANNEL_ID = "fast_ctrl";
    private static final String CHANNEL_NAME = "快捷入口";
    /**
     * Fixed notification id: 0x0001 + 0x0010 + 0x0100 + 0x1000 = 0x1111 (4369). Reusing it makes
     * each notify replace the previous shortcut notification, and lets cancel remove it.
     */
    private static final int NOTIFY_ID = 0x0001 + 0x0010 + 0x0100 + 0x1000;
    /**
     * Used for the system service, receiver registration, the settings dialog and resource lookups
     * for the whole life of the helper.
     */
    private Context context;
    private ButtonBroadcastReceiver mBtnReceiver;
    private NotificationManager notificationManager;
    /**
     * Shared between postCustomNotification, which fills it, and ButtonBroadcastReceiver, which
     * reads slot positions from it; it is null until the first post.
     */
    private List<TypeInfo> typeInfoList;
    /**
     * Holds the dialog currently shown by showNoPermissionAlert(), so a repeat call can close it
     * before opening a new one.
     */
    private AlertWidget alertWidgetStatus;

    public FastCtrlHelper(Context context) {
        this.context = context;
        initNotificationManager();
        registerReceiver();
    }

    private void initNotificationManager() {
        // Lazy setup, so the channel is created only when the manager is first obtained here;
        // later calls do nothing.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Channels are only used from Android 8.0. If a channel with this id already
                    // exists, the platform keeps the importance the user set, so this call cannot
                    // turn a disabled channel back on.
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
                    notificationManager.createNotificationChannel(channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes four fixed entries, for types 1, 20, 15 and 18 with names from Const.TYPE_MAP, as the
     * saved shortcut list, in the order the notification slots would show them.
     */
    private void initTestData() {
        List<TypeInfo> testVal = new ArrayList<>();
        testVal.add(new TypeInfo(1, Const.TYPE_MAP.get(1)));
        testVal.add(new TypeInfo(20, Const.TYPE_MAP.get(20)));
        testVal.add(new TypeInfo(15, Const.TYPE_MAP.get(15)));
        testVal.add(new TypeInfo(18, Const.TYPE_MAP.get(18)));
        Util.saveFastCtrlRecordType(testVal);
    }

    /**
     * Listens for the same custom action that each slot's PendingIntent broadcasts. An exception
     * is printed and swallowed, which leaves the helper without tap handling.
     */
    private void registerReceiver() {
        try {
            mBtnReceiver = new ButtonBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.notification.intent.action.ButtonClick");
            context.registerReceiver(mBtnReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************************
     * 快捷入口
     ******************************************************************************************/

    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean channelEnabled() {
        // Needs API 26 or later, as the annotation requires, so callers must check the version
        // first, as openNotification does.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        //本渠道尚未创建时视为已开启
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            return true;
        }
        //如果不为空，则判断用户是否禁用渠道
        boolean isOpen = notificationManager.getNotificationChannel(CHANNEL_ID).getImportance()
                != NotificationManager.IMPORTANCE_NONE;
        return isOpen;
    }

    /**
     * 关闭快捷入口
     *
     * @param showToast
     */
    public void closeNotification(boolean showToast) {
        // Without a manager nothing is cancelled and no toast is shown, even when showToast is
        // true.
        if (notificationManager != null) {
            try {
                notificationManager.cancel(NOTIFY_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (showToast) {
                SZToast.success("已关闭通知栏快捷入口！");
            }
        }
    }

    /**
     * Cancels the notification before unregistering the receiver, so no slot is left visible once
     * taps are no longer handled. An unregister failure, such as a receiver that was never
     * registered, is caught here.
     */
    public void onDestroy() {
        try {
            closeNotification(false);
            context.unregisterReceiver(mBtnReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启快捷入口
     *
     * @param showToast
     */
    public void openNotification(boolean showToast) {
        //如果检查到没有通知权限
        if (!SZUtil.checkNotification(context)) {
            //弹窗引导去开启
            showNoPermissionAlert();
            // Nothing is posted while app notifications are off; the dialog is the only result.
            return;
        }
        //如果是Android8.0及以上版本
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //判断渠道
            if (!channelEnabled()) {
                //弹窗引导去开启
                showNoPermissionAlert();
                // A user-disabled channel (importance NONE) is treated like missing permission,
                // because a post to it would not be shown.
                return;
            }
        }
        //开启通知栏快捷入口
        postCustomNotification();
        // The confirmation toast appears only on Android 8.0 and later; on older versions the call
        // is silent even when showToast is true.
        if (showToast && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SZToast.infoLong("已开启快捷入口！");
        }
    }

    /**
     * Re-reads the saved list on every call. When SZValidatorUtil.isValidList rejects it, nothing
     * is posted or cancelled, so an earlier notification stays as it was.
     */
    public void postCustomNotification() {
        initNotificationManager();
        typeInfoList = Util.getFastCtrlRecordTypeList();
        if (SZValidatorUtil.isValidList(typeInfoList)) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.layout_notification_fast_ctrl);
            TypeInfo info;
            Notification.Builder builder;
            Notification notification;
            // Slot i uses the views numbered i+1. Case 0 hides slots 2 to 4 first, so unused slots
            // stay hidden for shorter lists. For example, a list of two shows slots 1 and 2 only.
            // An index of 4 or more matches no case.
            for (int i = 0; i < typeInfoList.size(); i++) {
                info = typeInfoList.get(i);
                switch (i) {
                    case 0:
                        remoteViews.setViewVisibility(R.id.lltFastCtrl1, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.lltFastCtrl2, View.GONE);
                        remoteViews.setViewVisibility(R.id.lltFastCtrl3, View.GONE);
                        remoteViews.setViewVisibility(R.id.lltFastCtrl4, View.GONE);
                        remoteViews.setTextViewText(R.id.txtFastCtrl1, info.getName());
                        remoteViews.setImageViewResource(R.id.imgFastCtrl1,
                                Const.ICON_MAP.get(info.getType()));
                        break;
                    case 1:
                        remoteViews.setViewVisibility(R.id.lltFastCtrl2, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.txtFastCtrl2, info.getName());
                        remoteViews.setImageViewResource(R.id.imgFastCtrl2,
                                Const.ICON_MAP.get(info.getType()));
                        break;
                    case 2:
                        remoteViews.setViewVisibility(R.id.lltFastCtrl3, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.txtFastCtrl3, info.getName());
                        remoteViews.setImageViewResource(R.id.imgFastCtrl3,
                                Const.ICON_MAP.get(info.getType()));
                        break;
                    case 3:
                        remoteViews.setViewVisibility(R.id.lltFastCtrl4, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.txtFastCtrl4, info.getName());
                        remoteViews.setImageViewResource(R.id.imgFastCtrl4,
                                Const.ICON_MAP.get(info.getType()));
                        break;
                }
                // Each slot broadcasts the layout id of its own container. The request code is the
                // entry's type, so different types get separate PendingIntents, and
                // FLAG_UPDATE_CURRENT refreshes the extras. Two entries of the same type would
                // share one PendingIntent, and the later slot id would win.
                Intent intent = new Intent("com.notification.intent.action.ButtonClick");
                intent.putExtra("ButtonId", getClickViewId(i));
                PendingIntent pIntent = PendingIntent.getBroadcast(context, info.getType(),
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(getClickViewId(i), pIntent);
            }
            // The channel is created again before building, because the 8.0+ builder needs the
            // channel id to exist in order to show the notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
                notificationManager.createNotificationChannel(channel);
                builder = new Notification.Builder(context, CHANNEL_ID);
            }
            else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(R.mipmap.ic_app);
            builder.setContentTitle("快捷入口");
            builder.setContent(remoteViews);
            builder.setAutoCancel(false);
            // Ongoing and not auto-cancel keep the entry pinned in the shade until
            // cancel(NOTIFY_ID) runs.
            builder.setOngoing(true);
            // Priority only affects versions before 8.0; from 8.0 the channel's MIN importance
            // decides how it is shown.
            builder.setPriority(Notification.PRIORITY_HIGH);
            notification = builder.build();
            notificationManager.notify(NOTIFY_ID, notification);
        }
    }

    /**
     * Closes any dialog this helper already shows, so repeated permission failures don't stack
     * dialogs. The confirm button opens the notification settings for CHANNEL_ID.
     */
    public void showNoPermissionAlert() {
        if (alertWidgetStatus != null) {
            alertWidgetStatus.close();
        }
        alertWidgetStatus = new AlertWidget(context);
        alertWidgetStatus.setTitle("温馨提示");
        alertWidgetStatus.setContent("您还没有开启通知权限，请先开启！");
        alertWidgetStatus.setOKListenerWithCancelDefault("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SZUtil.openNotificationSetting(context, CHANNEL_ID);
            }
        });
        alertWidgetStatus.show();
    }

    /**
     * Builds the dialog on the caller's context and does not keep it in alertWidgetStatus, so
     * earlier dialogs are not closed by this overload.
     */
    public void showNoPermissionAlert(Context context) {
        AlertWidget alertWidgetStatus = new AlertWidget(context);
        alertWidgetStatus.setTitle("温馨提示");
        alertWidgetStatus.setContent("您还没有开启通知权限，请先开启！");
        alertWidgetStatus.setOKListenerWithCancelDefault("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SZUtil.openNotificationSetting(context, CHANNEL_ID);
            }
        });
        alertWidgetStatus.show();
    }

    /**
     * Maps slot index 0 to 3 to the container view that gets the click handler; any other index
     * gives 0, which matches no case in the receiver.
     */
    private int getClickViewId(int imgId) {
        int viewId = 0;
        switch (imgId) {
            case 0:
                viewId = R.id.lltFastCtrl1;
                break;
            case 1:
                viewId = R.id.lltFastCtrl2;
                break;
            case 2:
                viewId = R.id.lltFastCtrl3;
                break;
            case 3:
                viewId = R.id.lltFastCtrl4;
                break;
        }
        return viewId;
    }

    /**
     * An inner class, so it reads the outer helper's typeInfoList rather than reloading the saved
     * list.
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.notification.intent.action.ButtonClick")) {
                int id = intent.getIntExtra("ButtonId", 0);
                // Logged-out users are sent to login instead of the shortcut; the cast needs the
                // receive context to be a BaseActivity.
                if (MyApp.getInstance().getUserInfo() == null) {
                    ((BaseActivity) context).startActivity(LoginActivity.class);
                } else {
                    // The extra holds the container id, which is mapped back to a list index; each
                    // branch opens that entry's add screen and then collapses the notification
                    // shade. A missing extra gives 0, which matches no case.
                    switch (id) {
                        case R.id.lltFastCtrl1:
                            typeInfoList.get(0).toAddActivity();
                            Util.collapseNotification(context);
                            break;
                        case R.id.lltFastCtrl2:
                            typeInfoList.get(1).toAddActivity();
                            Util.collapseNotification(context);
                            break;
                        case R.id.lltFastCtrl3:
                            typeInfoList.get(2).toAddActivity();
                            Util.collapseNotification(context);
                            break;
                        case R.id.lltFastCtrl4:
                            typeInfoList.get(3).toAddActivity();
                            Util.collapseNotification(context);
                            break;
                    }
                }
            }
        }
    }
}
