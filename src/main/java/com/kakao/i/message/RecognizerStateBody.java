/*
 * Holds a wakeword string that Gson reads and writes under the JSON key "wuw" instead of the field
 * name.
 */
package com.kakao.i.message;

import com.google.gson.annotations.SerializedName;

public final class RecognizerStateBody extends DefaultBody {
    @SerializedName("wuw")
    private String wakeword;

    public final String getWakeword() {
        return wakeword;
    }

    public final void setWakeword(String wakeword) {
        this.wakeword = wakeword;
    }
}
