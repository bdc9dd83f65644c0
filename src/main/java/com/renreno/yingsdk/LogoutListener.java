/*
 * Callback for a logout outcome; the flag is a boxed Boolean, so null can be passed.
 */
package com.renreno.yingsdk;

public interface LogoutListener {
    void onlogout(Boolean is);
}
