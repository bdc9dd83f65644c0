/*
 * Relays U8 SDK events to the Unity side by calling UnityActivity.sendCallback with a message name
 * and an optional string payload. Login, logout and switch-account events are forwarded as they
 * arrive, while onResult and onPayResult post their work through U8SDK.runOnMainThread. The
 * isSwitchAccount flag is shared state: onLoginResult clears it, onSwitchAccount(String) sets it,
 * and onAuthResult copies its current value into the auth payload, so the auth message reports
 * whichever of those two ran last.
 */
package com.dallelia.android;

import android.util.Log;
import android.widget.Toast;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Push;
import com.u8.sdk.verify.UToken;

import org.json.JSONObject;

public class UnitySDKListener implements IU8SDKListener{

	private UnityActivity context;
	/**
	 * Starts false, so an auth result that arrives before any login or switch event is reported as
	 * a normal login.
	 */
	private boolean isSwitchAccount = false;
	
	public UnitySDKListener(UnityActivity context){
		this.context = context;
	}
	
	@Override
	public void onAuthResult(UToken token) {
		// A failed token ends here with "OnSDKAuthFail" and no payload.
		if(!token.isSuc()){
			Log.d("U8SDK","SDK登录认证失败,确认U8Server是否配置");
			context.sendCallback("OnSDKAuthFail", null);
			return;
		}
		//未进行Token验证, 只进行json封装
		JSONObject params = new JSONObject();
		try {
			params.put("isSuc", token.isSuc());
			params.put("isSwitchAccount", isSwitchAccount);
			if(token.isSuc()){
				params.put("userID", token.getUserID());
				params.put("sdkUserID", token.getSdkUserID());
				params.put("username", token.getUsername());
				params.put("sdkUsername", token.getSdkUsername());
				params.put("token", token.getToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The payload is sent even if a put failed, carrying whatever keys were added before the
		// failure.
		context.sendCallback("OnSDKAuthSucc", params.toString());
	}

	@Override
	public void onInitResult(InitResult result) {
		Log.d("U8SDK", "SDK初始化:" + result.toString());
	}

	@Override
	public void onLoginResult(String result) {
		Log.d("U8SDK", "SDK 登录成功," +
				"不用做处理，在onAuthResult中处理登录成功, 参数如下:");
		Log.d("U8SDK", result);
		isSwitchAccount = false;
		// Push starts only after a regular login; the switch-account path does not call it.
		U8Push.getInstance().startPush();
		context.sendCallback("OnSDKLoginSucc", result);
	}

	@Override
	public void onLogout() {
		Log.d("U8SDK", "SDK 退出登录成功...发送消息到Unity中");
		context.sendCallback("OnSDKLogout", null);
	}

	@Override
	public void onPayResult(PayResult result) {
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("U8SDK", "客户端收到支付回调");
			}
		});
	}
	

	@Override
	public void onResult(final int code, final String data) {
		Log.d("U8SDK", "onResult->code:" + code + ";data:" + data);
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// codes as passed to U8SDK.onResult
				switch(code){
				case 0:
					context.sendCallback("OnSDKLoginFail", null);
					break;
				case 1:
					context.sendCallback("OnSDKInitSucc", null);
					break;
				case 2:
					tip("初始化失败");
					context.sendCallback("OnSDKInitFail", null);
					break;
				case 4:
					context.sendCallback("OnSDKLoginSucc", null);
					break;
				case 5:
					context.sendCallback("OnSDKLoginFail", null);
					break;
				case 10:
					context.sendCallback("OnSDKPaySucc", data);
					break;
				case 11:
					context.sendCallback("OnSDKPayFail", null);
					break;
				case 30:
					Log.d("U8SDK", "onResult->code:@@@@");
					context.sendCallback("OnPush", data);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Shows a short toast using the activity as context, posted through runOnMainThread.
	 */
	private void tip(final String tip) {
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onSwitchAccount() {
		context.sendCallback("OnSDKSwitchLogin", null);
	}
	
	@Override
	public void onSwitchAccount(String result) {
		Log.d("U8SDK", "SDK 切换帐号并登录成功," +
				"不用做处理，在onAuthResult中处理登录成功, 参数如下:");
		Log.d("U8SDK", result);
		isSwitchAccount = true;
		context.sendCallback("OnSDKSwitchLogin", result);
	}
}
