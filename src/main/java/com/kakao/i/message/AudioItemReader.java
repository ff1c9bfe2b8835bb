package com.kakao.i.message;

/**
 * Read-only view of an AudioItem for the players. An alarm item may adjust the item (e.g. its
 * gain) before the reader is made.
 */
public class AudioItemReader {
    private final AudioItem audioItem;

    public AudioItemReader(AudioItem audioItem) {
        this.audioItem = audioItem;
    }

    public final AudioItem getAudioItem() {
        return audioItem;
    }

    public final String getAudioItemId() {
        return audioItem.getAudioItemId();
    }

    public final String getSource() {
        return audioItem.getSource();
    }

    public final String getCacheKey() {
        return audioItem.getCacheKey();
    }

    public final String getAudioType() {
        return audioItem.getAudioType();
    }

    public final double getGain() {
        return audioItem.getGain();
    }

    /**
     * Where playback starts, in milliseconds.
     */
    public final long getOffSet() {
        return audioItem.getOffset();
    }

    public final long getDuration() {
        return audioItem.getDuration();
    }

    public final long getContentLength() {
        return audioItem.getContentLength();
    }

    /**
     * Non-zero when the server asked for progress reports.
     */
    public final long getProgressReport() {
        return audioItem.getProgressReport();
    }

    /**
     * Milliseconds between ProgressReportIntervalElapsed events; 0 or less sends none.
     */
    public final long getInterval() {
        return audioItem.getProgressReportInterval();
    }

    public final long getCreatedAt() {
        return audioItem.getCreatedAt();
    }

    public final long getTtl() {
        return audioItem.getTtl();
    }

    public final long getCumulativeOffset() {
        return audioItem.getCumulativeOffset();
    }

    public final AudioItem.ContentMeta getContentMeta() {
        return audioItem.getContentMeta();
    }

    @Override
    public String toString() {
        return "AudioItemReader{" + audioItem + '}';
    }
}
