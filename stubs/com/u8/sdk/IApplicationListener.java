package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

/** Stand-in for the U8 plug-in host's application plug-in type (see U8Application). */
public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context context);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onTerminate();
}
