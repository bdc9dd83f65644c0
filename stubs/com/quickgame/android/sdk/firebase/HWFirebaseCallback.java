package com.quickgame.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

/** Stand-in for the QuickGame SDK's push callback (see QuickGameManager). */
public interface HWFirebaseCallback {
    void onGetToken(boolean isSuccess, String token);

    void onNewToken(String token);

    void onMessageReceived(RemoteMessage remoteMessage);
}
