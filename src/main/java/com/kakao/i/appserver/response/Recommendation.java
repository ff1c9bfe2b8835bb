/*
 * Gson-mapped recommendation item, held in Category's recommendations list. Its fields and JSON
 * keys match MainRecommendation, and each is reached through a plain getter and setter with no
 * checks.
 */
package com.kakao.i.appserver.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Recommendation extends ApiResult {

    @SerializedName(value = "created_at")
    private String createdAt;

    /**
     * Every int field here is left at 0 when its key is missing, so a missing key cannot be told
     * apart from a sent 0.
     */
    @SerializedName(value = "expose")
    private int expose;

    @SerializedName(value = "expose_main")
    private int exposeMain;

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "platform")
    private int platform;

    @SerializedName(value = "position")
    private int position;

    @SerializedName(value = "status")
    private int status;

    /**
     * Both timestamps stay raw strings; nothing here parses them.
     */
    @SerializedName(value = "updated_at")
    private String updatedAt;

    @SerializedName(value = "message")
    private String displayMessage;

    public final String getCreatedAt() {
        return createdAt;
    }

    public final int getExpose() {
        return expose;
    }

    public final int getExposeMain() {
        return exposeMain;
    }

    public final int getId() {
        return id;
    }

    public final int getPlatform() {
        return platform;
    }

    public final int getPosition() {
        return position;
    }

    public final int getStatus() {
        return status;
    }

    public final String getUpdatedAt() {
        return updatedAt;
    }

    public final String getDisplayMessage() {
        return displayMessage;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final void setExpose(int expose) {
        this.expose = expose;
    }

    public final void setExposeMain(int exposeMain) {
        this.exposeMain = exposeMain;
    }

    public final void setId(int id) {
        this.id = id;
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

    public final void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public final void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
