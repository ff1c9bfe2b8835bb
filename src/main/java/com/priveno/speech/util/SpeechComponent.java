package com.priveno.speech.util;

/**
 * Common base of the recognizers: the settings every recognizer passes to the native session.
 */
public abstract class SpeechComponent {
	protected int mSampleRate = 16000;
	protected String mResultFormat = "";
	protected String mEncoding = "RAW";

	public abstract void setResultFormat(String format);
}
