package com.quickgame.android.sdk.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the QuickGame SDK's push manager: it posts real Android notifications. With no
 * push service here, getCallback gives tests the callback that the service would call.
 */
public class FirebaseManager {
    private static final String CHANNEL_ID = "push";
    private static int notificationId;
    private final Context context;
    private final HWFirebaseCallback callback;

    public FirebaseManager(Context context, HWFirebaseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public HWFirebaseCallback getCallback() {
        return callback;
    }

    public void sendNotification(String title, String body, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(++notificationId, notification);
    }
}
