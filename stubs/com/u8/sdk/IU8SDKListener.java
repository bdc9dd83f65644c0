package com.u8.sdk;

import com.u8.sdk.verify.UToken;

/** Stand-in for the U8 plug-in host's listener type (see U8SDK). */
public interface IU8SDKListener {
    void onResult(int code, String msg);

    void onInitResult(InitResult result);

    void onLoginResult(String result);

    void onSwitchAccount();

    void onSwitchAccount(String result);

    void onLogout();

    void onPayResult(PayResult result);

    void onAuthResult(UToken token);
}
