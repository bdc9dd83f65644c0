package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.u8.sdk.verify.UToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the U8 plug-in host, which can't be had here. It loads the plug-ins named in the
 * app's meta-data, keeps the game activity, its listener and the activity callback that a plug-in
 * registers, relays the activity's events to that callback and the plug-ins' results to the
 * listener, and plays the U8 server's plain sign-in after each login result.
 */
public class U8SDK {
    private static U8SDK instance;
    private Application application;
    private Activity context;
    private SDKParams sdkParams;
    private IU8SDKListener listener;
    private IActivityCallback activityCallback;
    private IUser user;
    private IPay pay;
    /** The U8 server's user ids, by SDK user id. */
    private final Map<String, Integer> userIDs = new HashMap<String, Integer>();

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    /** Called by U8Application: keeps the application and starts the application plug-in. */
    public void onAppCreate(Application application) {
        this.application = application;
        ((IApplicationListener) newPlugin(metaData(application), "U8_APPLICATION_LISTENER", null)).onProxyCreate();
    }

    public void init(Activity activity) {
        context = activity;
        Bundle metaData = metaData(activity);
        sdkParams = new SDKParams(metaData);
        user = (IUser) newPlugin(metaData, "U8_USER_PLUGIN", activity);
        pay = (IPay) newPlugin(metaData, "U8_PAY_PLUGIN", activity);
    }

    private static Bundle metaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newPlugin(Bundle metaData, String key, Activity activity) {
        try {
            Class<?> type = Class.forName(metaData.getString(key));
            return activity == null ? type.getConstructor().newInstance() : type.getConstructor(Activity.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plug-in " + key, e);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public IUser getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(IActivityCallback callback) {
        activityCallback = callback;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onLoginResult(final String result) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onLoginResult(result);
                listener.onAuthResult(auth(result));
            }
        });
    }

    /** The U8 server's plain sign-in: a result with userid and token signs in, any other fails. */
    private UToken auth(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String sdkUserID = json.getString("userid");
            String token = json.getString("token");
            // User ids are handed out in order of first sight (1 for the first sdk user id, 2 for
            // the next) and are kept only in this process's map. The U8 server's sign-in is a
            // network call that keeps its ids; here it runs in process, with no request made.
            Integer userID = userIDs.get(sdkUserID);
            if (userID == null) {
                userID = userIDs.size() + 1;
                userIDs.put(sdkUserID, userID);
            }
            return new UToken(userID, sdkUserID, "u8_" + userID, sdkUserID, token, "");
        } catch (JSONException e) {
            return new UToken();
        }
    }

    public void onStart() {
        if (activityCallback != null) activityCallback.onStart();
    }

    public void onRestart() {
        if (activityCallback != null) activityCallback.onRestart();
    }

    public void onResume() {
        if (activityCallback != null) activityCallback.onResume();
    }

    public void onPause() {
        if (activityCallback != null) activityCallback.onPause();
    }

    public void onStop() {
        if (activityCallback != null) activityCallback.onStop();
    }

    public void onDestroy() {
        if (activityCallback != null) activityCallback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) activityCallback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        if (activityCallback != null) activityCallback.onBackPressed();
    }
}
