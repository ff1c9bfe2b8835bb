// Stand-in for the servers the program talks to and that can't be had here: one HTTPS server on
// 127.0.0.1:443 serving every host name of stubs/hosts, routed by the Host header to the app-server
// stand-in (AppServer: app.* and connect.* hosts), the streaming voice server (VoiceServer: vsc.* and
// every phase's *-vsc.assistant.example, e.g. the REAL phase's sdk-vsc),
// the OAuth hosts (OAuthServer: kauth/kapi) and telemetry (telemetry.example). Its certificate is
// stubs/tls/server.p12; the JVM trusts it through stubs/tls/truststore.p12 and finds the hosts
// through stubs/hosts (surefire's argLine, the start command).
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubServers {
    const val PASSWORD = "stubpass"

    /** stubs/ of the project: -Dstub.dir, else ./stubs (the tests' and the start command's working dir). */
    val dir: File get() = File(System.getProperty("stub.dir", "stubs"))
    val port: Int get() = Integer.getInteger("stub.port", 443)

    @JvmStatic val app = AppServer()
    @JvmStatic val voice = VoiceServer(app)
    @JvmStatic val oauth = OAuthServer(app)

    private var server: HttpsServer? = null
    /** The phone's internet check (ReactiveNetwork: http://clients3.google.com/generate_204, port 80), answered 204. */
    private var internetCheck: HttpServer? = null
    private var executor: ExecutorService? = null

    val isRunning: Boolean @Synchronized get() = server != null

    /** Starts the servers once; later calls do nothing until stop(). */
    @JvmStatic
    @Synchronized
    fun start() {
        if (server != null) return
        if (answering()) return // already served from this JVM by another class loader's copy (see README)
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            FileInputStream(File(dir, "tls/server.p12")).use { load(it, PASSWORD.toCharArray()) }
        }
        val kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply {
            init(keyStore, PASSWORD.toCharArray())
        }
        val ssl = SSLContext.getInstance("TLS", "SunJSSE").apply { init(kmf.keyManagers, null, null) }
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 64).apply {
            httpsConfigurator = HttpsConfigurator(ssl)
            executor = pool
            createContext("/") { ex -> dispatch(Call(ex)) }
            start()
        }
        executor = pool
        internetCheck = runCatching {
            HttpServer.create(InetSocketAddress("127.0.0.1", Integer.getInteger("stub.httpPort", 80)), 8).apply {
                executor = pool
                createContext("/generate_204") { ex -> ex.sendResponseHeaders(204, -1); ex.close() }
                start()
            }
        }.getOrNull()
        selfCheck()
    }

    /** Whether a stand-in already answers on the port (a copy of this class from another class loader). */
    private fun answering(): Boolean = try {
        java.net.Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 500) }
        selfCheck(quiet = true)
    } catch (e: Exception) {
        false
    }

    /**
     * One request to itself through the JVM's own TLS and the hosts file: fails early when the
     * settings are missing, and sets up the JDK's TLS classes before a test installs another
     * security provider first (Robolectric's Conscrypt breaks the JDK's TLS set-up on JDK 17).
     */
    private fun selfCheck(quiet: Boolean = false): Boolean {
        val url = java.net.URL("https://app.assistant.example:$port/api/client/open/v0/now")
        return try {
            (url.openConnection() as javax.net.ssl.HttpsURLConnection).run {
                connectTimeout = 5000; readTimeout = 5000
                inputStream.use { it.readBytes() }
                disconnect()
            }
            true
        } catch (e: Exception) {
            if (!quiet) System.err.println("stub-server: self-check $url failed ($e); is the JVM started with " +
                "-Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/tls/truststore.p12?")
            false
        }
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        val s = server ?: return
        server = null
        voice.closeChannels()
        s.stop(0)
        internetCheck?.stop(0)
        internetCheck = null
        executor?.shutdownNow()
        executor = null
    }

    private fun dispatch(call: Call) {
        try {
            when {
                call.path.startsWith("/_stub/") -> control(call)
                call.host.startsWith("vsc") || call.host.endsWith("-vsc.assistant.example") -> voice.handle(call)
                call.host.endsWith("assistant.example") -> app.handle(call)
                call.host.endsWith("kauth.kakao.com") || call.host.endsWith("kapi.kakao.com") -> oauth.handle(call)
                call.host == "telemetry.example" -> call.json(200, JsonObject().apply { addProperty("result", "ok") })
                else -> call.json(404, errorBody(404, "unknown host ${call.host}"))
            }
        } catch (e: Throwable) {
            System.err.println("stub-server: ${call.method} ${call.host}${call.path}: $e")
            e.printStackTrace()
            runCatching { call.json(500, errorBody(500, e.toString())) }
        } finally {
            runCatching { call.ex.close() }
        }
    }

    /**
     * Test control over HTTP, for tests whose class loader holds another copy of these classes
     * (Robolectric's sandbox): POST /_stub/reset (also ends the open down-channels), /_stub/min-app-version?version=,
     * /_stub/register?user=&name=, /_stub/under-age?user=, /_stub/next-utterance?text=,
     * /_stub/noti?user=&name=&message= (a notification to the user's inbox), /_stub/badge-sheet?user=&type=&title=&service=
     * (a partner service's badge stamp sheet of the user, kidszoo unless named);
     * GET /_stub/events (the voice events received), /_stub/user?user= (what the app server holds of the user).
     */
    private fun control(call: Call) {
        when (call.path.removePrefix("/_stub/")) {
            "reset" -> { app.reset(); voice.reset() }
            "min-app-version" -> app.minAppVersion = call.param("version") ?: "0"
            "register" -> app.register(call.param("user")?.toLong() ?: oauth.defaultUserId, call.param("name"))
            "under-age" -> app.underAge.add(call.param("user")?.toLong() ?: oauth.defaultUserId)
            "next-utterance" -> voice.nextUtterance = call.param("text")
            "events" -> return call.json(200, gson.toJsonTree(voice.events))
            "noti" -> app.addNoti(call.param("user")?.toLong() ?: oauth.defaultUserId, call.param("name") ?: "", call.param("message") ?: "")
            "badge-sheet" -> app.addBadgeSheet(call.param("user")?.toLong() ?: oauth.defaultUserId, call.param("type") ?: "quiz",
                call.param("title") ?: "", call.param("service") ?: "kidszoo")
            "user" -> return call.json(200, app.userState(call.param("user")?.toLong() ?: oauth.defaultUserId))
            else -> return call.json(404, errorBody(404, "unknown control ${call.path}"))
        }
        call.json(200, errorBody(200, "OK"))
    }

    /** Runs the servers standalone until the process is stopped. */
    @JvmStatic
    fun main(args: Array<String>) {
        start()
        Runtime.getRuntime().addShutdownHook(Thread { stop() })
        println("stand-in servers on 127.0.0.1:$port (hosts: ${File(dir, "hosts").absolutePath})")
        Thread.currentThread().join()
    }
}

val gson: Gson = GsonBuilder().serializeNulls().create()

fun errorBody(code: Int, message: String) = JsonObject().apply {
    addProperty("_code", code)
    addProperty("_message", message)
}

/** A JSON object from pairs; values go through Gson (maps, lists, numbers, strings, JSON). */
fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
    pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
}

fun parseForm(s: String?): Map<String, String> =
    s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

/** One request: its parts as the handlers read them, and the ways to answer it. */
class Call(val ex: HttpExchange) {
    val method: String = ex.requestMethod
    val host: String = (ex.requestHeaders.getFirst("Host") ?: "").substringBefore(':').lowercase()
    val path: String = ex.requestURI.path
    val query: Map<String, String> = parseForm(ex.requestURI.rawQuery)
    val contentType: String = ex.requestHeaders.getFirst("Content-Type") ?: ""
    val body: ByteArray by lazy { ex.requestBody.readBytes() }
    val form: Map<String, String> by lazy {
        if (contentType.startsWith("application/x-www-form-urlencoded")) parseForm(String(body, Charsets.UTF_8)) else emptyMap()
    }
    val json: JsonObject? by lazy {
        val text = if (form.isEmpty() && !contentType.startsWith("multipart")) String(body, Charsets.UTF_8).trim() else ""
        if (text.startsWith("{")) JsonParser.parseString(text).asJsonObject else null
    }

    fun header(name: String): String? = ex.requestHeaders.getFirst(name)

    /** A parameter from the query, the form or the JSON body, in that order. */
    fun param(name: String): String? = query[name] ?: form[name]
        ?: json?.get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    /** A null type sends no Content-Type (an empty answer, as the voice client and Retrofit read 204). */
    fun send(status: Int, bytes: ByteArray, type: String?, headers: Map<String, String> = emptyMap()) {
        type?.let { ex.responseHeaders.set("Content-Type", it) }
        headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    fun noContent() = send(204, ByteArray(0), null)

    fun json(status: Int, body: JsonElement) =
        send(status, gson.toJson(body).toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")
}
