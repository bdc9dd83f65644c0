/*
 * Adapter between the U8 SDK and YingSDK: it starts YingSDK, forwards activity lifecycle events to
 * it, runs login and payment through it, and reports outcomes back to U8 as numeric result codes.
 * A single shared instance holds the app ID and activity captured in initSDK(SDKParams), which
 * must run before pay because every order copies that app ID. Outcomes go back through
 * U8SDK.onResult with codes 0, 1, 2, 4, 5 and 11, and through onLoginResult and onLogout.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.renreno.yingpay.PayListener;
import com.renreno.yingpay.paybean.OverSeaPayParam;
import com.renreno.yingsdk.LoginListener;
import com.renreno.yingsdk.LogoutListener;
import com.renreno.yingsdk.YingSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class OutSeaSDK {
	
	/**
	 * Created lazily on the first getInstance call; the static field is never reset, so every
	 * caller shares it.
	 */
	private static OutSeaSDK instance = null;
	public String appid;
	public Activity mactivity;
	public static String TAG = "OutSeaSDK";

	public static OutSeaSDK getInstance(){
		if(instance == null)
			instance = new OutSeaSDK();

		return instance;
	}

	private void parseParams(SDKParams sdkParams){
		// Only the app ID is kept; the other values are read just to be logged.
		appid = sdkParams.getString("OVERSEA_APPID");
		Log.d(TAG,"appid="+appid);
		// the secret itself is never written to the log
		Log.d(TAG, "OVERSEA_APPSECRET="+(sdkParams.getString("OVERSEA_APPSECRET") != null ? "***" : "null"));
		Log.d(TAG, "GOOGLE_CLIENTID="+sdkParams.getString("GOOGLE_CLIENTID"));
		Log.d(TAG, "GOOGLE_BASE64RSA="+sdkParams.getString("GOOGLE_BASE64RSA"));
		Log.d(TAG, "FB_APPID="+sdkParams.getString("FACEBOOK_APPID"));
		Log.d(TAG, "FB_Login_ProtocilID="+sdkParams.getString("FACEBOOK_PROTOCOL_SCHEME"));
	}

	public void initSDK(SDKParams sdkParams){

		// The activity is captured before the private initSDK runs, because YingSDK.onCreate
		// receives it.
		mactivity = U8SDK.getInstance().getContext();
		parseParams(sdkParams);
		initSDK();
	}
	
	private void initSDK(){ 
		try{
			// The callback forwards intents, activity results, permission results and the restart,
			// pause, resume, stop and destroy events to YingSDK; start and back-press are received
			// but not forwarded.
			U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			
					@Override
					public void onNewIntent(Intent intent) {
						YingSDK.getInstance().onNewIntent(intent);
					}

					@Override
					public void onActivityResult(int requestCode, int resultCode, Intent data) {
						YingSDK.getInstance().onActivityResult(requestCode, resultCode, data);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onRestart() {
						YingSDK.getInstance().onRestart();
					}

					@Override
					public void onPause()
					{
						YingSDK.getInstance().onPause();
					}

					@Override
					public void onResume() {
						YingSDK.getInstance().onResume();
					}

					@Override
					public void onStop() {
						YingSDK.getInstance().onStop();
					}

					@Override
					public void onDestroy() {
						YingSDK.getInstance().onDestroy();
					}

					@Override
					public void onBackPressed() {
					}

				@Override
				public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults)
				{
					super.onRequestPermissionResult(requestCode, permissions, grantResults);
					YingSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			// On failure code 2 is reported with the exception message.
			U8SDK.getInstance().onResult(2, "init failed. exception:"+e.getMessage());
		}
			
		// YingSDK is started with the captured activity and app ID; its logout listener tells U8
		// about a logout only when the flag it receives is true.
		YingSDK.getInstance().onCreate(mactivity, appid,new LogoutListener()
				{
					@Override
					public void onlogout(Boolean is)
					{
						if (is) {
							Log.d(TAG, "顶部状态登录栏切换账号回调成功");
							U8SDK.getInstance().onLogout();
						}
					}
				});
		
		U8SDK.getInstance().onResult(1, "init success");
	}
	
	public void login(){

		// With no network, code 0 is reported and YingSDK is never asked to log in.
		if(!SDKTools.isNetworkAvailable(U8SDK.getInstance().getContext())) {
			U8SDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}

		try{
			YingSDK.getInstance().login
			(
				new LoginListener()
				{
					@Override
					public void onFinish(int ret, String data)
					{
						Log.d(TAG," LoginListener: ret:=== " +ret+" , data: "+data);
						
						JSONObject outputObject;
						String token;
						String userid;
						try
						{
							// The data is parsed before ret is checked, so if it is not valid JSON
							// neither code 4 nor code 5 is reported.
							outputObject = new JSONObject(data);
							if (ret == 1)
							{
								// Code 4 goes out before the token and user ID are read, so a
								// reply with ret 1 but no "token" or "userID" key still reports
								// code 4 but never reaches onLoginResult.
								U8SDK.getInstance().onResult(4, "login success");
								token = outputObject.getString("token");
								userid = outputObject.getString("userID");
								// The SDK key "userID" is passed on as "userid", alongside the
								// token, in the JSON given to onLoginResult.
								JSONObject userMsg = new JSONObject();
								userMsg.put("token", token);
								userMsg.put("userid", userid);
								U8SDK.getInstance().onLoginResult(userMsg.toString());
								Log.d(TAG, "上传服务器");
							}else{
								Log.d(TAG, "登录失败");
								U8SDK.getInstance().onResult(5, "login failed");
							}
						}catch (JSONException e){
							e.printStackTrace();
						}
					}
				}
			);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	public void pay(PayParams params) {

		if(!SDKTools.isNetworkAvailable(U8SDK.getInstance().getContext())) {
			U8SDK.getInstance().onResult(0, "The network now is unavailable");
			return;
		}

		try{

			// Each order copies the role, server, product, price and order ID from the U8
			// parameters; the app ID comes from initSDK, the currency is fixed at USD, and the
			// product name fills both subject and body.
			OverSeaPayParam orderPayParams = new OverSeaPayParam();
			orderPayParams.setRole_id(params.getRoleId());
			orderPayParams.server_id = params.getServerId();
			orderPayParams.app_id = appid;
			orderPayParams.product_id = params.getProductId();
			orderPayParams.amount = params.getPrice();
			orderPayParams.currency = "USD";
			orderPayParams.trade_no = params.getOrderID();
			orderPayParams.subject = params.getProductName();
			orderPayParams.body = params.getProductName();
			orderPayParams.platform = "android";
			// Both values come from the clock in milliseconds, read twice. For example, 1000
			// gives timestamp "1000" and nonce "1000123".
			orderPayParams.timestamp = System.currentTimeMillis() + "";
			orderPayParams.nonce_str = System.currentTimeMillis() + "123";
		
			Log.d("MainActivity", "start pay");
			YingSDK.getInstance().pay(orderPayParams, new PayListener() {
				@Override
				public void onFinish(int result) {
				}
			});
		}catch (Exception e){
			// Only an exception thrown while building or starting the order reports code 11.
			U8SDK.getInstance().onResult(11, "pay failed. exception:" + e.getMessage());
			e.printStackTrace();
		}
	
	}
	
	public void logout(){
		// U8 is told about the logout before YingSDK logs out.
		U8SDK.getInstance().onLogout();
		YingSDK.getInstance().logout();
	}
	
	
	public void exit(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(U8SDK.getInstance().getContext());
		builder.setTitle("退出确认");  
        builder.setMessage("主公，现在还早，要不要再玩一会？");  
        builder.setCancelable(true);
        // The positive button has an empty handler, so choosing it just closes the dialog and the
        // game keeps running.
        builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {  
                @Override 
                public void onClick(DialogInterface dialog, int whichButton) {  
                }   
            });  
           
        builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {      
            @Override  
            public void onClick(DialogInterface dialog, int whichButton) {  

        		// The neutral button finishes the activity and then ends the process with status
        		// 0.
        		U8SDK.getInstance().getContext().finish();
        		System.exit(0);
            }  
        });  
        
        
        builder.show();   
	}
	
	public void submitExtraData(UserExtraData data){
		// Only data type 4 reaches YingSDK, which gets the role ID, name and level; every other
		// type is dropped.
		switch (data.getDataType()) {
		case 4:
			// role level up
			Log.d(TAG, "准备上报等级");
			YingSDK.getInstance().submitExtraData(4, data.getRoleID(), data.getRoleName(), data.getRoleLevel());
			break;
		default :
			break;
		}	
	}
	
	private String encodeLoginResult(String username, String uin, String token){
		JSONObject json = new JSONObject();
		try {
			json.put("username", username);
			json.put("uin", uin);
			json.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
