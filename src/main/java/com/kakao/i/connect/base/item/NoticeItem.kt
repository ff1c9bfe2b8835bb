package com.kakao.i.connect.base.item

import androidx.annotation.StringRes

/**
 * A notice row; the same row as Notice.
 */
class NoticeItem(@StringRes textRes: Int) : Notice(textRes)
