/*
 * Integer codes for connection progress (INIT 0, CONNECTING 2, COMPLETE 4), plus a Step annotation
 * kept only in source for marking int values that hold one of these codes.
 */
package com.kakao.i.connect.device.registration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ConnectingState {
    public static final int COMPLETE = 4;
    public static final int CONNECTING = 2;
    public static final ConnectingState INSTANCE = new ConnectingState();
    public static final int INIT = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Step {
    }

    private ConnectingState() {
    }
}
