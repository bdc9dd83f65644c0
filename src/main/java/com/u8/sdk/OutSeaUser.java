/*
 * User plugin that wires U8 user calls to OutSeaSDK: creating it schedules SDK setup on the main
 * thread with U8's SDK parameters, and login is posted to the main thread while exit, logout and
 * extra-data calls go straight through.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class OutSeaUser extends U8UserAdapter {

	/**
	 * isSupportMethod looks names up in this list; switchLogin and showAccountCenter are not in
	 * it.
	 */
	private String[] supportedMethods = {"login", "exit", "submitExtraData", "logout"};
	
	
	public OutSeaUser(Activity context) {
		
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				OutSeaSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
			}
		});
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void exit() {
		OutSeaSDK.getInstance().exit();
	}

	@Override
	public void login() {
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				OutSeaSDK.getInstance().login();
			}
		});
	}

	@Override
	public void logout() {
		OutSeaSDK.getInstance().logout();
	}

	@Override
	public boolean showAccountCenter() {
		return false;
	}

	@Override
	public void switchLogin() {
		
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		OutSeaSDK.getInstance().submitExtraData(extraData);
	}
}
