/*
 * Returns a new, unconfigured WifiNetworkSpecifier builder on every call to createBuilder.
 */
package com.kakao.i.connect.device.registration;

import android.net.wifi.WifiNetworkSpecifier;

public abstract class WifiSpecifierFactory {
    public static WifiNetworkSpecifier.Builder createBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }
}
