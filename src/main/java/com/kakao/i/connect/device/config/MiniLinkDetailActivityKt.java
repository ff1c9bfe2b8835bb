/*
 * Returns route index 0 for a device on the audio route, and 1 otherwise.
 */
package com.kakao.i.connect.device.config;

import com.kakao.i.accessory.minilink.MiniLinkDevice;

public final class MiniLinkDetailActivityKt {
    static final int getRouteIndex(MiniLinkDevice miniLinkDevice) {
        return !miniLinkDevice.isAudioRoute() ? 1 : 0;
    }
}
