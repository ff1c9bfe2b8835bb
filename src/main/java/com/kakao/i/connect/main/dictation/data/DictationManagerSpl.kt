/*
 * A singleton factory that builds a new SoundPressureLevelMeter each time it is invoked.
 */
package com.kakao.i.connect.main.dictation.data

object DictationManagerSpl : () -> SoundPressureLevelMeter {

    override fun invoke() =
            SoundPressureLevelMeter()
}
