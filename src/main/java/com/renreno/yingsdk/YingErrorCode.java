/*
 * Result kinds of an SDK call: success, pay failure, user cancel and finish.
 */
package com.renreno.yingsdk;

public enum YingErrorCode {
    YEC_SUCCESS,
    YEC_PAY_FAILED,
    YEC_PAY_USER_CANCEL,
    YEC_PAY_FINISH
}
