/*
 * Chooses the icon URL variant that matches the device's screen density and returns an empty
 * string instead of null.
 */
package com.kakao.i.connect.api.appserver.response;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.kakao.i.connect.ConnectApp;

public final class KakaoServicesResultKt {
    public static final String get(IconUrl iconUrl) {
        String result = null;
        if (iconUrl != null) {
            // The window service comes from the application context and is set to null if it is
            // not a WindowManager, so a failed lookup falls through to the empty result.
            Object systemService = ConnectApp.Companion.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (!(systemService instanceof WindowManager)) {
                systemService = null;
            }
            WindowManager windowManager = (WindowManager) systemService;
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int densityDpi = displayMetrics.densityDpi;
                // With DENSITY_XXHIGH at 480 and DENSITY_XXXHIGH at 640, a 420 dpi screen gets
                // xhdpi, 560 dpi gets xxhdpi, and 640 dpi or more gets xxxhdpi; if the chosen slot
                // is null, no other variant is tried.
                if (densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
                    result = iconUrl.getXhdpi();
                } else if (densityDpi < DisplayMetrics.DENSITY_XXXHIGH) {
                    result = iconUrl.getXxhdpi();
                } else {
                    result = iconUrl.getXxxhdpi();
                }
            }
            if (result != null) {
                return result;
            }
        }
        return "";
    }
}
