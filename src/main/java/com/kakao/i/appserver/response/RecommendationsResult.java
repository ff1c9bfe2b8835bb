/*
 * Response wrapper whose contents key holds a list of RecommendationGroup; contents stays null if
 * the key is absent.
 */
package com.kakao.i.appserver.response;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class RecommendationsResult extends ApiResult {
    @SerializedName(value = "contents")
    private List<RecommendationGroup> contents;

    public final List<RecommendationGroup> getContents() {
        return contents;
    }

    public final void setContents(List<RecommendationGroup> contents) {
        this.contents = contents;
    }
}
