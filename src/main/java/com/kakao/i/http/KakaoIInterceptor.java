/*
 * Adapter for KakaoIClient.Interceptor that makes every callback it overrides a no-op, so
 * subclasses override only the request, response, error or instruction events they need. @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.kakao.i.http;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.kakao.i.message.ExceptionBody;
import com.kakao.i.message.RequestBody;
import com.kakao.i.message.ResponseBody;

import okhttp3.Request;
import okhttp3.Response;

@Keep
public abstract class KakaoIInterceptor implements KakaoIClient.Interceptor {

    @Override
    public void onRequest(@NonNull Request request, @NonNull RequestBody requestBody) {

    }

    @Override
    public void onResponse(@NonNull Request request, @NonNull Response response) {

    }

    @Override
    public void onComplete(@NonNull Request request) {

    }

    @Override
    public void onError(@NonNull Request request, @NonNull Exception e) {

    }

    @Override
    public void onReceiveInstruction(@NonNull Request request, @NonNull ResponseBody responseBody) {

    }

    @Override
    public void onReceiveException(@NonNull Request request, @NonNull ExceptionBody exceptionBody) {

    }

    /**
     * Only the length len is passed, not the data itself; the default ignores it.
     */
    @Override
    public void onReceiveBinaryStream(@NonNull Request request, int len) {

    }
}
