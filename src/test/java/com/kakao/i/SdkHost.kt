package com.kakao.i

import android.content.Context
import android.content.pm.Signature
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kakao.i.council.KakaoIPhoneCallManager
import com.kakao.i.council.KakaoITemplateManager
import com.kakao.i.council.PhoneCallManager
import com.kakao.i.council.TemplateManager
import com.kakao.i.di.Module
import com.kakao.i.sdk.agent.template.TemplateRenderer
import io.reactivex.Single
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A host app of the SDK, set up as ConnectApp does it (phase "internal", cache dir, a Module with
 * the host's token source, the SDK's own template and phone-call managers and the agent module's template
 * renderer), and the stand-in
 * servers steered over HTTPS (the sandbox holds its own copy of their classes).
 */
object SdkHost {
    /** Tokens the host got through the SDK's OAuth path; KakaoIAuth hands them to the SDK. */
    @Volatile var tokens: Pair<String, String>? = null

    class HostModule : Module() {
        override fun provideKakaoIAuth(): KakaoIAuth = object : KakaoIAuth {
            override fun getAppUserId(): Long = KakaoI.getSuite().favor.get("APP_USER_ID", 0L)
            override fun getAccessToken(): String? = tokens?.first
            override fun getRefreshToken(): String? = tokens?.second
        }

        override fun provideTemplateHandler(context: Context): TemplateManager = KakaoITemplateManager(context, TemplateRenderer())

        override fun providePhoneCallManager(context: Context): PhoneCallManager = KakaoIPhoneCallManager(context)
    }

    /** A fresh SDK on this test's Application, the stand-ins back to their seed. */
    fun start(connectWebAuth: Boolean = false) {
        control("reset")
        KakaoI.suite?.let { runCatching { it.kakaoIClient.close() } }
        KakaoI.suite = null
        tokens = null
        val app = RuntimeEnvironment.getApplication()
        // a signed package, as on a device (the SDK sends the key hash of its signature)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a0b"))
        KakaoI.with(app, "internal").setCacheDir(File(app.cacheDir, "KakaoICache")).module(HostModule()).useConnectWebAuth(connectWebAuth).init()
    }

    fun stop() {
        KakaoI.suite?.let { runCatching { it.kakaoIClient.close() } }
    }

    /** POST /_stub/<what>?<query> on the stand-in. */
    fun control(what: String, query: String = "") = call("POST", "$what?$query")

    /** The voice events the stand-in received, oldest first. */
    fun events(): JsonArray = JsonParser.parseString(call("GET", "events")).asJsonArray

    fun eventsOf(type: String): List<JsonObject> = events().map { it.asJsonObject }.filter { it["type"].asString == type }

    /** The first event of the type the voice server got, waited for. */
    fun awaitEvent(type: String): JsonObject = awaitValue { eventsOf(type).firstOrNull() }

    private fun call(method: String, path: String): String =
        (URL("https://app.assistant.example/_stub/$path").openConnection() as HttpURLConnection).run {
            requestMethod = method
            connectTimeout = 5_000
            readTimeout = 10_000
            inputStream.use { String(it.readBytes()) }
        }

    /** Waits for a condition, running the main looper meanwhile (results are observed on it). */
    fun <T> awaitValue(timeoutMs: Long = 10_000, get: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    fun <T : Any> await(single: Single<T>): T {
        var value: T? = null
        var error: Throwable? = null
        single.subscribe({ value = it }, { error = it })
        awaitValue { error?.let { throw it }; value }
        return value!!
    }

    /** Directives as the voice server sends them: one multipart response through KakaoIClient. */
    fun deliver(vararg instructions: String) {
        val boundary = "b-test"
        val body = instructions.joinToString("") {
            "--$boundary\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n{\"instruction\":$it}\r\n"
        } + "--$boundary--\r\n"
        val request = Request.Builder().url("https://vsc.assistant.example/v1/instructions").build()
        KakaoI.getKakaoIClient().processResponse(okhttp3.Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
            .code(200).message("OK").body(body.toResponseBody("multipart/related; boundary=$boundary".toMediaType())).build())
    }

    fun instruction(type: String, body: String, dialogRequestId: String = "d-1") =
        "{\"header\":{\"type\":\"$type\",\"messageId\":\"m-${type.hashCode()}\",\"dialogRequestId\":\"$dialogRequestId\"},\"body\":$body}"
}
