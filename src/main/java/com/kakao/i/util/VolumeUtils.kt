/*
 * Reads a stream's volume as a fraction of its maximum and scales a volume by a relative gain.
 */
package com.kakao.i.util

import android.content.Context
import android.media.AudioManager
import com.kakao.i.KakaoI

object VolumeUtils {
    fun getCurrentVolumeFraction(streamType: Int): Float {
        return with(KakaoI.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager) {
            (0 + getStreamVolume(streamType)) / (0 + getStreamMaxVolume(streamType)).toFloat()
        }
    }

    /**
     * For example, 0.5 with gain 0.2 gives 0.6.
     */
    fun adjust(volume: Float, gain: Float): Float {
        return volume * (1 + gain)
    }
}
