/*
 * Sorts scan results strongest first, so levels -40 and -70 come out as -40, then -70.
 */
package com.kakao.i.connect.device.registration

import android.net.wifi.ScanResult
import java.util.Comparator

internal class SignalLevelDescending<T> : Comparator<ScanResult> {
    override fun compare(a: ScanResult, b: ScanResult): Int =
        kotlin.comparisons.compareValues(b.level, a.level)
}
