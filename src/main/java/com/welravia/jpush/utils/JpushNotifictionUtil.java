/*
 * Registers a custom JPush notification style under a builder id that the caller chooses.
 */
package com.welravia.jpush.utils;

import android.content.Context;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.welravia.jpush.R;

/**
 * 设置自定义通知样式
 */
public class JpushNotifictionUtil {

    /**
     * Builds the notification from the layout resource passed as notifcationLayoutIconId and binds
     * its icon, title and text to the views R.id.icon, R.id.title and R.id.text. It sets both
     * icons from the given drawable ids and stores the builder under notificationPrimaryLevel.
     */
    public static void customPushNotification(Context context, int notificationPrimaryLevel,
                                              int notifcationLayoutIconId, int statusBarIcon, int layoutIcon) {
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, notifcationLayoutIconId,
                R.id.icon, R.id.title, R.id.text);
        builder.statusBarDrawable = statusBarIcon;//设置状态栏图标
        builder.layoutIconDrawable = layoutIcon;
        JPushInterface.setPushNotificationBuilder(notificationPrimaryLevel, builder);
    }
}
