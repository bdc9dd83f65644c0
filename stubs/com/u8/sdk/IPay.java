package com.u8.sdk;

/** Stand-in for the U8 plug-in host's pay plug-in type (see U8SDK). */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayParams params);
}
