package com.u8.sdk;

/** Stand-in for the U8 plug-in host's init result (see U8SDK); nothing here creates one. */
public class InitResult {
}
