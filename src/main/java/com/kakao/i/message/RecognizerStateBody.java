package com.kakao.i.message;

import json.JsonKey;

public final class RecognizerStateBody extends DefaultBody {
    /**
     * Serialized under the key "wuw", not under the field name.
     */
    @JsonKey("wuw")
    private String wakeword;

    public final String getWakeword() {
        return wakeword;
    }

    public final void setWakeword(String wakeword) {
        this.wakeword = wakeword;
    }
}
