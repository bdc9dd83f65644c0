/*
 * Signs a pay parameter map by hashing its sorted "k=v&k=v" form together with an app secret read
 * from the manifest meta-data.
 */
package com.renreno.yingsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renreno.yingpay.PayBase;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TreeMap;

public class SignUtils {
    /**
     * Lower-case hex MD5 of the params as "k=v&k=v" in key order, followed by the app secret
     * from the meta-data OVERSEA_APPSECRET.
     */
    public static String getMd5Sign(Context context, TreeMap<String, String> paramMap) {
        try {
            // GET_META_DATA is needed for metaData to be filled; if the app has no meta-data
            // bundle, the null dereference is caught below and rethrown.
            String appSecret = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("OVERSEA_APPSECRET");
            String text = new PayBase().serializeTreeMap(paramMap) + appSecret;
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" and the result is always 32
                // characters long.
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (Exception e) {
            throw new IllegalStateException("sign", e);
        }
    }
}
