package com.kakao.i.appserver.response;

import androidx.annotation.Keep;

import java.util.List;

import y9.c_2;

/**
 * contents stays null until set. getContents returns that same list, not a copy.
 */
@Keep
public final class RecommendationsResult extends ApiResult {
    @c_2(value = "contents")
    private List<RecommendationGroup> contents;

    public final List<RecommendationGroup> getContents() {
        return contents;
    }

    public final void setContents(List<RecommendationGroup> contents) {
        this.contents = contents;
    }
}
