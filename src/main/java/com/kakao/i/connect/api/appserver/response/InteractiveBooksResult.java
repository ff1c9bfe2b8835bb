package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import y9.c_2;

/**
 * Response holding a list of books. getBooks returns the stored array itself, not a copy, and it
 * is null until set.
 */
@Keep
public final class InteractiveBooksResult extends ApiResult {
    @c_2("book_list")
    private Book[] books;

    public final Book[] getBooks() {
        return this.books;
    }

    public final void setBooks(Book[] books) {
        this.books = books;
    }

    @Keep
    public static final class Book {
        @c_2("image_url")
        private String imageUrl;
        @c_2("book_name")
        private String name;
        @c_2("play_time")
        private long playTimeInSeconds;
        @c_2("_great_fairy_tale")
        private boolean greatFairyTale;
        @c_2("_princess_fairy_tale")
        private boolean princessFairyTale;
        @c_2("_old_fairy_tale")
        private boolean oldFairyTale;
        @c_2("_prince_fairy_tale")
        private boolean princeFairyTale;
        @c_2("_sleep_fairy_tale")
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

        /**
         * The flags have getters only; they start false and no method in this class sets them.
         */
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
