/*
 * An ApiResult subclass marked @Keep that adds no fields of its own.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

@Keep
public final class DomainContentsList extends ApiResult {

}
