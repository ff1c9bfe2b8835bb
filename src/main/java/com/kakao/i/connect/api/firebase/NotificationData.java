/*
 * Holds the fields of a notification payload, namely message, revision, title, scheme URL and two
 * image strings. Gson fills each private field from the JSON key named in its SerializedName
 * annotation. Plain getters and setters read and replace the values with no checks, and a key
 * absent from the JSON leaves its field null.
 */
package com.kakao.i.connect.api.firebase;

import com.google.gson.annotations.SerializedName;

public final class NotificationData {
    @SerializedName("message")
    private String message;

    @SerializedName("revision")
    private String revision;

    @SerializedName("title")
    private String title;

    /**
     * The JSON key is snake_case, so this annotation alone maps scheme_url onto schemeUrl;
     * renaming the Java field keeps the binding, but changing the annotation value breaks it.
     */
    @SerializedName("scheme_url")
    private String schemeUrl;

    @SerializedName("small_image")
    private String smallImage;

    @SerializedName("big_image")
    private String bigImage;

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final String getRevision() {
        return this.revision;
    }

    public final void setRevision(String str) {
        this.revision = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getSchemeUrl() {
        return this.schemeUrl;
    }

    public final void setSchemeUrl(String str) {
        this.schemeUrl = str;
    }

    public final String getSmallImage() {
        return this.smallImage;
    }

    public final void setSmallImage(String str) {
        this.smallImage = str;
    }

    public final String getBigImage() {
        return this.bigImage;
    }

    public final void setBigImage(String str) {
        this.bigImage = str;
    }
}
