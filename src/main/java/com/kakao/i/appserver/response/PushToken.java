/*
 * An ApiResult subtype that adds no fields of its own.
 */
package com.kakao.i.appserver.response;

public final class PushToken extends ApiResult {
}
