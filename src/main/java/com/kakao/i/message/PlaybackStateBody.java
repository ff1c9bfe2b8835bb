/*
 * Extends SpeakStateBody with an audio type, a current offset, and a cumulative offset. Both
 * offsets are primitive longs and read as 0 when never set.
 */
package com.kakao.i.message;

public final class PlaybackStateBody extends SpeakStateBody {
    private String audioType;
    private long cumulativeOffset;
    private long offset;

    public final String getAudioType() {
        return this.audioType;
    }

    public final long getCumulativeOffset() {
        return this.cumulativeOffset;
    }

    public final long getOffset() {
        return this.offset;
    }

    public final void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public final void setCumulativeOffset(long cumulativeOffset) {
        this.cumulativeOffset = cumulativeOffset;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }
}
