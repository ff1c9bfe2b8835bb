/*
 * Registers nested routes where "code" opens voice verification code registration and the default
 * entry opens the privacy screen.
 */
package com.kakao.i.connect.main

import com.kakao.i.connect.app.PrivacyActivity
import com.kakao.i.connect.app.VoiceVerificationCodeRegisterActivity

val schemeRoute13: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder.Nested.() -> Unit = {
    to("code", { ctx, map -> VoiceVerificationCodeRegisterActivity.newIntent(ctx) })
    default { ctx, map -> PrivacyActivity.newIntent(ctx) }
}
