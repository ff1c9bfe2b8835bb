/*
 * A single provider method, tagged with the Division and StateProvide annotations.
 */
package com.kakao.i.council;

import androidx.annotation.Keep;

import com.kakao.i.message.Division;
import com.kakao.i.message.GeoLocationBody;
import com.kakao.i.message.StateProvide;

import org.jetbrains.annotations.NotNull;

@Division(value = "Geolocation", version = "1.0")
@Keep
public class GeolocationProvider {

    /**
     * Returns a new GeoLocationBody from its no-argument constructor on each call, never a shared
     * instance.
     */
    @NotNull
    @StateProvide(value = "PositionState")
    public GeoLocationBody providePositionState() {
        return new GeoLocationBody();
    }
}
