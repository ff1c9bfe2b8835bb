/*
 * Registers four nested command blocks, keyed wakeup, dictation, set and open, on the builder it
 * is invoked with.
 */
package com.kakao.i.connect.main

internal object HeyKakaoCommands : (SchemeProcessor.HeyKakaoProcessor.SchemeBuilder) -> Unit {
    override fun invoke(builder: SchemeProcessor.HeyKakaoProcessor.SchemeBuilder) {
        builder.nested("wakeup", WakeupBlock)
        builder.nested("dictation", DictationBlock)
        builder.nested("set", SetBlock)
        builder.nested("open", OpenBlock)
    }
}
