package com.priveno.speech.util;

/**
 * Source of 16-bit PCM samples for SpeechReaderManager: initialised once with the sampling rate,
 * read frame by frame on the reader thread, and finalised when reading ends.
 */
public interface SpeechReader {
	boolean doInitialize(int samplingRate);

	int doRead(short[] buffer, int numberOfSamples);

	boolean doFinalize();
}
