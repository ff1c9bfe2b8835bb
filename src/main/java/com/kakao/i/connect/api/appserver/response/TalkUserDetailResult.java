/*
 * Holds two values from a response: a contact-name sync flag and a friend update value. Both are
 * boxed, so each is null when its key is missing. The "friendUpdatedAt" key is camelCase, unlike
 * the snake_case keys in the sibling classes.
 */
package com.kakao.i.connect.api.appserver.response;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

public final class TalkUserDetailResult extends ApiResult {
    @SerializedName("contact_name_sync")
    private Boolean contactNameSync;
    @SerializedName("friendUpdatedAt")
    private Long friendUpdatedAt;

    public final Boolean getContactNameSync() {
        return contactNameSync;
    }

    public final void setContactNameSync(Boolean contactNameSync) {
        this.contactNameSync = contactNameSync;
    }

    public final Long getFriendUpdatedAt() {
        return friendUpdatedAt;
    }

    public final void setFriendUpdatedAt(Long friendUpdatedAt) {
        this.friendUpdatedAt = friendUpdatedAt;
    }
}
