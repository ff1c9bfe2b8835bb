package com.kakao.i.concurrent;

/**
 * 정상 흐름에서도 의도적으로 throw 되는 exception.
 */
@SuppressWarnings("WeakerAccess")
public class EscapeException extends RuntimeException {
    /**
     * SafeHandlerThread logs this type at debug level and never reports it.
     */
    public EscapeException(String message) {
        super(message);
    }
}
