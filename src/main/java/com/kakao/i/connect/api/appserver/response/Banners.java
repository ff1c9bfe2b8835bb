/*
 * Wraps the array under the JSON key contents, each element parsed as a Banner; the list is null
 * when the key is missing and empty when the array is empty.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 배너 관련 설정이 포함된 객체.
 */
@Keep
public final class Banners extends ApiResult {
    // 각각의 배너 정보.
    @SerializedName("contents")
    private List<Banner> contents;

    public final List<Banner> getContents() {
        return this.contents;
    }

    public final void setContents(List<Banner> contents) {
        this.contents = contents;
    }
}
