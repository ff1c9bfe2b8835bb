package com.kakao.i.message

/**
 * The device position; 0.0 for both when none is known.
 */
class GeoLocationBody : DefaultBody() {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
