/*
 * One AudioRecord lives from doInitialize to doFinalize. doInitialize opens the microphone at the
 * given rate and starts recording, doRead fills the caller's buffer from it, and doFinalize stops
 * and releases it. A failed setup leaves no recorder, so doRead then returns -1.
 */
package com.priveno.speech.recognition;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.priveno.speech.util.DLog;
import com.priveno.speech.util.SpeechReader;

/**
 * Reads 16-bit mono PCM from the device microphone.
 */
public class AndroidSpeechReader implements SpeechReader {
	private static final String TAG = "AndroidSpeechReader";
	private AudioRecord mAudioRecord = null;

	@Override
	public boolean doInitialize(int samplingRate) {
		try {
			int minSize = AudioRecord.getMinBufferSize(samplingRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			if (minSize <= 0) {
				return false;
			}
			// The buffer is four times the platform minimum: a 1280-byte minimum gives 5120 bytes.
			mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, samplingRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize * 4);
			if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				mAudioRecord.release();
				mAudioRecord = null;
				return false;
			}
			mAudioRecord.startRecording();
		} catch (Exception e) {
			DLog.d(TAG, "doInitialize failed: " + e);
			mAudioRecord = null;
			return false;
		}
		return true;
	}

	@Override
	public int doRead(short[] buffer, int numberOfSamples) {
		if (mAudioRecord == null) {
			return -1;
		}
		return mAudioRecord.read(buffer, 0, numberOfSamples);
	}

	@Override
	public boolean doFinalize() {
		if (mAudioRecord == null) {
			return true;
		}
		try {
			// A stop failure is only logged, so release still runs.
			mAudioRecord.stop();
		} catch (IllegalStateException e) {
			DLog.d(TAG, "doFinalize: " + e);
		}
		mAudioRecord.release();
		mAudioRecord = null;
		return true;
	}
}
