/*
 * Describes one plugin service entry with a name, image URL, usage text, new flag and bot id, each
 * mapped by Gson from the key on its annotation.
 */
package com.kakao.i.connect.api.appserver.response;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

public final class PluginService extends ApiResult {
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("usage")
    private String usage;
    /**
     * A missing "is_new" key leaves this false; the accessors follow bean naming as isNew() and
     * setNew().
     */
    @SerializedName("is_new")
    private boolean isNew;
    /**
     * Kept as a String, matching SimplePlugin, which reads the same "bot_id" key into its id
     * field.
     */
    @SerializedName("bot_id")
    private String botId;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getUsage() {
        return usage;
    }

    public final void setUsage(String usage) {
        this.usage = usage;
    }

    public final boolean isNew() {
        return isNew;
    }

    public final void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public final String getBotId() {
        return botId;
    }

    public final void setBotId(String botId) {
        this.botId = botId;
    }
}
