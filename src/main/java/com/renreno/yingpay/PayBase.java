/*
 * Builds the sorted query-style string that SignUtils hashes for pay signatures.
 */
package com.renreno.yingpay;

import java.util.Map;
import java.util.TreeMap;

public class PayBase {
    /**
     * Joins the params as "k=v&k=v" in the map's key order.
     */
    public String serializeTreeMap(TreeMap<String, String> paramMap) {
        StringBuilder result = new StringBuilder();
        // TreeMap iterates in ascending key order, so {b=2, a=1} gives "a=1&b=2", and an empty map
        // gives an empty string.
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return result.toString();
    }
}
