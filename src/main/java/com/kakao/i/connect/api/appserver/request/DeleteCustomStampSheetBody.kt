/*
 * Wraps a single non-null integer sheetId in a kept data class.
 */
package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep

@Keep
data class DeleteCustomStampSheetBody(val sheetId: Int)
