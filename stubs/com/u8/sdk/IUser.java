package com.u8.sdk;

/** Stand-in for the U8 plug-in host's user plug-in type (see U8SDK). */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData extraData);

    void exit();
}
