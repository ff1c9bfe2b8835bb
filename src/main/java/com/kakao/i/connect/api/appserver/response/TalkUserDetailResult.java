package com.kakao.i.connect.api.appserver.response;

import com.kakao.i.appserver.response.ApiResult;

import y9.c_2;

/**
 * Both fields are boxed, so null means the value was not set. Unboxing them without a null check
 * throws NullPointerException.
 */
public final class TalkUserDetailResult extends ApiResult {
    @c_2("contact_name_sync")
    private Boolean contactNameSync;
    @c_2("friendUpdatedAt")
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
