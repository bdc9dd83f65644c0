/*
 * Extends the Unity bridge activity with game-specific hooks. After the base onCreate has set up
 * and started the SDK, it registers an account-binding callback and a Firebase messaging callback,
 * and both forward their results to Unity through callUnityFunc. The latest Firebase token is also
 * kept in firebaseToken, so Unity can poll it with GetFirebaseToken instead of waiting for the
 * push. The other public methods are device and app queries and actions that Unity calls directly:
 * battery, Wi-Fi, memory, app label, locale, restart, notification settings and AppsFlyer helpers.
 */
package com.qk.game;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;
import com.qk.unity.QuickUnityPlayerproxyActivity;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.firebase.HWFirebaseCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends QuickUnityPlayerproxyActivity {
    /**
     * Written only by the token callbacks and read by GetFirebaseToken. It stays "" until a token
     * arrives and goes back to "" when a fetch fails.
     */
    private String firebaseToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run first because it assigns and initializes the SDK singleton
        // that the two registrations below attach to.
        super.onCreate(savedInstanceState);
        // Each bind-state change becomes one JSON object holding the uid and one boolean per
        // account type, sent to Unity's QGUserBindCallback. If Unity has not yet set its game
        // object name, callUnityFunc drops it.
        QuickGameManager.getInstance().setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onBindInfoChanged(String userId, boolean isBindFacebook, boolean isBindGoogle, boolean isBindEmail, boolean isBindNaver, boolean isBindTwitter, boolean isBindLine) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", userId);
                    jsonObject.put("isBindFacebook", isBindFacebook);
                    jsonObject.put("isBindGoogle", isBindGoogle);
                    jsonObject.put("isBindEmail", isBindEmail);
                    jsonObject.put("isBindNaver", isBindNaver);
                    jsonObject.put("isBindTwitter", isBindTwitter);
                    jsonObject.put("isBindLine", isBindLine);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callUnityFunc("QGUserBindCallback", jsonObject.toString());
            }

            @Override
            public void onexitUserCenter() {
                Log.d("MainActivity", "退出用户中心");
            }
        });
        // Both token paths store the token and push it to Unity, under OnGetToken or OnNewToken. A
        // failed fetch clears the stored token and sends nothing to Unity.
        QuickGameManager.getInstance().setFirbMsgCallback(this, new HWFirebaseCallback() {
            @Override
            public void onGetToken(boolean isSuccess, String token) {
                if (isSuccess) {
                    firebaseToken = token;
                    callUnityFunc("OnGetToken", firebaseToken);
                    Log.d("MainActivity", "token:" + token);
                } else {
                    // Clearing on failure means a later GetFirebaseToken returns "" rather than an
                    // older token.
                    firebaseToken = "";
                    Log.e("MainActivity", "获取token失败");
                }
            }

            @Override
            public void onNewToken(String token) {
                Log.d("MainActivity", "OnNewToken:" + token);
                firebaseToken = token;
                callUnityFunc("OnNewToken", firebaseToken);
            }

            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {
                // A data-only message has no notification part, so nothing is posted.
                if (remoteMessage.getNotification() == null) return;
                Log.d("MainActivity", "body:" + remoteMessage.getNotification().getBody());
                // Builds an intent for this same activity and hands it to the SDK's
                // sendNotification along with the message's title and body.
                Intent intent = new Intent(MainActivity.this,MainActivity.class);
                QuickGameManager.getInstance().getFirebaseManager(MainActivity.this).sendNotification(remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(),intent);
            }
        });
    }

    public void freeLogin(){
        QuickGameManager.getInstance().freeLogin(this);
    }

    /**
     * Returns false both when notifications are turned off and when the check throws, so a caller
     * cannot tell the two apart.
     */
    public boolean isNotificationEnabled() {
        boolean enabled;
        try {
            enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
        }
        return enabled;
    }

    /**
     * Chooses the settings screen by API level. API 26 and up use the app notification page with
     * the standard package extra. API 21 to 25 use the same action with "app_package" and
     * "app_uid" extras. Older devices open the app details page instead.
     */
    public void goToNotificationSetting() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", this.getPackageName());
            intent.putExtra("app_uid", this.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        }
        // NEW_TASK lets the settings screen open as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * Passing a null receiver registers nothing and only returns the last sticky
     * ACTION_BATTERY_CHANGED intent. The result has the form "percent|charging". For example,
     * level 45 and scale 100 while charging gives "45|1". Integer division truncates, so level 1
     * and scale 3 gives "33". Only STATUS_CHARGING yields 1, so a full or discharging battery
     * reports 0.
     */
    public String MonitorBatteryState(){
        String batteryinfo = "";
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int isCharging= 0;
        if(status == BatteryManager.BATTERY_STATUS_CHARGING)
        {
            isCharging= 1;
        }
        if (level > 0 && scale > 0)
        {
            int percentage = level * 100 / scale;

            batteryinfo = String.valueOf(percentage) + "|" + String.valueOf(isCharging);
        }
        else
        {
            // 无法读取电量时按满电返回
            batteryinfo = String.valueOf(100) + "|" + String.valueOf(isCharging);
        }
        return batteryinfo;
    }

    // 检查wifi信号
    private String ObtainWifiInfo()
    {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();

        String wifiinfo ="0";
        // A null BSSID is read as no Wi-Fi connection and leaves the result at "0". Otherwise the
        // RSSI maps to a level from 0 to 99.
        if(wifiInfo.getBSSID() != null) {
            //Wifi的信号强度，按0到99共100个等级计算，等级越大，强度越强；
            int signalStrength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 100);
            wifiinfo = String.valueOf(signalStrength);
        }
        return wifiinfo;
    }

    // 统计内存
    public float GetTotalPss(){
        int currentPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        int pid[] = new int[]{currentPid};
        // Only this process's pid is queried, so the array has exactly one entry.
        android.os.Debug.MemoryInfo[] mi = activityManager.getProcessMemoryInfo(pid);
        android.os.Debug.MemoryInfo memoryInfo = mi[0];
        // getTotalPss is in kilobytes, so dividing by 1024 gives megabytes. For example, 204800
        // gives 200.0.
        return ((float)memoryInfo.getTotalPss())/1024;
    }
    public String GetApplicationName(){
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try
        {
            packageManager = getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e)
        {
            applicationInfo = null;
        }
        // Returns the label shown for the app in the launcher and in settings.
        String name = (String)packageManager.getApplicationLabel(applicationInfo);
        return name;
    }

    // 获取系统语言
    // 根据手机的语言环境来获取手机的语言
    public String GetLanguage() {
        Locale locale = null;
        // On API 24 and up, the first entry of the locale list is the user's primary language.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = this.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = this.getResources().getConfiguration().locale;
        }
        // Produces language and country joined by a dash, such as "zh-CN". A locale with no
        // country gives a trailing dash, such as "en-".
        String language = locale.getLanguage() + "-" + locale.getCountry();
        return language;
    }

    // 重新启动
    public void RestartApplication(){
        // The background thread fetches the launch intent, starts it with CLEAR_TOP and then kills
        // this process. Meanwhile finish() on the calling thread closes this activity right away.
        new Thread(){
            @Override
            public void run() {
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
        finish();
    }
    /**
     *  获取FcmToken
     */
    public String GetFirebaseToken(){
            // Returns the last token the callbacks stored, or "" when none has arrived or the
            // fetch failed.
            return firebaseToken;
    }

    public void SetAFDebugLog(boolean b){
        // Turns AppsFlyer's own debug logging on or off.
        AppsFlyerLib.getInstance().setDebugLog(b);
    }

    // 向AppsFlyer上报不带参数的事件
    public void TrackAFEvent(String eventName){
        // The map is left empty, so the event carries a name only.
        Map<String, Object> eventValue = new HashMap<String, Object>();

        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(),eventName,eventValue);
    }

    public String GetAppsFlyerId() {
        // Returns the device identifier that AppsFlyer assigns to this install.
        String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
        return appsFlyerUID;
    }
}
