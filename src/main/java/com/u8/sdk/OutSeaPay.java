/*
 * Payment plugin that answers true for any method name and hands each pay request to OutSeaSDK on
 * the main thread.
 */
package com.u8.sdk;

import android.app.Activity;

public class OutSeaPay implements IPay {
	
	public OutSeaPay(Activity context){
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public void pay(final PayParams params) {
		
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				OutSeaSDK.getInstance().pay(params);
			}
		});
		
	}
}
