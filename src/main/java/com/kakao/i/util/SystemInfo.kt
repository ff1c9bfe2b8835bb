/*
 * Describes the host device for an open, overridable set of properties. The model name has every
 * non-ASCII character replaced with '*'. The type defaults to the SDK-application constant, and
 * the advertising id defaults to empty.
 */
package com.kakao.i.util

import android.os.Build
import androidx.annotation.Keep
import com.kakao.i.util.StringUtils.EMPTY

@Keep
open class SystemInfo {
    @Retention(AnnotationRetention.SOURCE)
    @Keep
    annotation class SystemType

    companion object {
        const val TYPE_SDK_APPLICATION = "ads"
        const val TYPE_DEVICE = "add"
    }

    open val model: String
        get() = Build.MODEL.replace("[^\\p{ASCII}]".toRegex(), "*")

    open val modelVersion: String
        get() = Build.ID

    open val advertisingId: String
        get() = EMPTY

    @SystemType
    open val type: String
        get() = TYPE_SDK_APPLICATION
}
