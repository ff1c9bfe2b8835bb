/*
 * Holds a signed-in account as Gson maps it from the serialized field names, with a nested profile
 * and consent flags. The explicit toString, equals and hashCode each cover the same eight
 * constructor fields. Keep them in step when a field is added or removed.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

/**
 * 로그인 계정 정보.
 */
data class User(
    /** user id. */
    @SerializedName("id")
    var id: Long = 0,

    /** Account id. */
    @SerializedName("kaccount_id")
    var kAccountId: Long = 0,

    /** App 사용자 id. */
    @SerializedName("kapp_user_id")
    var kAppUserId: Long = 0,

    /** 계정 상태. */
    @SerializedName("status")
    var status: Int = 0,

    /** 계정 등록 날짜 타임스탬프. */
    @SerializedName("registered_at")
    var registeredAt: Long = 0,

    /** 계정 프로필. */
    @SerializedName("profile")
    var profile: UserProfile,

    /** 사용자 동의 정보. */
    @SerializedName("approvals")
    var approvals: Approvals? = null,

    /** aiid 이상 여부. */
    @SerializedName("invalid_aiid")
    var isInvalidAiid: Boolean = false
) : ApiResult() {

    /**
     * Prints every field and nests the profile's and approvals' own toString output, so a User log
     * line also shows the profile's name, email and birthday.
     */
    override fun toString(): String {
        return "User(id=$id, kAccountId=$kAccountId, kAppUserId=$kAppUserId, status=$status, registeredAt=$registeredAt, profile=$profile, approvals=$approvals, isInvalidAiid=$isInvalidAiid)"
    }

    /**
     * Two users are equal only when all eight fields match; profile and approvals compare through
     * their own equals, so a null approvals matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (id != other.id) return false
        if (kAccountId != other.kAccountId) return false
        if (kAppUserId != other.kAppUserId) return false
        if (status != other.status) return false
        if (registeredAt != other.registeredAt) return false
        if (profile != other.profile) return false
        if (approvals != other.approvals) return false
        if (isInvalidAiid != other.isInvalidAiid) return false

        return true
    }

    /**
     * Folds the same fields as equals with the multiplier 31, so equal users always hash alike;
     * every field is a var, so changing one while the object is a hash key strands the entry.
     * Example: id 1 and kAccountId 2 give 31 * 1 + 2 = 33 before kAppUserId is folded in.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + kAccountId.hashCode()
        result = 31 * result + kAppUserId.hashCode()
        // status is already an Int, so it is added without a hashCode() call.
        result = 31 * result + status
        result = 31 * result + registeredAt.hashCode()
        result = 31 * result + profile.hashCode()
        // A null approvals contributes 0.
        result = 31 * result + (approvals?.hashCode() ?: 0)
        result = 31 * result + isInvalidAiid.hashCode()
        return result
    }

    /**
     * 사용자 동의 정보
     */
    data class Approvals(
        @SerializedName("terms_approved")
        var termsApproved: Boolean = false,

        @SerializedName("offers_approved")
        var offersApproved: Boolean = false
    ) {
        override fun toString(): String {
            return "Approvals(termsApproved=$termsApproved, offersApproved=$offersApproved)"
        }
    }
}
