/*
 * Reports the device position as a geolocation body, reading the latest value held by the shared
 * location subject.
 */
package com.kakao.i.connect.main.council

import com.kakao.i.connect.base.LocationController
import com.kakao.i.council.GeolocationProvider
import com.kakao.i.message.GeoLocationBody

class ConnectGeolocationProvider : GeolocationProvider() {
    override fun providePositionState(): GeoLocationBody {
        return GeoLocationBody().apply {
            // Before any location has been recorded, latitude and longitude both fall back to 0.0
            // instead of failing.
            if (LocationController.locationSubject.hasValue()) {
                latitude = LocationController.locationSubject.value!!.latitude
                longitude = LocationController.locationSubject.value!!.longitude
            } else {
                latitude = 0.0
                longitude = 0.0
            }
        }
    }
}
