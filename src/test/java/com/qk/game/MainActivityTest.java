/*
 * Drives MainActivity, a Unity host built on the QuickGame SDK, under Robolectric. Unity messages
 * are read from the log under UnityPlayer.TAG as "object.method(message)", and SDK calls from the
 * tag "QuickGameManager". last() and lastJson() inspect whatever was logged most recently.
 * Messages reach Unity only after setUnityGameObjectName, which the tests set to "Game". Besides
 * sign-in, pay and exit, the tests cover push tokens and notifications, battery, wifi, memory,
 * locale, restart and AppsFlyer helpers.
 */
package com.qk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.firebase.HWFirebaseCallback;
import com.renreno.lordofthrones.gp.ExitTrap;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() already runs init, but its result is held until a Unity object name is set.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** What Unity received, as "object.method(message)". */
    private static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String last(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return items.get(items.size() - 1).msg;
    }

    private static JSONObject lastJson(String method) throws Exception {
        String message = unity().get(unity().size() - 1);
        // The message must be a call on the "Game" object. The substring drops "Game." (5
        // characters), the method name and "(", hence method.length() + 6, and also the final ")".
        // For "Game.onPayFailed({...})" that leaves "{...}".
        assertTrue(message, message.startsWith("Game." + method + "("));
        return new JSONObject(message.substring(method.length() + 6, message.length() - 1));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initResultWaitsForTheObjectNameAndIsSentOnce() {
        // Answers produced before a name is set are dropped, not queued.
        activity.requestLogout();
        idle();
        assertTrue("dropped before the name is set", unity().isEmpty());
        activity.setUnityGameObjectName("Game");
        // Setting the name a second time does not resend the held init result.
        activity.setUnityGameObjectName("Game");
        assertEquals(List.of("Game.onInitSuccess({})"), unity());

        // Once the name exists, a new init result is sent at once.
        activity.doInit(activity);
        assertEquals("sent at once once the name is set", 2, unity().size());
    }

    @Test
    public void initWithBothCodesPassesTheAdCode() {
        // The "qk" prefix is removed from the meta-data code, so "qk20000002" reaches the SDK as
        // 20000002, logged just before the product code.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("QKADCode", "qk20000002");
        activity.doInit(activity);
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("QuickGameManager");
        assertEquals("init adCode=20000002", sdk.get(sdk.size() - 2).msg);
        assertEquals("init productCode=10000001", sdk.get(sdk.size() - 1).msg);
    }

    @Test
    public void startWithoutCodesInitsWithTheUnsetCode() {
        ApplicationInfo app = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo;
        // Without the product code, or with no meta-data bundle at all, init falls back to product
        // code 1.
        app.metaData.remove("QKproductCode");
        // create() alone is enough, so init runs in onCreate.
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals("init productCode=1", last("QuickGameManager"));
        app.metaData = null;
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals("init productCode=1", last("QuickGameManager"));
    }

    @Test
    public void loginAndFreeLoginSignInAndOtherStateCodesFail() throws Exception {
        activity.setUnityGameObjectName("Game");
        activity.requestLogin();
        idle();
        // A success carries msg "success" and non-empty userId, userName and userToken.
        JSONObject user = lastJson("onLoginSuccess");
        assertEquals("success", user.getString("msg"));
        assertFalse(user.getString("userId").isEmpty());
        assertFalse(user.getString("userName").isEmpty());
        assertFalse(user.getString("userToken").isEmpty());

        activity.freeLogin();
        // freeLogin is read without idle(), so its answer is sent during the call.
        assertEquals("success", lastJson("onLoginSuccess").getString("msg"));

        // State code 2 turns the next login into onLoginFailed with msg "LOGIN_FAILED->".
        QuickGameManager.getInstance().setLoginStateCode(2);
        activity.requestLogin();
        idle();
        assertEquals("LOGIN_FAILED->", lastJson("onLoginFailed").getString("msg"));
    }

    @Test
    public void logout() {
        activity.setUnityGameObjectName("Game");
        activity.requestLogout();
        idle();
        // Index 0 is the init result released by setting the name.
        assertEquals("Game.onLogoutSuccess(success)", unity().get(1));
    }

    private void pay(String amount) {
        // The arguments, in order, are name, order id, extra param, amount, goods id, role id,
        // level, role name, server and vip, as the SDK log in the pay test shows.
        activity.requestPay("Gems", "order-1", "extra", amount, "gems60", "role-1", "7", "Ann", "s1", "2");
        idle();
    }

    @Test
    public void payAnswersUnpaidPaidOrCancelled() throws Exception {
        activity.setUnityGameObjectName("Game");
        pay("6");
        assertEquals("pay order{order-1, Gems, amount=6, goods=gems60} role{role-1, Ann, level=7, server=s1, vip=2}",
                last("QuickGameManager"));
        // With the default pay answer the order fails; the failure echoes the order id and extra
        // param and adds an SDK order number beginning with "QG".
        JSONObject failed = lastJson("onPayFailed");
        assertEquals("order-1", failed.getString("orderId"));
        assertTrue(failed.getString("orderNo").startsWith("QG"));
        assertEquals("extra", failed.getString("extraParam"));

        QuickGameManager.getInstance().setPayAnswer(QuickGameManager.PAID);
        pay("6");
        assertEquals("order-1", lastJson("onPaySuccess").getString("orderId"));

        QuickGameManager.getInstance().setPayAnswer(QuickGameManager.CANCELLED);
        pay("6");
        assertEquals("extra", lastJson("onPayCancel").getString("extraParam"));
    }

    @Test
    public void anAmountThatIsNoWholeNumberQueuesNothing() {
        activity.setUnityGameObjectName("Game");
        try {
            // A decimal amount throws NumberFormatException out of requestPay before anything is
            // posted, so after idle() only the init message exists.
            pay("9.99");
            fail();
        } catch (NumberFormatException expected) {
        }
        idle();
        assertEquals(1, unity().size());
    }

    @Test
    public void roleShareAndUserCenter() throws Exception {
        activity.setUnityGameObjectName("Game");
        activity.requestUpdateRole("role-1", "7", "Ann", "s1", "2");
        idle();
        // Role updates are sent with isCreate=false.
        assertEquals("updateRoleInfo isCreate=false role{role-1, Ann, level=7, server=s1, vip=2}", last("QuickGameManager"));
        activity.requestShare();
        idle();
        // Share goes to the SDK's Facebook share with the fixed arguments 001 and 001.
        assertEquals("callFacebookShare 001 001", last("QuickGameManager"));

        activity.requestLogin();
        idle();
        String uid = lastJson("onLoginSuccess").getString("userId");
        activity.requestUserCenter();
        idle();
        // The user centre answers with a bind callback for the signed-in uid, with every
        // account-bind flag false.
        JSONObject bind = lastJson("QGUserBindCallback");
        assertEquals(uid, bind.getString("uid"));
        for (String flag : new String[]{"isBindFacebook", "isBindGoogle", "isBindEmail", "isBindNaver", "isBindTwitter", "isBindLine"}) {
            assertFalse(bind.getBoolean(flag));
        }
    }

    @Test
    public void exitFinishesAndEndsTheProcess() {
        activity.requestExit();
        // requestExit ends the process with status 0 once the looper is drained, and leaves the
        // activity finishing.
        assertEquals(0, ExitTrap.statusOf(() -> idle()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleAndResultsReachTheSdk() {
        List<String> expected = List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy");
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(3, new String[]{"android.permission.CAMERA"}, new int[]{0});
        // The SDK must see every lifecycle step plus the activity and permission results. Only the
        // first word of each log line is compared, and order is not checked.
        controller.pause().stop().destroy();
        List<String> sdk = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickGameManager")) {
            sdk.add(item.msg.split(" ")[0]);
        }
        assertTrue(sdk.toString(), sdk.containsAll(expected));
        assertTrue(sdk.contains("onActivityResult"));
        assertTrue(sdk.contains("onRequestPermissionsResult"));
    }

    @Test
    public void firebaseTokenAndPushMessage() {
        // A token is fetched during start and kept.
        assertFalse("the token from start is kept", activity.GetFirebaseToken().isEmpty());
        activity.setUnityGameObjectName("Game");
        HWFirebaseCallback push = QuickGameManager.getInstance().getFirebaseManager(activity).getCallback();
        push.onNewToken("t2");
        assertEquals("t2", activity.GetFirebaseToken());
        // A failed fetch clears the stored token to "" and sends no message, while onNewToken and
        // a successful fetch each send one.
        push.onGetToken(false, null);
        assertEquals("", activity.GetFirebaseToken());
        push.onGetToken(true, "t3");
        assertEquals(List.of("Game.onInitSuccess({})", "Game.OnNewToken(t2)", "Game.OnGetToken(t3)"), unity());

        Bundle data = new Bundle();
        // A message without notification keys is handled without error; the first notification is
        // expected to be the titled one below.
        push.onMessageReceived(new RemoteMessage(new Bundle()));
        // These gcm.n.* keys give the message a notification with this title and body.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "News");
        data.putString("gcm.n.body", "A new season");
        push.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new season", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Tapping the notification reopens MainActivity.
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void notificationStateAndSettings() {
        // The answer follows NotificationManager's enabled state.
        assertTrue(activity.isNotificationEnabled());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(activity.isNotificationEnabled());

        activity.goToNotificationSetting();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings screen is opened for this package through the standard
        // app-notification-settings action.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void batteryState() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        activity.sendStickyBroadcast(battery);
        // A broadcast with no extras reads as "100|0".
        assertEquals("100|0", activity.MonitorBatteryState());
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 45);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 50);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        activity.sendStickyBroadcast(battery);
        // Level 45 on a scale of 50 gives 45 × 100 / 50 = 90 percent, and the charging status
        // gives the flag 1.
        assertEquals("90|1", activity.MonitorBatteryState());
    }

    @Test
    public void wifiSignal() throws Exception {
        // ObtainWifiInfo is private, so it is called by reflection.
        Method obtainWifiInfo = MainActivity.class.getDeclaredMethod("ObtainWifiInfo");
        obtainWifiInfo.setAccessible(true);
        // With no wifi connection the level is "0".
        assertEquals("0", obtainWifiInfo.invoke(activity));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setRssi(-50);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // With a BSSID and an RSSI of −50 dBm, the answer is a level in [0, 100).
        int level = Integer.parseInt((String) obtainWifiInfo.invoke(activity));
        assertTrue(level >= 0 && level < 100);
    }

    @Test
    public void memoryNameAndLanguage() {
        assertTrue(activity.GetTotalPss() > 0);
        assertEquals("Unity Game", activity.GetApplicationName());
        assertEquals("en-US", activity.GetLanguage());
    }

    @Test
    public void restartStartsTheLaunchIntentKillsTheProcessAndFinishes() throws Exception {
        // RestartApplication finishes the activity at once but relaunches later. The test polls up
        // to 100 times at 20 ms, two seconds in all, for the started intent, then waits 100 ms
        // more before checking that the process was killed.
        activity.RestartApplication();
        assertTrue(activity.isFinishing());
        Intent launch = null;
        for (int i = 0; i < 100 && (launch = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(launch);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Thread.sleep(100);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void appsFlyer() {
        activity.SetAFDebugLog(true);
        activity.TrackAFEvent("level_up");
        String id = activity.GetAppsFlyerId();
        assertFalse(id.isEmpty());
        // The AppsFlyer id is non-empty and stays the same across calls.
        assertEquals(id, activity.GetAppsFlyerId());
    }
}
