/*
 * Same three density keys and fields as IconUrl, xhdpi, xxhdpi and xxxhdpi, each a URL string left
 * null when its key is missing.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public final class ImageUrl extends ApiResult {


    /**
     * The class keeps no link between the three values; each is set and read on its own.
     */
    @SerializedName("xhdpi")
    private String xhdpi;

    @SerializedName("xxhdpi")
    private String xxhdpi;

    @SerializedName("xxxhdpi")
    private String xxxhdpi;

    public final String getXhdpi() {
        return this.xhdpi;
    }

    public final String getXxhdpi() {
        return this.xxhdpi;
    }

    public final String getXxxhdpi() {
        return this.xxxhdpi;
    }

    public final void setXhdpi(String xhdpi) {
        this.xhdpi = xhdpi;
    }

    public final void setXxhdpi(String xxhdpi) {
        this.xxhdpi = xxhdpi;
    }

    public final void setXxxhdpi(String xxxhdpi) {
        this.xxxhdpi = xxxhdpi;
    }
}
