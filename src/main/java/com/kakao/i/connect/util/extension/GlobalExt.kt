/*
 * Resolves string resources through the app-wide context, so no caller Context is needed.
 */
package com.kakao.i.connect.util.extension

import androidx.annotation.StringRes
import com.kakao.i.connect.ConnectApp

inline fun getString(@StringRes resId: Int): String {
    return ConnectApp.appContext.getString(resId)
}
