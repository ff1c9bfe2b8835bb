/*
 * Eight string constants, each holding its own name as its value, for storing or comparing these
 * labels as plain text.
 */
package com.kakao.i.connect.main.dictation.data.database;

public final class DictationEntityKt {
    public static final String DOCUMENT = "DOCUMENT";
    public static final String ERROR = "ERROR";
    public static final String KEYWORD = "KEYWORD";
    public static final String PROCESSED = "PROCESSED";
    public static final String PROCESSING = "PROCESSING";
    public static final String READY = "READY";
    public static final String SEGMENT = "SEGMENT";
    public static final String SENTENCE = "SENTENCE";
}
