/*
 * One content card parsed by Gson: action URL, description, image URL, title and a lock flag, all
 * reference types that stay null when their keys are missing.
 */
package com.kakao.i.connect.api.appserver.response;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

public final class Content extends ApiResult {


    @SerializedName("action_url")
    private String actionUrl;

    @SerializedName("description")
    private String description;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("title_name")
    private String titleName;

    /**
     * isLock() returns the boxed Boolean as stored, so a response without is_lock yields null and
     * unboxing it in a condition throws NullPointerException; the matching setter is named
     * setLock.
     */
    @SerializedName("is_lock")
    private Boolean isLock;

    public final String getActionUrl() {
        return this.actionUrl;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getTitleName() {
        return this.titleName;
    }

    public final Boolean isLock() {
        return this.isLock;
    }

    public final void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setLock(Boolean isLock) {
        this.isLock = isLock;
    }

    public final void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
