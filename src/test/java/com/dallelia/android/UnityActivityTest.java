/*
 * Drives UnityActivity under Robolectric and checks each path from a Unity call to the messages
 * sent back. Both sides are read from the log: Unity messages appear under UnityPlayer.TAG as
 * "U8SDKCallback.method(params)", and YingSDK calls appear under the tag "YingSDK". Many answers
 * are posted to the main looper, so tests call idle() before reading them. The log is read fresh
 * each time, so list indices count every message since setup, with index 0 being the init result.
 */
package com.dallelia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.renreno.lordofthrones.gp.ExitTrap;
import com.renreno.yingpay.OverSeaPayActivityWeb;
import com.renreno.yingpay.paybean.OverSeaPayParam;
import com.renreno.yingsdk.YingSDK;
import com.u8.sdk.OutSeaPay;
import com.u8.sdk.OutSeaUser;
import com.u8.sdk.U8SDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {
    private ActivityController<UnityActivity> controller;
    private UnityActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so init has already been requested when the test
        // body begins; idle() lets its result arrive.
        controller = Robolectric.buildActivity(UnityActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Unity's callback object received, as "method(message)". */
    private static List<String> unity() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // Every message must target the callback object; stripping that name and the dot
            // leaves text such as "OnSDKLoginFail()".
            assertTrue(item.msg.startsWith(UnityActivity.CALLBACK_GAMEOBJECT_NAME + "."));
            messages.add(item.msg.substring(UnityActivity.CALLBACK_GAMEOBJECT_NAME.length() + 1));
        }
        return messages;
    }

    private static List<String> yingSdk() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YingSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private void withoutNetwork() {
        // A null active network is how these tests make login and pay see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void appStartHandsTheApplicationToYingSdk() {
        assertSame(RuntimeEnvironment.getApplication(), YingSDK.getInstance().application);
    }

    @Test
    public void activityStartLoadsThePlugInsAndStartsYingSdk() {
        assertTrue(U8SDK.getInstance().getUser() instanceof OutSeaUser);
        assertTrue(U8SDK.getInstance().getPay() instanceof OutSeaPay);
        assertSame(activity, YingSDK.getInstance().activity);
        assertEquals("10001", YingSDK.getInstance().appId);
        // Only the init message is sent during setup.
        assertEquals(List.of("OnSDKInitSucc()"), unity());
    }

    @Test
    public void loginSignsInThenAuthenticates() throws Exception {
        activity.login();
        idle();
        List<String> got = unity();
        // Index 1 is a success with empty params, index 2 carries the login JSON and index 3 the
        // auth result, four messages in all.
        assertEquals("OnSDKLoginSucc()", got.get(1));
        JSONObject login = new JSONObject(got.get(2).substring("OnSDKLoginSucc(".length()));
        assertTrue(got.get(3).startsWith("OnSDKAuthSucc("));
        JSONObject auth = new JSONObject(got.get(3).substring("OnSDKAuthSucc(".length()));
        assertTrue(auth.getBoolean("isSuc"));
        assertFalse(auth.getBoolean("isSwitchAccount"));
        assertTrue(auth.getInt("userID") > 0);
        // The login's "userid" reappears as the auth result's sdkUserID, and its token is passed
        // through unchanged.
        assertEquals(login.getString("userid"), auth.getString("sdkUserID"));
        assertEquals(login.getString("token"), auth.getString("token"));
        assertTrue(auth.has("username") && auth.has("sdkUsername"));
        assertEquals(4, got.size());
    }

    @Test
    public void loginRefusedOrWithoutNetworkFailsAndAResultWithoutUserFailsAuth() {
        // Answer 0 makes the next login report failure.
        YingSDK.getInstance().setLoginAnswer(0);
        activity.login();
        idle();
        assertEquals("OnSDKLoginFail()", unity().get(1));
        withoutNetwork();
        activity.login();
        idle();
        assertEquals("OnSDKLoginFail()", unity().get(2));

        // Feeding the result straight to U8SDK skips sign-in; an empty object still reports login
        // success, but auth fails because it carries no user data.
        U8SDK.getInstance().onLoginResult("{}");
        idle();
        assertEquals(List.of("OnSDKInitSucc()", "OnSDKLoginFail()", "OnSDKLoginFail()", "OnSDKLoginSucc({})", "OnSDKAuthFail()"), unity());
    }

    @Test
    public void logoutTellsUnityAndLogsOutOfYingSdk() {
        activity.logout();
        // OnSDKLogout is read without idle(), so it is sent during the call.
        assertEquals("OnSDKLogout()", unity().get(1));
        assertTrue(yingSdk().get(yingSdk().size() - 1).startsWith("logout"));

        // A logout listener reporting false sends nothing to Unity; true sends OnSDKLogout.
        YingSDK.getInstance().logoutListener.onlogout(false);
        assertEquals(2, unity().size());
        YingSDK.getInstance().logoutListener.onlogout(true);
        assertEquals("OnSDKLogout()", unity().get(2));
    }

    @Test
    public void payOpensTheH5PayScreenWithTheOrder() throws Exception {
        // Logging in first supplies the user id that the order must carry.
        activity.login();
        idle();
        String userId = new JSONObject(unity().get(2).substring("OnSDKLoginSucc(".length())).getString("userid");
        activity.pay(ParseTest.PAY);
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OverSeaPayActivityWeb.class.getName(), intent.getComponent().getClassName());
        // The order arrives as the Parcelable PAY_KEY extra. Price becomes amount, orderID becomes
        // trade_no and productName becomes subject, with currency USD and app id 10001.
        OverSeaPayParam order = intent.getParcelableExtra("PAY_KEY");
        assertEquals(userId, order.getUser_id());
        assertEquals("10001", order.getApp_id());
        assertEquals(99, order.getAmount());
        assertEquals("USD", order.getCurrency());
        assertEquals("o1", order.getTrade_no());
        assertEquals("Gems", order.getSubject());
        String nonce = order.getNonce_str();
        assertTrue(nonce.endsWith("123"));
        // The nonce is a second time reading followed by "123". For example, timestamp "1000" and
        // nonce "1004123" give 1004 − 1000 = 4, which must lie in [0, 1000).
        long readingsApart = Long.parseLong(nonce.substring(0, nonce.length() - 3)) - Long.parseLong(order.getTimestamp());
        assertTrue(readingsApart >= 0 && readingsApart < 1000);

        withoutNetwork();
        activity.pay(ParseTest.PAY);
        idle();
        // Paying without a network reports a login failure to Unity.
        assertEquals("OnSDKLoginFail()", unity().get(unity().size() - 1));
    }

    @Test
    public void submitExtraDataForwardsLevelUpOnly() {
        activity.submitExtraData(ParseTest.GAME_DATA);
        // Level-up data (dataType 4) is logged as type, role id, role name and level.
        assertEquals("submitExtraData 4 r1 Ann 7", yingSdk().get(yingSdk().size() - 1));
        int calls = yingSdk().size();
        activity.submitExtraData(ParseTest.GAME_DATA.replace("'dataType':4", "'dataType':2"));
        // dataType 2 leaves the YingSDK call count unchanged.
        assertEquals(calls, yingSdk().size());
    }

    @Test
    public void exitAsksAndOnlyTheNeutralButtonQuits() {
        activity.exit();
        // The positive button dismisses the dialog and leaves the activity running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button leads to a process exit, and statusOf is expected to give status 0
        // while idle() runs.
        assertEquals(0, ExitTrap.statusOf(() -> idle()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleAndResultsReachYingSdk() {
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        activity.onRequestPermissionsResult(3, new String[]{"android.permission.CAMERA"}, new int[]{0});
        // newIntent, the restart cycle and destroy must each reach YingSDK. Only the first word of
        // each log line, the method name, is compared, and order is not checked.
        controller.newIntent(new Intent("again")).pause().stop().restart().resume().pause().stop().destroy();
        List<String> calls = new ArrayList<String>();
        for (String each : yingSdk()) {
            calls.add(each.split(" ")[0]);
        }
        assertTrue(calls.toString(), calls.containsAll(List.of("onActivityResult", "onRequestPermissionsResult",
                "onNewIntent", "onPause", "onStop", "onRestart", "onResume", "onDestroy")));
    }

    @Test
    public void resultCodesSendTheirUnityMessages() {
        UnitySDKListener listener = new UnitySDKListener(activity);
        // The ten codes add eight messages after the init one, so the expected list fixes both
        // which codes answer and in what order; only pay success and push pass the data "d"
        // through.
        for (int code : new int[]{0, 1, 2, 3, 4, 5, 10, 11, 12, 30}) {
            listener.onResult(code, "d");
        }
        idle();
        assertEquals(List.of("OnSDKInitSucc()", "OnSDKLoginFail()", "OnSDKInitSucc()", "OnSDKInitFail()",
                "OnSDKLoginSucc()", "OnSDKLoginFail()", "OnSDKPaySucc(d)", "OnSDKPayFail()", "OnPush(d)"), unity());
        // The toast checked is the latest one shown while these codes were handled.
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
    }
}
