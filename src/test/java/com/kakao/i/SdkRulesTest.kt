/*
 * Checks three plain rules with no Android runtime: which handler the error interceptor calls for
 * each HTTP status, how PhasePreset resolves names and pairs them for auth, and how Version orders
 * version strings. Each test builds its inputs inline and asserts the results directly.
 */
package com.kakao.i

import com.kakao.i.http.ErrorResponseInterceptor
import com.kakao.i.phase.PhasePreset
import com.kakao.i.util.Version
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules the jobs rest on: server error codes, phases, version order. */
class SdkRulesTest {
    @Test
    fun errorCodesGoToTheirHandlers() {
        // Every handler appends to this one list in call order, so a single list checks both the
        // routing and how often the catch-all ran.
        val calls = mutableListOf<String>()
        val interceptor = object : ErrorResponseInterceptor() {
            override fun onErrorResponseReceived(statusCode: Int) { calls += "any" }
            override fun onUnderMaintenance(code: Int) { calls += "maintenance $code" }
            override fun onUnauthorized(code: Int) { calls += "unauthorized $code" }
            override fun onUpdateRequired(code: Int) { calls += "update $code" }
            override fun onAgreementRequired(code: Int) { calls += "agreement $code" }
            override fun onInvalidAiid(code: Int) { calls += "aiid $code" }
            override fun onAuthError(code: Int) { calls += "auth $code" }
        }
        val request = Request.Builder().url("https://vsc.assistant.example/v1/events").build()
        // Nine codes go in. The expected list gives 200 and 500 no specific handler and sends both
        // 483 and 484 to onAuthError. It also counts seven catch-all calls.
        listOf(200, 401, 481, 482, 483, 484, 485, 500, 503).forEach {
            interceptor.onResponse(request, Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(it).message("").build())
        }
        assertEquals(listOf("unauthorized 401", "update 481", "agreement 482", "auth 483", "auth 484", "aiid 485", "maintenance 503"),
            calls.filter { it != "any" })
        assertEquals(7, calls.count { it == "any" })
    }

    @Test
    fun phaseNamesAndAuthCompatibility() {
        assertEquals(PhasePreset.INTERNAL_REAL, PhasePreset.of("Internal"))
        assertEquals(PhasePreset.REAL, PhasePreset.of("nowhere"))
        assertTrue(PhasePreset.checkAuthCompatible("real", "proxy"))
        assertFalse(PhasePreset.checkAuthCompatible("beta", "stage"))
    }

    @Test
    fun versionsCompareByNumberNotText() {
        // As text "1.10" sorts before "1.9"; compared by number, 10 beats 9.
        assertTrue(Version("1.10") > Version("1.9"))
        // The asserts expect a "-beta" suffix to be ignored, an extra ".0" part to rank higher,
        // and a non-numeric part to make construction fail.
        assertEquals(0, Version.compare("2.1.4-beta", "2.1.4"))
        assertTrue(Version("1.2") < Version("1.2.0"))
        assertTrue(runCatching { Version("v1") }.isFailure)
    }
}
