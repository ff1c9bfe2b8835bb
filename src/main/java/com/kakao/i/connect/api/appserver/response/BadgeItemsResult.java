/*
 * Holds the badge flags returned for the UI as five nested objects parsed by Gson from the keys
 * kakao_service, plugin_service, device_management_new_badge, notice and noti_center. Two use
 * Badge with a single start date, two use RemoteConfigBadge with a start and end time, and one
 * uses NewBadge with a has-new-item flag. Each object and each value inside is null when its key
 * is missing, since every field is a reference type.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

/**
 * UI 상에서 표시되어야 하는 각 항목들의 Badge 를 표시해야 하는지 여부를 가지고 있습니다.
 */
@Keep
public final class BadgeItemsResult extends ApiResult {


    /**
     * 최신인지 아닌지 표기.
     */
    @Keep
    public static final class NewBadge {
        @Keep
        public static final class Data {
            /**
             * Boxed Boolean: a missing key leaves null, so a caller that unboxes it without a null
             * check throws NullPointerException.
             */
            @SerializedName("has_new_item")
            private Boolean hasNewItem;

            public final Boolean getHasNewItem() {
                return this.hasNewItem;
            }

            public final void setHasNewItem(Boolean hasNewItem) {
                this.hasNewItem = hasNewItem;
            }
        }

        /**
         * The flag sits one level down under data, so reading it takes getData().getHasNewItem()
         * with a null check on each step.
         */
        @SerializedName("data")
        private Data data;

        public final Data getData() {
            return this.data;
        }

        public final void setData(Data data) {
            this.data = data;
        }
    }

    /**
     * 신규 서비스 시작 일시를 가진 Badge.
     */
    @Keep
    public static final class Badge {
        /**
         * The JSON key startdate_at fills startDateAt; the value is kept as a raw Long with no
         * unit conversion here.
         */
        @SerializedName("startdate_at")
        private Long startDateAt;

        public final Long getStartDateAt() {
            return this.startDateAt;
        }

        public final void setStartDateAt(Long startDateAt) {
            this.startDateAt = startDateAt;
        }
    }


    @SerializedName("kakao_service")
    private Badge kakaoService;

    @SerializedName("plugin_service")
    private Badge pluginService;

    /**
     * The JSON key device_management_new_badge maps to deviceManagement, and notice shares the
     * same RemoteConfigBadge shape.
     */
    @SerializedName("device_management_new_badge")
    private RemoteConfigBadge deviceManagement;

    @SerializedName("notice")
    private RemoteConfigBadge notice;

    @SerializedName("noti_center")
    private NewBadge notiCenter;

    public final Badge getKakaoService() {
        return this.kakaoService;
    }

    public final Badge getPluginService() {
        return this.pluginService;
    }

    public final RemoteConfigBadge getDeviceManagement() {
        return this.deviceManagement;
    }

    public final RemoteConfigBadge getNotice() {
        return this.notice;
    }

    public final NewBadge getNotiCenter() {
        return this.notiCenter;
    }

    public final void setKakaoService(Badge kakaoService) {
        this.kakaoService = kakaoService;
    }

    public final void setPluginService(Badge pluginService) {
        this.pluginService = pluginService;
    }

    public final void setDeviceManagement(RemoteConfigBadge deviceManagement) {
        this.deviceManagement = deviceManagement;
    }

    public final void setNotice(RemoteConfigBadge notice) {
        this.notice = notice;
    }

    public final void setNotiCenter(NewBadge notiCenter) {
        this.notiCenter = notiCenter;
    }


    /**
     * 시작 일시와 종료 일시를 가진 Badge.
     */
    @Keep
    public static final class RemoteConfigBadge {

        @Keep
        public static final class Data {
            /**
             * Both times are raw Longs stored as they arrive; nothing here checks that startTime
             * comes before endTime.
             */
            @SerializedName("end_time")
            private Long endTime;
            @SerializedName("start_time")
            private Long startTime;

            public final Long getEndTime() {
                return this.endTime;
            }

            public final Long getStartTime() {
                return this.startTime;
            }

            public final void setEndTime(Long endTime) {
                this.endTime = endTime;
            }

            public final void setStartTime(Long startTime) {
                this.startTime = startTime;
            }
        }

        @SerializedName("data")
        private Data data;

        public final Data getData() {
            return this.data;
        }

        public final void setData(Data data) {
            this.data = data;
        }

    }
}
