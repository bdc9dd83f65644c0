package com.u8.sdk.utils;

/** Stand-in for the U8 plug-in host's array tools (see com.u8.sdk.U8SDK). */
public class Arrays {
    public static boolean contain(String[] values, String value) {
        for (String each : values) {
            if (each.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
