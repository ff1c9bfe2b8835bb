/*
 * Assembles the common HTTP pieces: a User-Agent string built from package and device data, JSON
 * request bodies, a socket reachability probe, and host checks against a fixed list of domain
 * suffixes. injectHeaderTo stamps a Request.Builder with agent, locale, advertising id, hashed
 * anchor key, optional bearer credentials and a KA value. The KA value is kept in the object-wide
 * kaHeader field and reused across calls.
 */
package com.kakao.i.http

import android.os.Build
import com.kakao.i.KakaoI
import com.kakao.i.kapi.KakaoSdkHelper
import com.kakao.i.util.JsonUtils
import com.kakao.i.util.StringUtils
import com.kakao.i.util.closeQuietly
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

object HttpUtils {
    /**
     * Each suffix starts with a dot, so only subdomains match, never the bare registered domain
     * itself.
     */
    private val KAKAO_SERVICE_DOMAINS = arrayOf(
        ".kakao.com", ".kakao.co.kr",
        ".daum.net", ".daum.co.kr",
        ".kakaocorp.com",
        ".kakaocdn.net", ".daumcdn.net"
    )
    private const val KAKAOI_AGENT = "KakaoI-Agent"
    private const val QUOTED = "\"([^\"]*)\""
    private const val TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)"
    /**
     * Cached KA value shared by every injectHeaderTo call; it is filled lazily and kept once
     * non-blank.
     */
    private var kaHeader: String? = null
    private val CONTENT_TYPE_JSON: MediaType? = "application/json".toMediaTypeOrNull()

    /**
     * Returns the lowercase hex SHA-256 digest of the UTF-8 bytes: 32 bytes become 64 characters,
     * and "%02x" renders a negative byte such as -1 as "ff".
     */
    private fun encryptSHA256(input: String): String {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        val charset = Charset.forName("UTF-8")
        val bytes = messageDigest.digest(input.toByteArray(charset))
        return bytes.joinToString("") {"%02x".format(it)}
    }

    /**
     * Fills a fixed template: for example, SDK_INT 30, release "11" and a blank aiid give "KVS/1.0
     * (Linux; Android 30 11; model/modelVersion; AIID -) package/versionName/versionCode SDK/"
     * followed by sdkType and SDK_VERSION.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getDefaultUserAgent(model: String, modelVersion: String, aiid: String, sdkType: String): String {
        val packageInfo = KakaoI.suite.packageInfo
        val locale = Locale.getDefault()
        // version name without any "-" suffix
        val versionName = packageInfo.versionName?.substringBefore("-")
        return String.format(locale, "KVS/%s (Linux; Android %d %s; %s/%s; AIID %s) %s/%s/%s SDK/%s",
                "1.0",
                Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE,
                model,
                modelVersion,
                StringUtils.defaultIfBlank(aiid, "-"),
                packageInfo.packageName,
                versionName,
                packageInfo.versionCode,
                sdkType + KakaoI.SDK_VERSION)
    }

    /**
     * Returns true once a raw TCP connect succeeds, while a refused or timed-out connect throws
     * IOException instead of returning false. timeout is the connect limit in milliseconds.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun isReachable(urlString: String, timeout: Int): Boolean {
        val url = URL(urlString)
        // URL.port is -1 when the string names no port, so the scheme default is used, for example
        // 443 for https.
        val port = if (url.port != -1) url.port else url.defaultPort
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(url.host, port), timeout)
            return true
        } finally {
            socket.closeQuietly()
        }
    }

    @JvmStatic
    fun jsonBody(src: Any): RequestBody {
        return JsonUtils.toJson(src).toRequestBody(CONTENT_TYPE_JSON)
    }

    /**
     * header() replaces any earlier value of the same name, so calling this twice on one builder
     * still leaves one copy of each header.
     */
    fun injectHeaderTo(builder: Request.Builder, isOAuth2Token: Boolean): Request.Builder =
        builder.apply {
            header(KAKAOI_AGENT, KakaoI.getDefaultUserAgent())
            // Language and country are joined by an underscore, for example "ko_KR"; an empty
            // country yields "ko_".
            header("Accept-Language", "${Locale.getDefault().language}_${Locale.getDefault().country}")
            header("X-ADID", KakaoI.suite.systemInfo.advertisingId)
            // A configured anchor key wins, and a blank one falls back to the stored REG_APP_ID
            // value. If both are blank, no X-Anchor header is sent.
            val anchorKey = KakaoI.getConfig().anchorKey.let {
                if (it.isNullOrBlank()) KakaoI.suite.favor.get("REG_APP_ID", "") else it
            }
            if (!anchorKey.isNullOrBlank()) {
                header("X-Anchor", encryptSHA256(anchorKey))
            }
            if (isOAuth2Token) {
                // A missing token still sends the header as the scheme followed by a bare space;
                // anonymous users get the XBearer scheme.
                val token = KakaoI.getAccessToken() ?: ""
                val bearer = if (KakaoI.isAnonymousUser()) "XBearer" else "Bearer"
                header("Authorization", "$bearer $token")
                header("KakaoI-User", "AU ${KakaoI.getAppUserId()}")
            }
            try {
                // The helper is asked only while no non-blank value is cached. If it throws, the
                // failure is logged, no KA header is sent, and the next request tries again.
                if (kaHeader.isNullOrBlank()) {
                    kaHeader = KakaoSdkHelper.getSdkKA(KakaoI.getContext())
                }
            } catch (e: Throwable) {
                Timber.tag("HttpUtils").w("Kakao SDK not initialized")
            }
            if (kaHeader.isNullOrBlank().not()) {
                header("KA", kaHeader!!)
            }
        }

    fun isKakaoService(domain: String?): Boolean =
        StringUtils.endsWithAny(domain, *KAKAO_SERVICE_DOMAINS)

    /**
     * Returns false for any string URL cannot parse, such as one with no scheme.
     */
    fun isKakaoServiceUrl(url: String) =
        try {
            isKakaoService(URL(url).host)
        } catch (ex: Exception) {
            false
        }

}
