/*
 * One banner entry parsed by Gson, marked @Keep so shrinking leaves it in place: an id, display
 * message, IconUrl image set, creation time as an unparsed string, and integer codes for expose,
 * platform, position and status.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Banner extends ApiResult {

    @SerializedName("created_at")
    private String createdAt;

    /**
     * The int fields are primitives, so a missing key leaves 0 rather than null; a banner with no
     * position and one at position 0 look the same.
     */
    @SerializedName("expose")
    private int expose;

    @SerializedName("id")
    private int id;

    /**
     * The image_url object is parsed as IconUrl, holding one URL per density bucket.
     */
    @SerializedName("image_url")
    private IconUrl imageUrl;

    /**
     * The JSON key message fills disPlaymessage, read through getDisPlaymessage.
     */
    @SerializedName("message")
    private String disPlaymessage;

    @SerializedName("platform")
    private int platform;

    @SerializedName("position")
    private int position;

    @SerializedName("status")
    private int status;


    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final int getExpose() {
        return this.expose;
    }

    public final int getId() {
        return this.id;
    }

    public final IconUrl getImageUrl() {
        return this.imageUrl;
    }

    public final String getDisPlaymessage() {
        return this.disPlaymessage;
    }

    public final int getPlatform() {
        return this.platform;
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final void setExpose(int expose) {
        this.expose = expose;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setImageUrl(IconUrl imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setDisPlaymessage(String disPlaymessage) {
        this.disPlaymessage = disPlaymessage;
    }

    public final void setPlatform(int platform) {
        this.platform = platform;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
