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
        initializer.doCheckName()
    }
}
