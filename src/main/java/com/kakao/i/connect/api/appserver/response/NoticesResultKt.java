/*
 * Resolves an ImageUrl to the single URL suited to the screen density, yielding an empty string
 * whenever no URL can be chosen.
 */
package com.kakao.i.connect.api.appserver.response;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.kakao.i.connect.ConnectApp;

public final class NoticesResultKt {
    public static final String get(ImageUrl imageUrl) {
        String result = null;
        if (imageUrl != null) {
            // If the service is missing or is not a WindowManager, it becomes null, which skips
            // the density lookup so the method returns the empty string.
            Object systemService = ConnectApp.Companion.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            if (!(systemService instanceof WindowManager)) {
                systemService = null;
            }
            WindowManager windowManager = (WindowManager) systemService;
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int densityDpi = displayMetrics.densityDpi;
                // Against XXHIGH (480) and XXXHIGH (640), 320 dpi picks xhdpi, 480 dpi picks
                // xxhdpi and 720 dpi picks xxxhdpi; a null in the picked slot gives "" without
                // trying the others.
                if (densityDpi < DisplayMetrics.DENSITY_XXHIGH) {
                    result = imageUrl.getXhdpi();
                } else if (densityDpi < DisplayMetrics.DENSITY_XXXHIGH) {
                    result = imageUrl.getXxhdpi();
                } else {
                    result = imageUrl.getXxxhdpi();
                }
            }
            if (result != null) {
                return result;
            }
        }
        return "";
    }
}
