package com.kakao.i.master;

import androidx.annotation.Keep;

@Keep
public interface HasMoodState {
    String getMood();
}
