/*
 * Holds a private string constant, "#", usable only inside this class.
 */
package com.kakao.i.connect.main.dictation.ui;

import org.jetbrains.annotations.NotNull;

public final class KeywordItemAdapterKt {

    @NotNull
    private static final String KeywordPrefix = "#";

}
