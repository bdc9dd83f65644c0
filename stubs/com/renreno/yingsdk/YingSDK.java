package com.renreno.yingsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.renreno.yingpay.OverSeaPayActivityWeb;
import com.renreno.yingpay.PayListener;
import com.renreno.yingpay.paybean.OverSeaPayParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the maker's sign-in and billing SDK, which can't be had here. It signs in guests,
 * opens the project's own H5 pay screen for each order and hands the screen's result to the kept
 * PayListener; role data and lifecycle calls, which would go to the SDK's servers, are logged.
 */
public class YingSDK {
    private static final String TAG = "YingSDK";
    private static YingSDK instance;
    public Application application;
    public Activity activity;
    public String appId;
    public LogoutListener logoutListener;
    private String userId;
    private PayListener payListener;
    private int loginAnswer = 1;

    public static YingSDK getInstance() {
        if (instance == null) {
            instance = new YingSDK();
        }
        return instance;
    }

    public void ApplicationOnCreat(Application application) {
        Log.d(TAG, "ApplicationOnCreat");
        this.application = application;
    }

    public void onCreate(Activity activity, String appId, LogoutListener logoutListener) {
        Log.d(TAG, "onCreate appId=" + appId);
        this.activity = activity;
        this.appId = appId;
        this.logoutListener = logoutListener;
    }

    /** For tests only: the ret of the next login (1 signs in). */
    public void setLoginAnswer(int ret) {
        loginAnswer = ret;
    }

    public void login(LoginListener listener) {
        int ret = loginAnswer;
        loginAnswer = 1;
        if (ret != 1) {
            listener.onFinish(ret, "{}");
            return;
        }
        // Every sign-in makes a new random userID and token, so the same player never gets the
        // same id twice, unlike a real account.
        userId = UUID.randomUUID().toString();
        JSONObject data = new JSONObject();
        try {
            data.put("token", UUID.randomUUID().toString());
            data.put("userID", userId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onFinish(1, data.toString());
    }

    public void logout() {
        Log.d(TAG, "logout " + userId);
        userId = null;
    }

    public void pay(OverSeaPayParam order, PayListener listener) {
        order.user_id = userId;
        payListener = listener;
        Intent intent = new Intent(activity, OverSeaPayActivityWeb.class);
        intent.putExtra("PAY_KEY", order);
        activity.startActivity(intent);
    }

    public void onPayResult(YingErrorCode ret) {
        Log.d(TAG, "onPayResult " + ret);
        if (payListener != null) {
            payListener.onFinish(ret.ordinal());
        }
    }

    public void submitExtraData(int dataType, String roleId, String roleName, String roleLevel) {
        Log.d(TAG, "submitExtraData " + dataType + " " + roleId + " " + roleName + " " + roleLevel);
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }
}
