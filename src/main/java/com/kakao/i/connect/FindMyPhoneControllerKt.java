/*
 * A final class holding only two private int constants, 60 and -1.
 */
package com.kakao.i.connect;

public final class FindMyPhoneControllerKt {

    private static final int DURATION = 60;
    private static final int UNDEFINED = -1;
}
