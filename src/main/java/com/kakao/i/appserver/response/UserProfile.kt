/*
 * Holds a user's profile as Gson maps it from the serialized field names; gender is expected to be
 * one of the companion constants. equals and hashCode compare all nine fields, and a null string
 * matches only another null and hashes as 0. The Gender annotation has source retention, so
 * nothing checks the gender value at run time.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

/**
 * 사용자 프로필.
 */
data class UserProfile(
    /** 성별. */
    @SerializedName("gender")
    @Gender
    var gender: String? = null,

    /** 음력 생년월일 여부. */
    @SerializedName("birthday_lunar_calendar")
    var birthdayLunarCalendar: Boolean = false,

    /** 윤달 여부. */
    @SerializedName("birthday_leap_month")
    var birthdayLeapMonth: Boolean = false,

    /** 이름. */
    @SerializedName("name")
    var name: String? = null,

    /** 이메일. */
    @SerializedName("email")
    var email: String? = null,

    /** 접속 타임스탬프. */
    @SerializedName("accessed_at")
    var accessedAt: Long = 0,

    /** 정보 수정 타임스탬프. */
    @SerializedName("updated_at")
    var updatedAt: Long = 0,

    /** user id. */
    @SerializedName("user_id")
    var userId: Long = 0,

    /** 생년월일. */
    @SerializedName("birthday")
    var birthday: String? = null
) : ApiResult() {

    /** 성별 값([Male], [Female]) 표시용 어노테이션. */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Gender

    /**
     * Compares all nine constructor fields; nullable strings use Kotlin's null-safe ==, so two
     * null emails count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfile) return false

        if (gender != other.gender) return false
        if (birthdayLunarCalendar != other.birthdayLunarCalendar) return false
        if (birthdayLeapMonth != other.birthdayLeapMonth) return false
        if (name != other.name) return false
        if (email != other.email) return false
        if (accessedAt != other.accessedAt) return false
        if (updatedAt != other.updatedAt) return false
        if (userId != other.userId) return false
        if (birthday != other.birthday) return false

        return true
    }

    /**
     * Uses the same nine fields as equals, so equal profiles always hash alike; Boolean hashes
     * come from java.lang.Boolean, 1231 for true and 1237 for false.
     */
    override fun hashCode(): Int {
        // Example: a null gender starts the result at 0, and a false birthdayLunarCalendar then
        // gives 31 * 0 + 1237 = 1237.
        var result = gender?.hashCode() ?: 0
        result = 31 * result + birthdayLunarCalendar.hashCode()
        result = 31 * result + birthdayLeapMonth.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + accessedAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (birthday?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints name, email and birthday in plain text, and runs whenever a User containing this
     * profile is printed.
     */
    override fun toString(): String {
        return "UserProfile(gender=$gender, birthdayLunarCalendar=$birthdayLunarCalendar, birthdayLeapMonth=$birthdayLeapMonth, name=$name, email=$email, accessedAt=$accessedAt, updatedAt=$updatedAt, userId=$userId, birthday=$birthday)"
    }

    /**
     * Values the Gender annotation points to; nothing in this class rejects any other gender
     * string.
     */
    companion object {
        /** 남성. */
        const val Male: String = "male"
        /** 여성. */
        const val Female: String = "female"
    }
}
