/*
 * Wraps a native WebRTC echo canceller reached through the pointer in pAEC. The input and output
 * rates are stored first and handed to the native init only in open. process, reset and close all
 * use that pointer, so they need open to have run. A rate changed after open takes effect only at
 * the next open.
 */
package com.priveno.speech.preprocessing;

public class WebRTCEchoCanceller {
    private static int DEFAULT_SAMPLERATE = 16000;

    private boolean mDumpOn = false;
    private boolean mStereoOn = false;
    private int mInputSamplerate = DEFAULT_SAMPLERATE;
    private int mOutputSamplerate = DEFAULT_SAMPLERATE;

    private long pAEC;

    public WebRTCEchoCanceller() {
        setInputSamplerate(DEFAULT_SAMPLERATE);
        setOutputSamplerate(DEFAULT_SAMPLERATE);
    }

    public void close() {
        WebRTC_echo_destroy(pAEC);
    }

    private native void WebRTC_echo_destroy(long ptr);

    public void open() {
        pAEC = WebRTC_echo_init(mInputSamplerate, mOutputSamplerate);
    }

    private native long WebRTC_echo_init(int iSamplerate, int oSamplerate);

    public short[] process(short[] cPcmIn, short[] cPcmOut) {
        // The result is sized to half the input length, so 320 input samples give 160.
        short[] cPcmResult = new short[cPcmIn.length / 2];
        // cPcmOut is passed as the native reference signal (refPcm), not as the target; the target
        // is the freshly made result array.
        WebRTC_echo_process(pAEC, cPcmIn, cPcmOut, cPcmResult);
        return cPcmResult;
    }

    private native void WebRTC_echo_process(long ptr, short[] cPcm, short[] refPcm, short[] tgtPcm);

    public void reset() {
        WebRTC_echo_reset(pAEC);
    }

    private native void WebRTC_echo_reset(long ptr);

    public void setDumpOn(boolean tf) {
        mDumpOn = tf;
    }

    public void setInputSamplerate(int i) {
        mInputSamplerate = i;
    }

    public void setOutputSamplerate(int i) {
        mOutputSamplerate = i;
    }

    public void setStereoOn(boolean tf) {
        mStereoOn = tf;
    }
}
