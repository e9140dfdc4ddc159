/*
 * Reports whether the user currently allows this app to post notifications, by asking the support
 * library's NotificationManagerCompat.
 */
package core.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限
 */
public class NotificationsUtils {

    /**
     * 本应用的通知是否开着
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
