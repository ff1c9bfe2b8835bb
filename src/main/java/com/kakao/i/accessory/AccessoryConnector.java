/*
 * Contract for connecting, disconnecting, destroying and removing callbacks of an accessory link;
 * connect returns a boolean.
 */
package com.kakao.i.accessory;

public interface AccessoryConnector {
    boolean connect();

    void disconnect();

    void destroy(boolean destroy);

    void removeCallbacks();
}
