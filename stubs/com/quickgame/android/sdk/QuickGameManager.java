package com.quickgame.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.firebase.FirebaseManager;
import com.quickgame.android.sdk.firebase.HWFirebaseCallback;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the QuickGame SDK (sign-in, billing, push), which can't be had here. It signs in
 * guests, answers pay as unpaid unless a test's own call sets another answer, makes its own push
 * token, and logs what it gets for the calls that would only report to the SDK's servers.
 */
public class QuickGameManager {
    private static final String TAG = "QuickGameManager";
    /** Pay answers; every pay is unpaid unless a test's own call set another answer for it. */
    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int CANCELLED = 2;

    private static QuickGameManager instance;
    private SDKCallback sdkCallback;
    private QGUserBindCallback userBindCallback;
    private HWFirebaseCallback firebaseCallback;
    private QGUserData user;
    private int payAnswer = UNPAID;
    private int loginStateCode = 1;

    public interface SDKCallback {
        void onInitFinished(boolean success);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();
    }

    public interface QGPaymentCallback {
        void onPayFailed(String orderId, String orderNo, String payInfo);

        void onPaySuccess(String orderId, String orderNo, String payInfo);

        void onPayCancel(String orderId, String orderNo, String payInfo);
    }

    public interface QGUserBindCallback {
        void onBindInfoChanged(String userId, boolean isBindFacebook, boolean isBindGoogle, boolean isBindEmail,
                               boolean isBindNaver, boolean isBindTwitter, boolean isBindLine);

        void onexitUserCenter();
    }

    public static QuickGameManager getInstance() {
        if (instance == null) {
            instance = new QuickGameManager();
        }
        return instance;
    }

    /** For tests only: the answer of the next pay. */
    public void setPayAnswer(int answer) {
        payAnswer = answer;
    }

    /** For tests only: the state code of the next sign-in (1 signs in). */
    public void setLoginStateCode(int stateCode) {
        loginStateCode = stateCode;
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        Log.d(TAG, "init productCode=" + productCode);
        sdkCallback = callback;
        callback.onInitFinished(true);
    }

    public void init(Activity activity, String productCode, String adCode, SDKCallback callback) {
        Log.d(TAG, "init adCode=" + adCode);
        init(activity, productCode, callback);
    }

    public void login(Activity activity) {
        int stateCode = loginStateCode;
        loginStateCode = 1;
        // Each call makes a new random uid, so two sign-ins never give the same user, unlike a
        // real account, whose uid stays the same from one sign-in to the next.
        String uid = UUID.randomUUID().toString();
        QGUserData userData = new QGUserData(uid, "guest_" + uid.substring(0, 8), UUID.randomUUID().toString());
        user = stateCode == 1 ? userData : null;
        sdkCallback.onLoginFinished(userData, new QGUserHolder(stateCode));
    }

    public void freeLogin(Activity activity) {
        login(activity);
    }

    public void logout(Activity activity) {
        user = null;
        sdkCallback.onLogout();
    }

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        Log.d(TAG, "pay " + orderInfo + " " + roleInfo);
        // The answer comes back before pay returns, with an order number made from the clock,
        // whereas the public SDK reports only after its own billing flow ends; the answer then
        // falls back to UNPAID.
        int answer = payAnswer;
        payAnswer = UNPAID;
        String orderNo = "QG" + System.currentTimeMillis();
        if (answer == PAID) {
            callback.onPaySuccess(orderInfo.getProductOrderId(), orderNo, orderInfo.getExtrasParams());
        } else if (answer == CANCELLED) {
            callback.onPayCancel(orderInfo.getProductOrderId(), orderNo, orderInfo.getExtrasParams());
        } else {
            callback.onPayFailed(orderInfo.getProductOrderId(), orderNo, orderInfo.getExtrasParams());
        }
    }

    public void updateRoleInfo(boolean isCreate, QGRoleInfo roleInfo) {
        Log.d(TAG, "updateRoleInfo isCreate=" + isCreate + " " + roleInfo);
    }

    public void callFacebookShare(Activity activity, String title, String content) {
        Log.d(TAG, "callFacebookShare " + title + " " + content);
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
        userBindCallback = callback;
    }

    /** A guest is bound to no account. */
    public void enterUserCenter(Activity activity) {
        userBindCallback.onBindInfoChanged(user == null ? null : user.getUid(), false, false, false, false, false, false);
        userBindCallback.onexitUserCenter();
    }

    public void setFirbMsgCallback(Activity activity, HWFirebaseCallback callback) {
        firebaseCallback = callback;
        // The token is a random UUID that is reported at once as a success, not a token from
        // Firebase Cloud Messaging, so nothing can be sent to it.
        callback.onGetToken(true, UUID.randomUUID().toString());
    }

    public FirebaseManager getFirebaseManager(Context context) {
        return new FirebaseManager(context, firebaseCallback);
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
