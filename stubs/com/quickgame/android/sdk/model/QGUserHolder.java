package com.quickgame.android.sdk.model;

/** Stand-in for the QuickGame SDK's sign-in state; state code 1 is signed in (see QuickGameManager). */
public class QGUserHolder {
    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
