/*
 * Builds and posts a notification whose tap fires the given intent, and can clear them all.
 * Instances keep a Context for posting, while clearing is static. Both reach NotificationManager
 * through the application context.
 */
package com.obtevex.y.series.tv.mx.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/**
 * Posts the push messages as notifications; the app targets SDK 23, so no channel is needed.
 */
public class NotificationUtils {

    /**
     * The one fixed id means each new message replaces the last one shown.
     */
    private static final int NOTIFICATION_ID = 100;
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier pending intent, so the tap
        // carries this call's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timeStamp)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager(mContext).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Cancels every notification of the app, not only NOTIFICATION_ID.
     */
    public static void clearNotifications(Context context) {
        manager(context).cancelAll();
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
