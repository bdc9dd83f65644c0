/*
 * Shows an H5 payment page in a WebView and reports the outcome to YingSDK. onCreate loads the
 * layout and views by resource name and configures the WebView to keep all navigation inside it
 * and to refuse pages with certificate errors. It then builds a sorted, MD5-signed query string
 * from the OverSeaPayParam passed in the intent and loads the pay URL with it. The result comes
 * back either through onActivityResult, keyed by a pay_result extra, or through the back key,
 * which first walks back the WebView history and only reports YEC_PAY_FINISH once there is no
 * earlier page.
 */
package com.renreno.yingpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renreno.yingpay.paybean.OverSeaPayParam;
import com.renreno.yingsdk.SdkConstant;
import com.renreno.yingsdk.YingErrorCode;
import com.renreno.yingsdk.YingSDK;
import com.renreno.yingsdk.util.LogUtil;
import com.renreno.yingsdk.util.SignUtils;

import java.util.TreeMap;

public class OverSeaPayActivityWeb extends Activity {
	private WebView pay_webview;
	private String LOG_TAG = "OverSeaPayActivityWeb";
	 //数据基类
    private PayBase payBase = new PayBase();
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //资源ID加载
        int activity_web = getResources().getIdentifier("pay_activity_web", "layout", getPackageName());
        setContentView(activity_web);
         
        //组件ID引用
        int webViewID = getResources().getIdentifier("pay_webview", "id", getPackageName());
        int waitID = getResources().getIdentifier("pay_progressbar", "id", getPackageName());
         
        pay_webview = findViewById(webViewID);
        final ProgressBar waitView  = findViewById(waitID);
         
        waitView.setVisibility(View.GONE);
         
        //初始化浏览设置
        WebSettings webSettings = pay_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置WebView属性,运行执行js脚本
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
         
        //设置为不调用系统或者第三方浏览器
        pay_webview.setWebViewClient(new WebViewClient(){
            /**
             * 1、重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边。
             */
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);  //将网页交给webView自己负责
                return true;
            }
             
            /**
             * 2、重写父类方法，ssl证书验证失败时弹窗，不加载证书无效的页面，继续或取消都取消请求
             */
             
            @Override
            public void onReceivedSslError(WebView view,final SslErrorHandler handler, SslError error)
            {
                // Both dialog buttons and the back key call handler.cancel(), so a page with a
                // certificate error is never loaded; the dialog only tells the user why.
                AlertDialog.Builder builder = new AlertDialog.Builder(OverSeaPayActivityWeb.this);
                builder.setMessage("ssl证书验证失败");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                     
                    /**
                     * 用户选择继续后，同样取消请求，不忽略证书错误
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                 
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                     
                    /**
                     * 用户选择取消后，取消请求
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                 
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                     
                    /**
                     * 用户点击返回键的时候，取消请求并关闭弹窗
                     */
                    @Override
                    public boolean onKey(DialogInterface dialog,
                            int keyCode, KeyEvent event) {
                        // Acts on the back key's ACTION_UP only; the down event and other keys
                        // return false and are left to the dialog's default handling.
                        if (event.getAction() == KeyEvent.ACTION_UP
                                && keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                 
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
         
        //获取支付服务器参数
        OverSeaPayParam overSeaPayParam = getIntent().getParcelableExtra("PAY_KEY");
        // PAY_KEY must be present in the starting intent; if it is missing, getParcelableExtra
        // returns null and toString throws here.
        LogUtil.d(LOG_TAG,"overSeaPayParam: "+overSeaPayParam.toString());
        LogUtil.d(LOG_TAG,"拿到以上参数后，真正调用H5支付");
         
        // 生成sign数字签名
        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        paramMap.put("user_id", overSeaPayParam.getUser_id()); //玩家id
    	paramMap.put("server_id", overSeaPayParam.getServer_id()); // 服务器id
    	paramMap.put("app_id", overSeaPayParam.getApp_id()); // 游戏id
    	paramMap.put("product_id", overSeaPayParam.getProduct_id()); // 商品id
    	paramMap.put("amount", overSeaPayParam.getAmount()+""); // 扣费金额
    	paramMap.put("currency", overSeaPayParam.getCurrency()); // 货币类型渠道
    	paramMap.put("trade_no", overSeaPayParam.getTrade_no()); // 交易订单号
    	paramMap.put("subject", overSeaPayParam.getSubject()); // 交易标题
    	paramMap.put("body", overSeaPayParam.getBody()); // 交易内容
    	paramMap.put("timestamp", overSeaPayParam.getTimestamp()); // 时间戳
    	paramMap.put("nonce_str", overSeaPayParam.getNonce_str()); // 随机数
    	// platform is always android here and no iap_data is sent, unlike the server check in
    	// GooglePayServer.
    	paramMap.put("platform", "android"); // 平台

    	// The map is a TreeMap, so the query string and the signature both see the keys in sorted
    	// order.
    	String orderParam = payBase.serializeTreeMap(paramMap);
    	
    	String  sign  = SignUtils.getMd5Sign(this,paramMap);
    	
        // sign is appended last and is not in paramMap, so it is not part of the data it signs.
        String h5Url = SdkConstant.OverSea_H5_Pay_URL+"?"+orderParam+"&sign="+sign;
        LogUtil.d(LOG_TAG,"H5url==="+h5Url);
         
        pay_webview.loadUrl(h5Url);
         
        //设置Web视图
        pay_webview.setWebChromeClient(new WebChromeClient(){
            // The chrome client is set after loadUrl, and its progress callback only defers to the
            // default.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
        LogUtil.d(LOG_TAG,"requestCode="+requestCode);
        LogUtil.d(LOG_TAG,"resultCode="+resultCode);
        LogUtil.d(LOG_TAG,"data="+data);
        // A null result Intent is ignored: nothing is reported and the activity stays open.
        if (data != null) {
        	// Starts as failure, so a pay_result other than success, fail or cancel reports
        	// YEC_PAY_FAILED.
        	YingErrorCode retCode = YingErrorCode.YEC_PAY_FAILED;
            String extension = data.getExtras().getString("pay_result");
            // pay_result must be in the extras; without it extension is null and this call throws.
            if (extension.equalsIgnoreCase("success")){
                 // 支付成功后，extra中如果存在result_data，将其取出
                if (data.hasExtra("result_data")) {
                     data.getExtras().getString("result_data");
                }
               retCode = YingErrorCode.YEC_SUCCESS;
            }  else if (extension.equalsIgnoreCase("fail")){
    			retCode = YingErrorCode.YEC_PAY_FAILED;
            }else if (extension.equalsIgnoreCase("cancel")){
               retCode = YingErrorCode.YEC_PAY_USER_CANCEL;
            }          
            // Reports exactly once per non-null result, then closes the activity.
            YingSDK.getInstance().onPayResult(retCode);
            finish();
        }
	}
	
    @Override
    protected void onResume() {
        LogUtil.d(LOG_TAG, "onResume called.");
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(LOG_TAG, "onStop called.");
    }

    @Override
    public void onDestroy() {
        LogUtil.d(LOG_TAG, "onDestroy");
        super.onDestroy();
    }
    
    /**==================================
     * 监听拦截手机返回键，前进后退效果
     ===================================**/
    public boolean onKeyDown(int keyCode, KeyEvent event){
		LogUtil.d(LOG_TAG, "onKeyDown界面取消");
        // Back first steps through the WebView's own history, so the payment is only treated as
        // abandoned when no earlier page remains.
        if((keyCode == KeyEvent.KEYCODE_BACK) && pay_webview.canGoBack()){
            pay_webview.goBack();           
            Log.d(LOG_TAG, "aaa");
            return true;
        }else{
        	Log.d(LOG_TAG, "bbb");	
            //界面取消交易,返回游戏
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // YEC_PAY_FINISH is reported before the key goes to the default Activity handling;
                // keys other than back report nothing and go straight to the default.
                YingErrorCode ret = YingErrorCode.YEC_PAY_FINISH;
                YingSDK.getInstance().onPayResult(ret);
            }
            return super.onKeyDown(keyCode, event);
        }
    }  
}
