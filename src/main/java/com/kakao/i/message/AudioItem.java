/*
 * Carries one playable audio item as seventeen mutable fields with final getters and setters, plus
 * a nested ContentMeta that holds title, subtitle and image text. AudioItemReader keeps a
 * reference to an instance and forwards its getters, so players read these values without reaching
 * the setters. Because the reader keeps the same instance rather than a copy, a setter called
 * after wrapping also shows through the reader. toString prints only six of the fields.
 */
package com.kakao.i.message;

import androidx.annotation.Keep;

/**
 * The audio a Play (or SetRingtone) instruction names: where to fetch it, its token, where to
 * start, and what the player reports back while it plays. Times are milliseconds.
 */
@Keep
public class AudioItem {
    private String audioItemId;
    private String url;
    private String token;
    /**
     * Start position in milliseconds; AudioItemReader exposes it under the name getOffSet.
     */
    private long offset;
    /**
     * Left at 0.0 when never set, since Java gives a double field that default; nothing here
     * clamps its range.
     */
    private double gain;
    /**
     * Kept as text rather than a boolean, so any reader has to compare the string itself.
     */
    private String playInBackground;
    private String source;
    private String cacheKey;
    private String audioType;
    private long duration;
    private long contentLength;
    /**
     * Left at 0 when unset, which AudioItemReader's comment treats as no progress reports being
     * asked for.
     */
    private long progressReport;
    /**
     * AudioItemReader exposes this as getInterval; with the default of 0, no interval events are
     * sent.
     */
    private long progressReportInterval;
    private long createdAt;
    private long ttl;
    private long cumulativeOffset;
    /**
     * Null unless the item came with display data, so any code that reads it has to allow for
     * null.
     */
    private ContentMeta contentMeta;

    public final String getAudioItemId() {
        return audioItemId;
    }

    public final void setAudioItemId(String fieldValue) {
        audioItemId = fieldValue;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String fieldValue) {
        url = fieldValue;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String fieldValue) {
        token = fieldValue;
    }

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long fieldValue) {
        offset = fieldValue;
    }

    public final double getGain() {
        return gain;
    }

    public final void setGain(double fieldValue) {
        gain = fieldValue;
    }

    public final String getPlayInBackground() {
        return playInBackground;
    }

    public final void setPlayInBackground(String fieldValue) {
        playInBackground = fieldValue;
    }

    public final String getSource() {
        return source;
    }

    public final void setSource(String fieldValue) {
        source = fieldValue;
    }

    public final String getCacheKey() {
        return cacheKey;
    }

    public final void setCacheKey(String fieldValue) {
        cacheKey = fieldValue;
    }

    public final String getAudioType() {
        return audioType;
    }

    public final void setAudioType(String fieldValue) {
        audioType = fieldValue;
    }

    public final long getDuration() {
        return duration;
    }

    public final void setDuration(long fieldValue) {
        duration = fieldValue;
    }

    public final long getContentLength() {
        return contentLength;
    }

    public final void setContentLength(long fieldValue) {
        contentLength = fieldValue;
    }

    public final long getProgressReport() {
        return progressReport;
    }

    public final void setProgressReport(long fieldValue) {
        progressReport = fieldValue;
    }

    public final long getProgressReportInterval() {
        return progressReportInterval;
    }

    public final void setProgressReportInterval(long fieldValue) {
        progressReportInterval = fieldValue;
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    public final void setCreatedAt(long fieldValue) {
        createdAt = fieldValue;
    }

    public final long getTtl() {
        return ttl;
    }

    public final void setTtl(long fieldValue) {
        ttl = fieldValue;
    }

    public final long getCumulativeOffset() {
        return cumulativeOffset;
    }

    public final void setCumulativeOffset(long fieldValue) {
        cumulativeOffset = fieldValue;
    }

    public final ContentMeta getContentMeta() {
        return contentMeta;
    }

    public final void setContentMeta(ContentMeta fieldValue) {
        contentMeta = fieldValue;
    }

    /**
     * Leaves out gain, playInBackground, cacheKey, duration, contentLength, the progress values,
     * createdAt, ttl, cumulativeOffset and contentMeta, so two items that differ only there print
     * the same.
     */
    @Override
    public String toString() {
        return "AudioItem{audioItemId='" + audioItemId + '\'' +
                ", url='" + url + '\'' +
                ", token='" + token + '\'' +
                ", offset=" + offset +
                ", source='" + source + '\'' +
                ", audioType='" + audioType + '\'' +
                '}';
    }

    /**
     * What a media session shows for the item.
     */
    @Keep
    public static final class ContentMeta {
        /**
         * Each of the three texts stays null until set; nothing here checks that image holds a
         * usable reference.
         */
        private String title;
        private String subtitle;
        private String image;

        public final String getTitle() {
            return title;
        }

        public final void setTitle(String fieldValue) {
            title = fieldValue;
        }

        public final String getSubtitle() {
            return subtitle;
        }

        public final void setSubtitle(String fieldValue) {
            subtitle = fieldValue;
        }

        public final String getImage() {
            return image;
        }

        public final void setImage(String fieldValue) {
            image = fieldValue;
        }
    }
}
