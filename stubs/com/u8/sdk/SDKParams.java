package com.u8.sdk;

import android.os.Bundle;

/** Stand-in for the U8 plug-in host's SDK parameters: the app's meta-data (see U8SDK). */
public class SDKParams {
    private final Bundle metaData;

    public SDKParams(Bundle metaData) {
        this.metaData = metaData;
    }

    /** A value that the manifest gives as a number is read as its text too. */
    public String getString(String key) {
        Object value = metaData.get(key);
        return value == null ? null : value.toString();
    }
}
