/*
 * Application proxy hook that starts YingSDK with the U8 application object when the proxy is
 * created; the attach, configuration-change and terminate hooks do nothing.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.renreno.yingsdk.YingSDK;

public class OutSeaApplication implements IApplicationListener{


	@Override
	public void onProxyCreate() {
		YingSDK.getInstance().ApplicationOnCreat(U8SDK.getInstance().getApplication());
	}

	@Override
	public void onProxyAttachBaseContext(Context context) {
		
	}

	 @Override
	public void onProxyConfigurationChanged(Configuration newConfig) {
		
	}
	

	 
	@Override
	public void onTerminate() {
		
	}




}
