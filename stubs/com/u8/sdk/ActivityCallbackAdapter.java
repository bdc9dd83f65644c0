package com.u8.sdk;

/** Stand-in for the U8 plug-in host's base of activity callbacks (see U8SDK). */
public abstract class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
