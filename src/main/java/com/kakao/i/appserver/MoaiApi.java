package com.kakao.i.appserver;

import md.d_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import pf.a_2;
import pf.o_2;
import pf.s_2;

import retrofit2.Response;

public interface MoaiApi {
    /**
     * Relative path. The phase argument is named for its {phase} segment.
     */
    @o_2(value = "APP_ID/{phase}")
    Object collect(@s_2(value = "phase") String phase,
                   @a_2 RequestBody requestBody,
                   d_2<? super Response<ResponseBody>> continuation);
}
