/*
 * Base plugin summary shared by list responses and by Plugin, which extends it with detail fields.
 * Gson maps bot_id, image_url, name, usage, is_new and is_test into it.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public class SimplePlugin extends ApiResult {
    /**
     * The bot id is stored under the name id, so getId() returns the "bot_id" value.
     */
    @SerializedName("bot_id")
    private String id;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("usage")
    private String usage;
    /**
     * Both flags are primitives and are false when their keys are absent.
     */
    @SerializedName("is_new")
    private boolean isNew;
    @SerializedName("is_test")
    private boolean isTest;

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUsage() {
        return this.usage;
    }

    public final void setUsage(String usage) {
        this.usage = usage;
    }

    public final boolean isNew() {
        return this.isNew;
    }

    public final void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public final boolean isTest() {
        return this.isTest;
    }

    public final void setTest(boolean isTest) {
        this.isTest = isTest;
    }
}
