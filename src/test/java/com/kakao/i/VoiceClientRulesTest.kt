/*
 * Runs the voice client under Robolectric, with SdkHost started before each test and stopped after
 * it. The tests check three refusals: a send without tokens, a down channel that is turned away,
 * and a directive that nothing handles. Setup sends SdkHost a register control and sets an AIID,
 * so the tests differ only in the tokens they set.
 */
package com.kakao.i

import android.app.Application
import com.kakao.i.SdkHost.awaitEvent
import com.kakao.i.SdkHost.awaitValue
import com.kakao.i.SdkHost.control
import com.kakao.i.SdkHost.deliver
import com.kakao.i.SdkHost.instruction
import com.kakao.i.http.KakaoIClient
import com.kakao.i.message.Events
import com.kakao.i.message.ExceptionBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The voice client's rules for answers it can't use and directives no part handles. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceClientRulesTest {
    @Before fun setUp() {
        SdkHost.start()
        control("register", "user=1000001")
        KakaoI.setAIID("aiid-test")
    }

    @After fun tearDown() = SdkHost.stop()

    @Test
    fun sendNeedsTokenAndInstance() {
        // No tokens are set here, so send returns false even though a user and an AIID are in
        // place.
        assertFalse(KakaoI.getKakaoIClient().send(Events.FACTORY.newRecognizerText("hi")))
    }

    @Test
    fun refusedDownChannelReachesItsCallbacksAsExceptionBody() {
        SdkHost.tokens = "revoked-token" to "x"
        // This is set from the down-channel callback rather than from send, so the test waits for
        // it; its type field is expected to read UNAUTHORIZED.
        var refused: ExceptionBody? = null
        KakaoI.getKakaoIClient().addDownChannelCallback(object : KakaoIClient.RequestCallback.Base() {
            override fun onReceiveException(exceptionBody: ExceptionBody) { refused = exceptionBody }
        })
        assertFalse(KakaoI.getKakaoIClient().send(Events.FACTORY.newRecognizerText("hi")))
        assertEquals("UNAUTHORIZED", awaitValue { refused }.bodyAsMap["type"])
    }

    @Test
    fun directiveNoPartHandlesIsReportedToTheServer() {
        SdkHost.tokens = "local-access-token-1000001" to "x"
        // No part handles the Nowhere namespace, so the client is expected to answer with a
        // System.Exception event that names UNEXPECTED_PROTOCOL.
        deliver(instruction("Nowhere.Thing", "{}"))
        assertTrue(awaitEvent("System.Exception").toString().contains("UNEXPECTED_PROTOCOL"))
    }
}
