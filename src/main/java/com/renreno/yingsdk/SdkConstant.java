/*
 * Holds the H5 pay address; as a constant, callers inline it.
 */
package com.renreno.yingsdk;

public class SdkConstant {
    /** The H5 pay page; here it points at this machine. */
    public static final String OverSea_H5_Pay_URL = "http://localhost:8080/oversea/h5pay";
}
