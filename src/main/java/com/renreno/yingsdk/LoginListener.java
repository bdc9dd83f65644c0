/*
 * Callback for the end of a login attempt, with a result code and a data string.
 */
package com.renreno.yingsdk;

public interface LoginListener {
    /** ret 1 is a signed-in user; data is JSON with "token" and "userID". */
    void onFinish(int ret, String data);
}
