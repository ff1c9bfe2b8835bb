/*
 * Carries the notices parsed from the response's "contents" array; the getter hands back the
 * stored array, which is null when the key is missing.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public final class NoticesResult extends ApiResult {
    @SerializedName("contents")
    private Notice[] notices;

    public final Notice[] getNotices() {
        return notices;
    }

    public final void setNotices(Notice[] notices) {
        this.notices = notices;
    }
}
