package com.kakao.i.nearby;

public final class R {
    private R() {
    }
}
