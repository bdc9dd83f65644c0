package com.u8.sdk;

import android.content.Intent;

/** Stand-in for the U8 plug-in host's activity callback type: U8SDK relays the game activity's events to it. */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onStart();

    void onRestart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
