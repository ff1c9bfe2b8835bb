package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import java.util.List;

import y9.c_2;

/**
 * Popup list with no setter; getPopups may return null.
 */
@Keep
public final class PopupResult extends ApiResult {
    @c_2("contents")
    private List<Popup> popups;

    public final List<Popup> getPopups() {
        return popups;
    }
}
