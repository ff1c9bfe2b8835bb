/*
 * Empty abstract base type that declares no fields, methods or behavior.
 */
package com.kakao.i.connect.device.config;

public abstract class DeviceConfigSettings {
}
