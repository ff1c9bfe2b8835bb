/*
 * Java wrapper over a native processor reached through the pointer in pDANC. open creates it,
 * process runs sample arrays through it, and close frees it, so open must come first.
 */
package com.priveno.speech.preprocessing;

public class DelayedANC {
    private static int DEFAULT_SAMPLERATE = 16000;

    private boolean mDumpOn = false;

    private long pDANC;

    public void close() {
        DANC_destroy(pDANC);
    }

    private native void DANC_destroy(long ptr);

    public void open() {
        pDANC = DANC_init();
    }

    private native long DANC_init();

    public short[] process(short[] cPcm) {
        // The output holds half as many samples as the input, so 640 input samples give 320 output
        // samples.
        short[] cPcmOut = new short[cPcm.length / 2];
        DANC_process(pDANC, cPcm, cPcmOut);
        return cPcmOut;
    }

    private native void DANC_process(long ptr, short[] cPcm, short[] cPcmOut);

    public void setDumpOn(boolean tf) {
        mDumpOn = tf;
    }
}
