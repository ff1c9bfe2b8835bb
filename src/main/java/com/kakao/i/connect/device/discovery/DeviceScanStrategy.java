/*
 * Contract for a device scanner: initScanner takes the hosting Activity, isAvailable reports
 * support, and startScan takes a list of strings and emits maps from a Boolean key to candidate
 * lists.
 */
package com.kakao.i.connect.device.discovery;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface DeviceScanStrategy {
    Companion COMPANION = Companion.$$INSTANCE;
    public static final int REQUEST_CODE_FEATURE = 1001;

    public static final class Companion {
        static final Companion $$INSTANCE = new Companion();
        public static final int REQUEST_CODE_FEATURE = 1001;

        private Companion() {
        }
    }

    void initScanner(Activity activity);

    boolean isAvailable();

    Observable<Map<Boolean, List<DeviceCandidate>>> startScan(List<String> list);
}
