package com.priveno.speech.util;

import android.util.Log;

/**
 * Debug log of the speech wrapper.
 */
public class DLog {
	public static boolean enabled = true;

	public static void d(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}
}
