/*
 * Verifies a purchase with the pay server in the background and reports the outcome to a listener
 * on the UI thread. pay stores the parameters, context and listener in the shared singleton, then
 * starts a thread that runs payTask. payTask calls networkRequest to post the signed parameters,
 * treats a JSON code of 20000 as success and logs a revenue event, and passes every outcome to
 * onPayResult, which maps it to an integer for the listener.
 */
package com.renreno.yingpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import com.renreno.yingpay.paybean.OverSeaPayParam;
import com.renreno.yingsdk.SdkConstant;
import com.renreno.yingsdk.YingErrorCode;
import com.renreno.yingsdk.net.HttpUtil;
import com.renreno.yingsdk.util.LogUtil;
import com.renreno.yingsdk.util.SignUtils;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class GooglePayServer {
    public static String TAG = "GooglePayServer";
    /**
     * Single shared instance whose fields hold the state of the latest pay call, so a second pay
     * call before the first thread reads them replaces that state.
     */
    private static GooglePayServer s_instance = null;
    // 数据基类
    private PayBase payBase = new PayBase();

    public OverSeaPayParam m_payParam;
    private Activity m_context;
    public PayListener paylistener;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static GooglePayServer getInstance() {
        if (s_instance == null) {
            s_instance = new GooglePayServer();
        }

        return s_instance;
    }

    public void pay(OverSeaPayParam payParam,
                    Activity context,
                    PayListener listener) {
        this.m_payParam = payParam;
        m_context = context;
        paylistener = listener;
        LogUtil.d("GooglePayServer", "准备查询支付服务器");

        // networkRequest blocks on HTTP, so it runs on its own thread and results come back
        // through onPayResult.
        Thread t = new Thread(payTask);
        t.start();
    }

    // 支付任务。
    Runnable payTask = new Runnable() {
        @Override
        public void run() {
            String result = networkRequest();

            if (result.length() < 0) {
                onPayResult(YingErrorCode.YEC_PAY_FAILED);
            } else {

                try {
                    // An empty result from a failed request is not valid JSON, so it throws here
                    // and ends as YEC_PAY_FAILED; a response without a code field does the same.
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("code");

                    if (jsonObject != null && resultCode == 20000) {
                        // 上报af_purchase事件
                        Log.d(TAG, "m_payParam.getAmount():" + m_payParam.getAmount());
                        Map<String, Object> eventValue = new HashMap<>();
                        // Amount is counted in hundredths, so an amount of 499 reports revenue
                        // 4.99; the currency is always sent as USD whatever the parameter says.
                        eventValue.put("af_revenue", m_payParam.getAmount() * 0.01);
                        eventValue.put("af_currency", "USD");
                        AppsFlyerLib.getInstance().trackEvent(m_context.getApplicationContext(), "af_purchase", eventValue);
                        onPayResult(YingErrorCode.YEC_SUCCESS);
                    } else {
                        onPayResult(YingErrorCode.YEC_PAY_FAILED);
                    }

                } catch (JSONException e) {
                    onPayResult(YingErrorCode.YEC_PAY_FAILED);
                    e.printStackTrace();
                }

            }

        }

    };

    /**
     * 请求网络服务器
     */
    public String networkRequest() {
        // TreeMap keeps the keys sorted, so the signature and the posted body see the parameters
        // in one fixed order.
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("user_id", m_payParam.getUser_id());
        paramMap.put("server_id", m_payParam.getServer_id());
        paramMap.put("app_id", m_payParam.getApp_id());
        paramMap.put("product_id", m_payParam.getProduct_id());
        paramMap.put("amount", "" + m_payParam.getAmount());
        paramMap.put("currency", m_payParam.getCurrency());
        paramMap.put("trade_no", m_payParam.getTrade_no());
        paramMap.put("subject", m_payParam.getSubject());
        paramMap.put("body", m_payParam.getBody());
        paramMap.put("platform", m_payParam.platform);
        paramMap.put("timestamp", m_payParam.getTimestamp());
        paramMap.put("iap_data", m_payParam.iap_data);
        paramMap.put("nonce_str", m_payParam.getNonce_str());

        String sign = SignUtils.getMd5Sign(m_context, paramMap);
        // sign is added only after it is computed, so it never covers itself.
        paramMap.put("sign", sign);

        String url = SdkConstant.GOOGLEPAY_CHECKSERVER;
        Log.d(TAG, paramMap.toString());

        // Stays empty if the post throws, which the caller then treats as invalid JSON.
        String result = "";
        LogUtil.d(TAG, "url=" + url);

        try {
            result = HttpUtil.postRequset(url, paramMap);
            LogUtil.d(TAG, "谷歌支付返回 res=======" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    public void onPayResult(final YingErrorCode ret) {
        // Posted to the activity's UI thread, so the listener runs there even though payTask calls
        // from a background thread.
        m_context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int resultCode = 0;
                // Maps YEC_SUCCESS to 0, YEC_PAY_FAILED to 2 and any other code to 1.
                if (ret == YingErrorCode.YEC_SUCCESS) {
                    resultCode = 0;
                } else if (ret == YingErrorCode.YEC_PAY_FAILED) {
                    resultCode = 2;
                } else {
                    resultCode = 1;
                }
                if (paylistener != null) {
                    paylistener.onFinish(resultCode);
                }
            }
        });
    }
}
