/*
 * An abstract class whose only member is a static reset method with an empty body.
 */
package com.kakao.i.connect;

public abstract class ConnectBaseF0 {

    public static void reset() {
    }
}
