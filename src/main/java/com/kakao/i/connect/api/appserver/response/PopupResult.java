/*
 * Carries the popup list under "contents". No setter is defined, so Gson's field mapping is what
 * fills the list, and it is null when the key is absent.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class PopupResult extends ApiResult {
    @SerializedName("contents")
    private List<Popup> popups;

    public final List<Popup> getPopups() {
        return popups;
    }
}
