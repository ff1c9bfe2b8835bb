/*
 * Holds a single MoaiApi, built once in the static initializer with a default OkHttp client and no
 * converter factory, so only raw request and response bodies are used.
 */
package com.kakao.i.appserver;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class MoaiApiKt {
    private static final MoaiApi moaiApi;

    static {
        moaiApi = new Retrofit.Builder().baseUrl("https://telemetry.example/collect/v1/").client(new OkHttpClient.Builder().build()).build().create(MoaiApi.class);
    }

    public static final MoaiApi getMoaiApi() {
        return MoaiApiKt.moaiApi;
    }
}
