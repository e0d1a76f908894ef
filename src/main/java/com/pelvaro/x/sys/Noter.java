/*
 * Posts a status-bar notification with the app's own icon whose tap fires the given PendingIntent.
 */
package com.pelvaro.x.sys;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

public class Noter {

    // one id, so a newer message replaces the older
    private static final int ID = 1;

    public static void pushMessage(Context context, String topTitle, String itemTitle, String itemText, PendingIntent intent) {

        // The ticker shows the top title while the expanded entry shows item title and text;
        // setAutoCancel removes the notification once it is tapped.
        Notification notification = new Notification.Builder(context)
                .setTicker(topTitle)
                .setContentTitle(itemTitle)
                .setContentText(itemText)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(ID, notification);
    }

}
