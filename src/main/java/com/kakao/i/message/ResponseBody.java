/*
 * Gson fills instruction from the JSON key "instruction"; rawMessage is transient, so Gson's
 * default rules skip it and it stays null until setRawMessage is called.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class ResponseBody {
    @SerializedName("instruction")
    private Instruction instruction;

    private transient String rawMessage;

    public final Instruction getInstruction() {
        return this.instruction;
    }

    public final String getRawMessage() {
        return this.rawMessage;
    }

    public final void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    @Override
    public String toString() {
        // The output includes the raw message text as well as the instruction.
        return "ResponseBody(instruction=" + this.instruction + ", rawMessage=" + this.rawMessage + ")";
    }
}
