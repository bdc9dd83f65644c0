/*
 * Abstract base activity that ties the game SDK to a Unity player. Each lifecycle and result
 * override passes the callback to the SDK before calling super. onCreate sets up and starts SDK
 * initialization, using codes read from manifest metadata, before Unity's own onCreate runs.
 * mHandler is built in a field initializer, so it uses the looper of the thread that constructs
 * the activity, which is the main thread, and handleMessage runs the SDK calls there. An init
 * result that arrives before Unity has named its game object is held in initState and mInitMsg,
 * and setUnityGameObjectName delivers it once.
 */
package com.qk.unity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 快匣SDK与Unity进行绑定的Activity
 * <p>
 * 该Activity通过Android的Handler机制进行异步处理。
 * <p>
 * Bridges the game SDK and Unity. Unity calls the request methods, SDK work runs through
 * mHandler, and results come back by UnitySendMessage.
 */
public abstract class QuickUnityPlayerproxyActivity extends UnityPlayerActivity implements android.os.Handler.Callback {

    /**
     * Shared log tag for every message in this class.
     */
    private static final String TAG = "quick";

    //区分handler中的不同分支
    private static final int MSG_LOGIN = 101;
    private static final int MSG_LOGOUT = 102;
    private static final int MSG_PAY = 103;
    private static final int MSG_EXIT = 104;
    private static final int MSG_ROLEINFO = 105;
    private static final int MSG_SHARE = 106;
    private static final int MSG_USERCENTER = 107;


    /**
     * The states of initState. INIT_DEFAULT means no init result is waiting for Unity.
     */
    private static final int INIT_DEFAULT = 0;
    private static final int INIT_FAILED = -1;
    private static final int INIT_SUCCESS = 1;


    //主线程任务队列，保证线程中执行Handler中的任务
    Handler mHandler = new Handler(this);
    /**
     * Set only when init finishes before gameObjectName is known. setUnityGameObjectName resets it
     * after replaying the result.
     */
    private int initState = INIT_DEFAULT;
    /**
     * Failure text sent with a buffered INIT_FAILED result.
     */
    private String mInitMsg = "";
    /**
     * "1" marks a code as not configured. doInit compares both fields against "1" to pick the init
     * overload.
     */
    private String productCode = "1";
    private String ADCode = "1";
    /**
     * Stays null until Unity calls setUnityGameObjectName, and callUnityFunc discards messages
     * while it is null or empty.
     */
    private String gameObjectName;
    //SDK对外的唯一接口
    QuickGameManager sdk;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Log.e(TAG, "onCreate");

        // sdk must be assigned here, before doInit and before any later lifecycle override
        // dereferences it.
        sdk = QuickGameManager.getInstance();
        sdk.onCreate(this);
        doInit(this);
        // SDK creation and init start before the Unity player's onCreate, so the init callback may
        // fire before Unity has registered a game object.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        Log.e(TAG, "onStart");

        // Each lifecycle override follows the same order: the SDK first, then the Unity activity.
        sdk.onStart(this);
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume");
        sdk.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause");
        sdk.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");
        sdk.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        sdk.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult");

        // Forwarding lets the SDK finish permission requests it started itself.
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult");

        sdk.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void doInit(Context context) {
        Log.e(TAG, "doInit");
        // This one callback instance receives init, login and logout results for the whole
        // session.
        SampleSDKCallback sdkCallback = new SampleSDKCallback();
        try {
            // getMeta returns "1" when the metadata is absent. substring(2) drops the first two
            // characters, e.g. "ab123" gives "123". A missing key (null) or a value shorter than two
            // characters throws here and is only logged, leaving the fields unchanged ("1" at first).
            String s1 = getMeta(context, "QKproductCode");
            String s2 = getMeta(context, "QKADCode");

            Log.e(TAG, "s1=" + s1);
            Log.e(TAG, "s2=" + s2);
            productCode = s1.substring(2);
            ADCode = s2.substring(2);
        } catch (StringIndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
            Log.e(TAG, "aaaaaaa" + e.getMessage());
        }
        Log.e(TAG, "productCode=" + productCode);
        Log.e(TAG, "ADCode=" + ADCode);

        // Both codes set selects the AD overload. A product code with ADCode "1" selects the
        // product-only overload. Any other case, where productCode is "1", still calls the
        // product-only overload with "1". For example, "123" and "1" take the second branch.
        if (!productCode.equals("1") && !ADCode.equals("1")) {
            Log.e(TAG, "init with AD");
            sdk.init(this, productCode, ADCode, sdkCallback);

        } else if (!productCode.equals("1") && ADCode.equals("1")) {
            Log.e(TAG, "init NO AD");
            sdk.init(this, productCode, sdkCallback);

        } else {
            sdk.init(this, productCode, sdkCallback);

        }
    }

    public void requestLogin() {
        Log.e(TAG, "requestLogin");
        // The request methods only enqueue a message, which can be done from any thread. The SDK
        // call happens later in handleMessage on the handler's thread.
        mHandler.sendEmptyMessage(MSG_LOGIN);
    }

    public void requestLogout() {
        Log.e(TAG, "requestLogout");
        mHandler.sendEmptyMessage(MSG_LOGOUT);
    }

    public void requestShare() {
        Log.e(TAG, "requestShare");
        mHandler.sendEmptyMessage(MSG_SHARE);
    }

    public void requestUserCenter() {
        Log.e(TAG, "requestUserCenter");
        mHandler.sendEmptyMessage(MSG_USERCENTER);
    }

    /**
     * Every field arrives from Unity as a string.
     */
    public void requestPay(String orderSubject, String productOrderId, String extrasParams, String amount, String goodsId,
                           String roleId, String roleLevel, String roleName, String serverName, String vipLevel) {
        Log.e(TAG, "requestPay");
        QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.setOrderSubject(orderSubject);
        orderInfo.setProductOrderId(productOrderId);
        orderInfo.setExtrasParams(extrasParams);
        // amount is parsed before anything is posted. A non-integer string such as "9.99" throws
        // NumberFormatException in the caller and no payment message is sent.
        orderInfo.setAmount(Integer.valueOf(amount));
        orderInfo.setGoodsId(goodsId);

        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setRoleName(roleName);
        roleInfo.setServerName(serverName);
        roleInfo.setVipLevel(vipLevel);

        Message msg = mHandler.obtainMessage(MSG_PAY);

        // Order and role travel together in one map. Its keys must match the ones handleMessage
        // reads back for MSG_PAY.
        HashMap hashMap = new HashMap();
        hashMap.put("orderInfo", orderInfo);
        hashMap.put("roleInfo", roleInfo);
        msg.obj = hashMap;
        msg.sendToTarget();

    }

    public void requestExit() {
        Log.e(TAG, "requestExit");
        mHandler.sendEmptyMessage(MSG_EXIT);
    }

    /**
     * Builds the role info on the calling thread and posts it. handleMessage then passes it to
     * updateRoleInfo with false as the first argument.
     */
    public void requestUpdateRole(String roleId, String roleLevel, String roleName, String serverName, String vipLevel) {
        Log.e(TAG, "requestUpdateRole");
        final QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setRoleName(roleName);
        roleInfo.setServerName(serverName);
        roleInfo.setVipLevel(vipLevel);
        Message msg = mHandler.obtainMessage(MSG_ROLEINFO);
        msg.arg1 = 0;
        msg.obj = roleInfo;
        msg.sendToTarget();
    }

    /**
     * Stores the name and then replays any buffered init result. The reset to INIT_DEFAULT at the
     * end means the result is sent only once. For example, if init failed earlier, this sends
     * onInitFailed with {"msg":"INIT_FAILED"}.
     */
    public void setUnityGameObjectName(String name) {
        gameObjectName = name;
        Log.d(TAG,"gameObjectName="+gameObjectName);
        switch (initState) {
            case INIT_DEFAULT:
                break;
            case INIT_SUCCESS:
                Log.e(TAG, "onInitSuccess");
                callUnityFunc("onInitSuccess", new JSONObject().toString());
                break;
            case INIT_FAILED:
                Log.e(TAG, "onInitFailed");

                JSONObject json = new JSONObject();
                try {
                    json.put("msg", mInitMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callUnityFunc("onInitFailed", json.toString());
                break;
        }
        initState = INIT_DEFAULT;
    }

    /**
     * 退出游戏
     */
    public void exitGame() {
        // finish closes the activity, then System.exit(0) ends the whole process.
        Log.e(TAG, "exitGame");
        finish();
        System.exit(0);
    }


    /**
     * @param methodName Unity端接收的方法名
     * @param message    传给该方法的参数
     * @desc 调用Unity方法的Android封装处理
     */
    public void callUnityFunc(String methodName, String message) {
        // Apart from the buffered init result, nothing is queued. A message sent while the name is
        // null or empty is dropped with only a log line.
        if (TextUtils.isEmpty(gameObjectName)) {
            Log.e(TAG,"gameObject is null, please set gameObject first");
            return;
        }
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
    }

    //处理各个功能函数的handler
    @Override
    public boolean handleMessage(Message msg) {

        // Returning false lets the Handler's own handleMessage run too, which does nothing in the
        // base Handler class.
        switch (msg.what) {

            case MSG_LOGIN:
                Log.e(TAG, "login");
                sdk.login(this);
                break;
            case MSG_SHARE:
                // Share always uses the fixed "001" arguments.
                sdk.callFacebookShare(this, "001", "001");
                break;
            case MSG_LOGOUT:
                Log.e(TAG, "logout");
                sdk.logout(this);
                break;
            case MSG_USERCENTER:
                sdk.enterUserCenter(this);
                break;
            case MSG_PAY: {
                Log.e(TAG, "pay");
                QGOrderInfo orderInfo;
                QGRoleInfo roleInfo;
                SamplePaymentCallback paymentCallback = new SamplePaymentCallback();
                // The cast relies on the map that requestPay built.
                HashMap hashMap = (HashMap) msg.obj;
                orderInfo = (QGOrderInfo) hashMap.get("orderInfo");
                roleInfo = (QGRoleInfo) hashMap.get("roleInfo");
                sdk.pay(this, orderInfo, roleInfo, paymentCallback);
                break;
            }
            case MSG_ROLEINFO:
                Log.e(TAG, "update role info");
                QGRoleInfo roleInfo = (QGRoleInfo) msg.obj;
                sdk.updateRoleInfo(false, roleInfo);
                break;
            case MSG_EXIT: {
                Log.e(TAG, "exit");
                exitGame();
                break;
            }
        }
        return false;
    }

    public String getMeta(Context _context, String QKkey) {
        // "1" is returned when the package lookup throws or the app has no metadata bundle. If a
        // bundle exists, getString's result is returned whether or not it is empty, so a missing
        // key or a non-string value gives null. The isEmpty branch only decides whether to log.
        String s = "1";
        ApplicationInfo appInfo;
        try {
            appInfo = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != appInfo && appInfo.metaData != null) {
                s = appInfo.metaData.getString(QKkey);
                if (!TextUtils.isEmpty(s)) {
                    Log.e(TAG, "" + s);
                    return s;
                } else {
                    return s;
                }
            } else {
                Log.e(TAG, "codeErro");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * SDK初始化回调
     */
    private class SampleSDKCallback implements QuickGameManager.SDKCallback {

        /**
         * When Unity's game object is known the result goes out at once. Otherwise it is buffered
         * in initState, and for failure in mInitMsg too.
         */
        @Override
        public void onInitFinished(boolean success) {

            if (success) {
                if (!TextUtils.isEmpty(gameObjectName)) {
                    callUnityFunc("onInitSuccess", new JSONObject().toString());
                } else {
                    initState = INIT_SUCCESS;
                }
            } else {
                if (!TextUtils.isEmpty(gameObjectName)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("msg", "INIT_FAILED");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    callUnityFunc("onInitFailed", json.toString());
                } else {
                    mInitMsg = "INIT_FAILED";
                    initState = INIT_FAILED;

                }
            }
        }

        /**
         * Only state code 1 counts as success and sends userName, userId, userToken and msg. Any
         * other code sends onLoginFailed with a fixed message.
         */
        @Override
        public void onLoginFinished(QGUserData userData, QGUserHolder userHolder) {
            Log.e(TAG, "onLoginSuccess");

            if (userHolder.getStateCode() == 1) { // 通过1 状态码来判断登录成功
                JSONObject json = new JSONObject();
                try {
                    json.put("userName", userData.getUserName());
                    json.put("userId", userData.getUid());
                    json.put("userToken", userData.getToken());
                    json.put("msg", "success");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                callUnityFunc("onLoginSuccess", json.toString());

            } else { // 其他状态码视为登录失败
                Log.e(TAG, "onLoginFailed");
                JSONObject json = new JSONObject();
                try {
                    json.put("msg", "LOGIN_FAILED->");
                } catch (Exception e) {
                }
                callUnityFunc("onLoginFailed", json.toString());
            }
        }

        @Override
        public void onLogout() {
            Log.e(TAG, "onLogoutSuccess");
            // Unlike the other callbacks, this sends the plain string "success" rather than JSON.
            callUnityFunc("onLogoutSuccess", "success");
        }
    }

    /**
     * 支付回调
     */
    class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback {

        /**
         * orderId + "" turns null into the text "null". orderNo and payInfo go in as they are, and
         * JSONObject.put with a null value removes the key, so a null orderNo leaves no orderNo
         * key at all.
         */
        @Override
        public void onPayFailed(String orderId, String orderNo, String payInfo) {
            Log.e(TAG, "onPayFailed");
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", orderId + "");
                json.put("orderNo", orderNo);
                json.put("extraParam", payInfo);
            } catch (Exception e) {
            }
            callUnityFunc("onPayFailed", json.toString());
        }

        @Override
        public void onPaySuccess(String orderId, String orderNo, String payInfo) {
            Log.e(TAG, "onPaySuccess");
            JSONObject json = new JSONObject();
            try {
                // All three values go in as they are, so any null value simply leaves its key out.
                json.put("orderId", orderId);
                json.put("orderNo", orderNo);
                json.put("extraParam", payInfo);
            } catch (Exception e) {
            }
            callUnityFunc("onPaySuccess", json.toString());
        }

        @Override
        public void onPayCancel(String orderId, String orderNo, String payInfo) {
            Log.e(TAG, "onPayCancel");
            JSONObject json = new JSONObject();
            try {
                // Appending "" to each value keeps all three keys present even when a value is
                // null.
                json.put("orderId", orderId + "");
                json.put("extraParam", payInfo + "");
                json.put("orderNo", orderNo + "");
            } catch (Exception e) {
            }
            callUnityFunc("onPayCancel", json.toString());
        }
    }

}
