/*
 * Lists SDK apps from the "contents" array, each with a numeric id, a name, an image URL and a
 * body string; the nested SdkApp type carries the per-app fields.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public final class SdkAppsResult extends ApiResult {
    /**
     * Null when "contents" is absent; the getter returns this array directly.
     */
    @SerializedName("contents")
    private SdkApp[] apps;

    public final SdkApp[] getApps() {
        return apps;
    }

    public final void setApps(SdkApp[] apps) {
        this.apps = apps;
    }

    @Keep
    public static final class SdkApp {
        /**
         * A primitive int, so an entry without "id" gets 0 and cannot be told apart from a real id
         * of 0.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("body")
        private String body;

        public final int getId() {
            return id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final String getImageUrl() {
            return imageUrl;
        }

        public final void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public final String getBody() {
            return body;
        }

        public final void setBody(String body) {
            this.body = body;
        }
    }
}
