/*
 * Holds a response listing kids plus a setting, mapped from JSON keys by Gson annotations. Each
 * Kid parses its "yyyy-MM-dd" birthday with the shared BIRTHDAY_FORMAT into epoch millis. Its age,
 * display text and sort order are all derived from that value. A birthday that is missing or fails
 * to parse becomes null rather than an exception.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import timber.log.Timber

@Keep
class KidsResult : ApiResult() {
    @SerializedName("kids")
    var kids: List<Kid>? = null

    @SerializedName("setting")
    var setting: Setting? = null

    /**
     * True when kids is null or holds no entries.
     */
    val isKidsEmpty: Boolean get() = kids.isNullOrEmpty()

    @Keep
    class Setting {
        @SerializedName("status")
        var status: Int? = null

        @SerializedName("main_kid_id")
        var mainKidId: Long? = null
    }

    @Keep
    class Kid : Comparable<Kid> {
        @SerializedName("id")
        var id: Long? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("gender")
        var gender: String? = null

        @SerializedName("character_id")
        var characterId: Long? = null

        @SerializedName("character_name")
        var characterName: String? = null

        @SerializedName("praise_stamp")
        var praiseStamp: Boolean? = null

        @SerializedName("birthday")
        var birthday: String? = null

        @SerializedName("kid_thumbnail_url")
        var kidThumbnailUrl: String? = null

        /**
         * Returns null when birthday is null; a parse failure is logged under the Kid class name
         * and also yields null.
         */
        fun getBirthdayInMillis() =
            try {
                birthday?.let { BIRTHDAY_FORMAT.parse(it).time }
            } catch (e: Throwable) {
                Timber.tag(Kid::class.java.name).e(e)
                null
            }

        fun getAge(): Int? {
            // Counts whole years, e.g. a birthday in August with today in March nine calendar
            // years later gives 9, then 8 because the month has not yet come.
            return getBirthdayInMillis()?.let {
                val dateToCompare = Calendar.getInstance().apply { timeInMillis = it }
                val now = Calendar.getInstance()
                var age = now.get(Calendar.YEAR) - dateToCompare.get(Calendar.YEAR)
                // One year less while this year's birthday is still to come
                if (now.get(Calendar.MONTH) < dateToCompare.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == dateToCompare.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < dateToCompare.get(Calendar.DAY_OF_MONTH))
                ) {
                    age -= 1
                }
                // A birthday later than today would give a negative count, so it is clamped to 0.
                maxOf(age, 0)
            }
        }

        fun getDescription(): String {
            // Dashes become dots; the age part stays empty when the birthday cannot be parsed, and
            // the fallback label is shown when characterName is null.
            val birthdayFormated = birthday?.replace('-', '.') ?: ""
            val age = getAge()?.let { "(만 ${it}세)" } ?: ""
            val character = "선호 캐릭터: ${characterName ?: "미설정"}"
            return "$birthdayFormated $age\n$character"
        }

        /**
         * Ascending by birthday, so older kids sort first; a missing or unparsable birthday counts
         * as 0 millis and sorts before any later birthday.
         */
        override fun compareTo(other: Kid) =
            (getBirthdayInMillis() ?: 0L).compareTo(other.getBirthdayInMillis() ?: 0L)
    }

    companion object {
        /**
         * Locale.US keeps parsing of the numeric pattern independent of the device locale.
         */
        private val BIRTHDAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }
}
