package com.kakao.i.master;

import androidx.annotation.Keep;

@Keep
public interface HasWakeWord {
    boolean getHasWakeWord();
}
