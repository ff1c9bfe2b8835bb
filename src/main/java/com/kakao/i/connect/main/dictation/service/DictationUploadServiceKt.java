/*
 * Holds a private int constant, 101, one above DictationServiceKt's 100.
 */
package com.kakao.i.connect.main.dictation.service;

public final class DictationUploadServiceKt {

    private static final int NOTI_ID = 101;

}
