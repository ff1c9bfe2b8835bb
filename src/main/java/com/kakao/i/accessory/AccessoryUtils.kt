/*
 * Decodes Base64 text and returns the decoded bytes as a hex string.
 */
package com.kakao.i.accessory

import android.util.Base64
import com.kakao.i.util.toHexString

object AccessoryUtils {
  fun getBase64decode(text: String): String = Base64.decode(text, Base64.DEFAULT).toHexString()
}
