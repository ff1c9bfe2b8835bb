/*
 * Holds a parsed book-list response: Gson maps the JSON array under "book_list" into Book objects,
 * each carrying a name, an image URL, a play time in seconds and five category flags. The result
 * extends ApiResult and is read through plain getters; nothing here validates or transforms the
 * data.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public final class InteractiveBooksResult extends ApiResult {
    /**
     * Stays null, not empty, when the response has no "book_list" key, so callers must check it
     * before iterating.
     */
    @SerializedName("book_list")
    private Book[] books;

    /**
     * Returns the stored array itself, so changes made through it show in this result.
     */
    public final Book[] getBooks() {
        return this.books;
    }

    public final void setBooks(Book[] books) {
        this.books = books;
    }

    @Keep
    public static final class Book {
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("book_name")
        private String name;
        /**
         * A primitive long, so a missing "play_time" key leaves it at 0 rather than null.
         */
        @SerializedName("play_time")
        private long playTimeInSeconds;
        /**
         * The five category flags have getters but no setters here, so only deserialization fills
         * them; each defaults to false when its key is absent.
         */
        @SerializedName("_great_fairy_tale")
        private boolean greatFairyTale;
        @SerializedName("_princess_fairy_tale")
        private boolean princessFairyTale;
        @SerializedName("_old_fairy_tale")
        private boolean oldFairyTale;
        @SerializedName("_prince_fairy_tale")
        private boolean princeFairyTale;
        @SerializedName("_sleep_fairy_tale")
        private boolean sleepFairyTale;

        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public final String getImageUrl() {
            return this.imageUrl;
        }

        public final long getPlayTimeInSeconds() {
            return this.playTimeInSeconds;
        }

        public final void setPlayTimeInSeconds(long playTimeInSeconds) {
            this.playTimeInSeconds = playTimeInSeconds;
        }

        public final boolean getGreatFairyTale() {
            return this.greatFairyTale;
        }

        public final boolean getPrincessFairyTale() {
            return this.princessFairyTale;
        }

        public final boolean getOldFairyTale() {
            return this.oldFairyTale;
        }

        public final boolean getPrinceFairyTale() {
            return this.princeFairyTale;
        }

        public final boolean getSleepFairyTale() {
            return this.sleepFairyTale;
        }
    }
}
