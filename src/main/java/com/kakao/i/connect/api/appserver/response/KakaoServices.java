/*
 * Wraps the "contents" list of KakaoService entries from a response; the getter returns the stored
 * list itself, which is null when the key is absent.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class KakaoServices extends ApiResult {
    @SerializedName("contents")
    private List<KakaoService> contents;

    public final List<KakaoService> getContents() {
        return contents;
    }

    public final void setContents(List<KakaoService> contents) {
        this.contents = contents;
    }
}
