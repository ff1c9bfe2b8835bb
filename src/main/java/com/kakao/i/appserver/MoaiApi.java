/*
 * Coroutine-style Retrofit call that posts a raw request body to a path built from phase and
 * returns the whole Response, so callers can check the status and read the body themselves.
 */
package com.kakao.i.appserver;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import retrofit2.Response;

public interface MoaiApi {
    @POST(value = "APP_ID/{phase}")
    Object collect(@Path(value = "phase") String phase,
                   @Body RequestBody requestBody,
                   Continuation<? super Response<ResponseBody>> continuation);
}
