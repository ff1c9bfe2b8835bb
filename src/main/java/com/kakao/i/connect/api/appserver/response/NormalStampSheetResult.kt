/*
 * Response holding one optional stamp sheet, null by default, as an API result.
 */
package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult

@Keep
data class NormalStampSheetResult(
    val sheetInfo: NormalStampSheet? = null
) : ApiResult()
