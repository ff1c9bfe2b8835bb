/*
 * Response wrapper whose contents key holds the main recommendations; contents stays null if the
 * key is absent.
 */
package com.kakao.i.appserver.response;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class MainRecommendationsResult extends ApiResult {
    @SerializedName(value = "contents")
    private List<MainRecommendation> contents;

    public final List<MainRecommendation> getContents() {
        return contents;
    }

    public final void setContents(List<MainRecommendation> contents) {
        this.contents = contents;
    }
}
