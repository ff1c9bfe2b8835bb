/*
 * Holds only a private namespace constant set to IoTController.
 */
package com.kakao.i.iot;

public final class IoTControllerKt {
    private static final String namespace = "IoTController";
}
