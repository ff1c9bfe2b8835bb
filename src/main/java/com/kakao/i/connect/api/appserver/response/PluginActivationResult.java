/*
 * Reports whether a plugin is activated, along with its bot id. Activation is a primitive boolean,
 * so a response without the "activation" key reads as false, while botId stays null.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public final class PluginActivationResult extends ApiResult {
    @SerializedName("activation")
    private boolean activation;
    @SerializedName("bot_id")
    private String botId;

    public final boolean getActivation() {
        return this.activation;
    }

    public final void setActivation(boolean activation) {
        this.activation = activation;
    }

    public final String getBotId() {
        return this.botId;
    }

    public final void setBotId(String botId) {
        this.botId = botId;
    }
}
