/*
 * Empty abstract base type that declares no members of its own.
 */
package com.kakao.i;

public abstract class KakaoIBaseHolder {
}
