package com.kakao.i.mediasession;

/**
 * Empty abstract base with no members, so it cannot be instantiated.
 */
public abstract class SessionControlHelper {
}
