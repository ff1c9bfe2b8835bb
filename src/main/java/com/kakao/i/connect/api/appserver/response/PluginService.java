package com.kakao.i.connect.api.appserver.response;

import com.kakao.i.appserver.response.ApiResult;

import y9.c_2;

/**
 * Plugin service entry. Its id field is named botId, unlike getId in SimplePlugin. isNew starts
 * false and the string fields start null.
 */
public final class PluginService extends ApiResult {
    @c_2("name")
    private String name;
    @c_2("image_url")
    private String imageUrl;
    @c_2("usage")
    private String usage;
    @c_2("is_new")
    private boolean isNew;
    @c_2("bot_id")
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
