/*
 * Typed wrapper for a network name; equality follows the string value.
 */
package com.kakao.i.connect.device.discovery

data class SSID(val value: String)
