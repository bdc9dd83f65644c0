package com.u8.sdk.plugin;

import android.util.Log;

/** Stand-in for the U8 plug-in host's push wrapper (see com.u8.sdk.U8SDK): no push plug-in is loaded. */
public class U8Push {
    private static U8Push instance;

    public static U8Push getInstance() {
        if (instance == null) {
            instance = new U8Push();
        }
        return instance;
    }

    public void startPush() {
        Log.d("U8SDK", "startPush: no push plug-in");
    }
}
