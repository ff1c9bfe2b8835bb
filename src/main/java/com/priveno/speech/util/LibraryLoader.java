package com.priveno.speech.util;

/**
 * Loads the native speech engine. Returns false when the library is not on this system, and the
 * recognizers then stay unloaded.
 */
public class LibraryLoader {
	private static final String TAG = "LibraryLoader";
	private static final String LIBRARY_NAME = "priveno_speech";

	public static boolean initializeLibrary() {
		try {
			System.loadLibrary(LIBRARY_NAME);
			return true;
		} catch (UnsatisfiedLinkError | SecurityException e) {
			DLog.d(TAG, "native library " + LIBRARY_NAME + " not loaded: " + e.getMessage());
			return false;
		}
	}
}
