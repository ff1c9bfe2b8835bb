/*
 * A PhoneCallManager subclass that adds nothing, so every inherited default applies.
 */
package com.kakao.i.council

import android.content.Context

import androidx.annotation.Keep

@Keep
class NoOpPhoneCallManager(context: Context) : PhoneCallManager(context)
