/*
 * A titled list of Content cards parsed by Gson, with its own image URL, subtitle and sample
 * utterance string next to the contents array.
 */
package com.kakao.i.connect.api.appserver.response;

import com.kakao.i.appserver.response.ApiResult;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ContentsListResult extends ApiResult {

    /**
     * Each element of the contents array becomes a Content; the list is null when the key is
     * absent, so callers check before iterating.
     */
    @SerializedName("contents")
    private List<Content> contents;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("title")
    private String title;

    /**
     * The key utterance_sample is read into utteranceSample as one string with no splitting here.
     */
    @SerializedName("utterance_sample")
    private String utteranceSample;


    public final List<Content> getContents() {
        return this.contents;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUtteranceSample() {
        return this.utteranceSample;
    }

    public final void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUtteranceSample(String utteranceSample) {
        this.utteranceSample = utteranceSample;
    }
}
