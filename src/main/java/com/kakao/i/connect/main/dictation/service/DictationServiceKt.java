/*
 * Holds a private int constant, 100, readable only inside this class.
 */
package com.kakao.i.connect.main.dictation.service;

public final class DictationServiceKt {

    private static final int NOTI_ID = 100;
}
