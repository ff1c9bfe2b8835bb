/*
 * Holds only a private namespace constant set to IoT.
 */
package com.kakao.i.iot;

public final class IoTKt {
    private static final String namespace = "IoT";
}
