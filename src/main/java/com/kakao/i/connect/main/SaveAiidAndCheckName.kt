package com.kakao.i.connect.main

import com.kakao.i.KakaoI
import kotlin.jvm.internal.Lambda

@Suppress("ClassName")
internal class SaveAiidAndCheckName(
    private val initializer: MainActivity.Initializer
) : Lambda<Unit>(1), (String) -> Unit {

    override fun invoke(it: String) {
        // Saved first, so doCheckName runs only after KakaoI.AIID is set.
        KakaoI.setAIID(it)
        // the app's instance is set: the assistant is switched on, as the SDK's own sign-in does
        KakaoI.setEnabled(true)
        initializer.doCheckName()
    }
}
