/*
 * Tracks a smoothed loudness level in decibels from blocks of 16-bit PCM samples, keeping its
 * running energy between calls.
 */
package com.kakao.i.connect.main.dictation.data

import kotlin.math.log10

class SoundPressureLevelMeter {

    companion object {
        private const val ALPHA = 0.9
    }

    private var energy = 0.0

    /**
     * Uses only the first i samples, each scaled to about -1..1 and squared. The 1e-10 keeps the
     * log finite for silence, and each block moves the energy by 10%.
     */
    fun process(inSpeech: ShortArray, i: Int): Double {
        var energyOrNull = 0.0
        (0 until i).forEach { j ->
            energyOrNull += inSpeech[j] / 32767.0 * (inSpeech[j] / 32767.0)
        }

        // Exponentially smoothed mean energy of the normalized samples, in decibels
        energy = (energy * ALPHA + (energyOrNull + 1e-10) / i * (1 - ALPHA))
        return 10 * log10(energy)
    }
}
