package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's message bridge: with no engine to receive it, each message is
 * logged under one tag, so a run shows what Unity receives.
 */
public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    /**
     * Unity would invoke the method; this only logs.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
