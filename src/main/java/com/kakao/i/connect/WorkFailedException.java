/*
 * A checked exception that carries no message or cause.
 */
package com.kakao.i.connect;

public final class WorkFailedException extends Exception {
    public WorkFailedException() {}
}
