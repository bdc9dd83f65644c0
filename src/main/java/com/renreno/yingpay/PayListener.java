/*
 * Callback that receives the integer outcome of a pay flow once it ends.
 */
package com.renreno.yingpay;

public interface PayListener {
    void onFinish(int result);
}
