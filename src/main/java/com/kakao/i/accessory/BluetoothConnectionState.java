/*
 * Marker annotation for int connection-state values; with SOURCE retention it is dropped at
 * compile time and checks no range.
 */
package com.kakao.i.accessory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BluetoothConnectionState {
}
