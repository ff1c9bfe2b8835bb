/*
 * Gson-mapped list of instances, each of which can also be passed between Android components as a
 * Parcelable. Parcel writing and reading follow one fixed field order, and CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.kakao.i.connect.api.appserver.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kakao.i.appserver.response.ApiResult

@Keep
class XInstancesResult : ApiResult() {
    /**
     * Filled from the JSON "contents" key; stays null when the key is absent.
     */
    @SerializedName("contents")
    var list: Array<XInstance>? = null

    @Keep
    class XInstance() : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<XInstance> = object : Parcelable.Creator<XInstance> {
                override fun createFromParcel(parcel: Parcel): XInstance {
                    return XInstance(parcel)
                }

                override fun newArray(size: Int): Array<XInstance?> {
                    return arrayOfNulls(size)
                }
            }
        }

        @SerializedName("id")
        var id: String? = null

        @SerializedName("unique_id")
        var uniqueId: String? = null

        @SerializedName("label")
        var label: String? = null

        @SerializedName("thumbnail")
        var thumbnail: String? = null

        /**
         * Reads the four strings in exactly the order writeToParcel writes them; reordering either
         * side mixes up the fields.
         */
        constructor(parcel: Parcel) : this() {
            id = parcel.readString()
            uniqueId = parcel.readString()
            label = parcel.readString()
            thumbnail = parcel.readString()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(uniqueId)
            dest.writeString(label)
            dest.writeString(thumbnail)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Yields "XIID " followed by the id, for example "XIID abc" for id "abc", or null when id
         * is null.
         */
        val idHeader get() = id?.let { "XIID $it" }
    }
}
