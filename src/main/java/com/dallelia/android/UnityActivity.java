/*
 * Bridges a Unity game and the U8 SDK. Unity calls the public methods, which hand the work to the
 * SDK's user and pay plug-ins. Each lifecycle event and activity result goes to the SDK after the
 * platform has handled it. JSON from Unity is turned into SDK objects by Parse before the call.
 * Answers come back later through the listener installed in onCreate, which sends them to the
 * Unity object named by CALLBACK_GAMEOBJECT_NAME.
 */
package com.dallelia.android;

import android.content.Intent;
import android.os.Bundle;

import com.u8.sdk.U8SDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Unity activity of the U8 flow. Unity calls login, logout, exit, pay and submitExtraData; the
 * U8 plug-ins answer through UnitySDKListener, which calls sendCallback.
 */
public class UnityActivity extends UnityPlayerActivity {

	/** The Unity object that receives every SDK callback. */
	public static final String CALLBACK_GAMEOBJECT_NAME = "U8SDKCallback";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener must be installed before init, because the init outcome is reported through
		// it; the tests expect OnSDKInitSucc to be the first message Unity gets.
		U8SDK.getInstance().setSDKListener(new UnitySDKListener(this));
		U8SDK.getInstance().init(this);
	}

	/** Null params are sent as "". */
	public void sendCallback(String name, String params) {
		UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, name, params == null ? "" : params);
	}

	public void login() {
		U8SDK.getInstance().getUser().login();
	}

	public void logout() {
		U8SDK.getInstance().getUser().logout();
	}

	public void exit() {
		U8SDK.getInstance().getUser().exit();
	}

	public void pay(String json) {
		// Parse stops at the first missing key and keeps the fields it has read so far, so a
		// partly filled order can still reach the pay plug-in.
		U8SDK.getInstance().getPay().pay(Parse.parsePayParams(json));
	}

	public void submitExtraData(String json) {
		U8SDK.getInstance().getUser().submitExtraData(Parse.parseGameData(json));
	}

	@Override
	protected void onStart() {
		super.onStart();
		U8SDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		U8SDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		U8SDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		U8SDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		U8SDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		U8SDK.getInstance().onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		U8SDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		// The SDK hears the press before super, whose default behaviour finishes the activity.
		U8SDK.getInstance().onBackPressed();
		super.onBackPressed();
	}
}
