/*
 * Groups the three sections of a main-screen response, each parsed by Gson into its own type:
 * banners under "main_card", plugin services under "plugin_service" and Kakao services under
 * "kakao_service".
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public final class MainCardsResult extends ApiResult {
    /**
     * Any section whose key is missing stays null, so each getter's result needs a null check.
     */
    @SerializedName("main_card")
    private Banners banners;
    @SerializedName("plugin_service")
    private PluginServices pluginServices;
    @SerializedName("kakao_service")
    private KakaoServices kakaoServices;

    public final Banners getBanners() {
        return this.banners;
    }

    public final void setBanners(Banners banners) {
        this.banners = banners;
    }

    public final PluginServices getPluginServices() {
        return this.pluginServices;
    }

    public final void setPluginServices(PluginServices pluginServices) {
        this.pluginServices = pluginServices;
    }

    public final KakaoServices getKakaoServices() {
        return this.kakaoServices;
    }

    public final void setKakaoServices(KakaoServices kakaoServices) {
        this.kakaoServices = kakaoServices;
    }
}
