/*
 * Reports whether this app's notifications are enabled, by asking NotificationManagerCompat for
 * the given Context.
 */
package com.zenredex.app.renzi_personal.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class MobileTerminalUtils {

    /*是否开启了本应用的通知*/
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
