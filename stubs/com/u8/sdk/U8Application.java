package com.u8.sdk;

import android.app.Application;

/** Stand-in for the U8 plug-in host's application: it starts the application plug-in named in meta-data. */
public class U8Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        U8SDK.getInstance().onAppCreate(this);
    }
}
