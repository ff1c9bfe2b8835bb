/*
 * Keeps a long-lived downchannel GET open on the instructions URL and sends events as multipart
 * POSTs to the events URL, optionally with an audio stream. connect, disconnect and reconnect flip
 * needConnect under a lock and start or cancel a coroutine that runs one blocking downchannel
 * call, pings while it is open, and schedules its own reconnect with backoff when it ends while
 * still wanted. Each send first runs checkConnectivity, which may start connect() and wait for
 * isConnected. It then runs executeRequest on a single-thread executor, which notifies the
 * caller's RequestCallback and the registered Interceptors. processResponse turns multipart JSON
 * parts into instructions for the arbitrator, saves octet-stream parts, and turns any other body
 * into an exception. isConnected, needConnect and retryInterval are shared between these paths,
 * and statusInfo lives in the companion, so every instance shares it.
 */
package com.kakao.i.http

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.kakao.i.KakaoI
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.concurrent.ExecutorPool
import com.kakao.i.message.ExceptionBody
import com.kakao.i.message.RequestBody
import com.kakao.i.message.ResponseBody
import com.kakao.i.util.EventListenerSupport
import com.kakao.i.util.JsonUtils
import com.kakao.i.util.Moment
import com.kakao.i.util.StringUtils
import com.kakao.i.util.ThreadUtils
import com.kakao.i.util.ThrowableUtils
import com.kakao.i.util.formatDate
import java.io.Closeable
import java.io.IOException
import java.io.InterruptedIOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.security.Security
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Connection
import okhttp3.ConnectionPool
import okhttp3.EventListener
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okio.Source
import timber.log.Timber

@Keep
class KakaoIClient : Closeable {

    /**
     * Logs OkHttp connection lifecycle events, tagged with the identity hash of the object passed
     * in (prepareClients passes the builder), so lines from both clients built from that builder
     * share one tag.
     */
    inner class HttpEventListener(instance: Any?) : EventListener() {

        private val logHead = "HTTP_EVENT-${Integer.toHexString(System.identityHashCode(instance))}"

        override fun connectEnd(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
            protocol: Protocol?
        ) {
            Logger.i("$logHead connectEnd: inetSocketAddress? $inetSocketAddress, protocol? $protocol")
        }

        override fun connectFailed(
            call: Call,
            inetSocketAddress: InetSocketAddress,
            proxy: Proxy,
            protocol: Protocol?,
            ioe: IOException
        ) {
            Logger.e(ioe, "$logHead connectFailed: inetSocketAddress? $inetSocketAddress, protocol? $protocol")
        }

        override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
            Logger.i("$logHead connectStart: inetSocketAddress? $inetSocketAddress")

            // Every connection attempt schedules its own JVM garbage-collection request 10000 ms
            // later on the shared scheduled pool, so three connects in a row queue three requests.
            ExecutorPool.scheduledExecutorPool.schedule({ Runtime.getRuntime().gc() }, 10000, TimeUnit.MILLISECONDS)
        }

        override fun connectionAcquired(call: Call, connection: Connection) {
            Logger.i("$logHead connectionAcquired: connection? $connection")
        }

        override fun connectionReleased(call: Call, connection: Connection) {
            Logger.w("$logHead connectionReleased: connection? $connection")
        }

        override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
            Logger.i("$logHead dnsEnd: domainName? $domainName, inetAddressList? $inetAddressList")
        }

        override fun dnsStart(call: Call, domainName: String) {
            Logger.i("$logHead dnsStart: domainName? $domainName")
        }
    }

    /**
     * Tracks downchannel health for toString. The Long fields are copies taken at connected():
     * lastConnectedAt holds the start of the previous connection, and lastDisconnectedAt holds the
     * first failure of the outage that just ended.
     */
    class StatusInfo(
        private var downChannelRetryCount: Int = 0,
        private var reconnectCause: String? = null,
        private var lastDownChannelError: String? = null,
        private var lastConnectedAt: Long = 0,
        private var lastDisconnectedAt: Long = 0
    ) {
        internal var lastConnectedAtMoment = Moment.UNDEFINED
        private var lastDisconnectedAtMoment = Moment.UNDEFINED

        /**
         * Copies the old moments before replacing lastConnectedAtMoment, so the printed times
         * describe the previous connection and outage, not the one just started; the retry count
         * restarts at 0.
         */
        fun connected() {
            lastConnectedAt = lastConnectedAtMoment.timeMillis()
            lastDisconnectedAt = lastDisconnectedAtMoment.timeMillis()
            lastConnectedAtMoment = Moment.current()
            downChannelRetryCount = 0
        }

        fun disconnected(e: Throwable) {
            // Only the first failure after a connect records its moment, because the count returns
            // to 0 only in connected(); three failed retries keep the first failure's time and
            // leave the count at 3.
            if (downChannelRetryCount == 0) {
                lastDisconnectedAtMoment = Moment.current()
            }
            downChannelRetryCount++
            lastDownChannelError = ThrowableUtils.getExceptionMessageDetail(e)
        }

        fun reconnect(reconnectCause: String?) {
            this.reconnectCause = reconnectCause
        }

        override fun toString(): String {
            return "StatusInfo {lastConnectedAt : ${formatDate(lastConnectedAt, "yyyy-MM-dd HH:mm:ss")}" +
                    ", lastDisconnectedAt : ${formatDate(lastDisconnectedAt, "yyyy-MM-dd HH:mm:ss")}" +
                    ", downChannelRetryCount : $downChannelRetryCount" +
                    ", lastDownChannelError : $lastDownChannelError" +
                    ", reconnectCause : $reconnectCause}"
        }
    }

    /**
     * Each request notifies onRequest first and onComplete last. Between them comes onResponse,
     * with onReceiveInstruction or onReceiveBinaryStream per part, or else onReceiveException or
     * onError.
     */
    @Keep
    interface Interceptor {
        fun onRequest(request: Request, body: RequestBody?)
        fun onResponse(request: Request, response: Response)
        fun onReceiveBinaryStream(request: Request, streamSize: Int)
        fun onReceiveInstruction(request: Request, body: ResponseBody)
        fun onReceiveException(request: Request, exceptionBody: ExceptionBody)
        fun onComplete(request: Request)
        fun onError(request: Request, exception: Exception?)
    }

    /**
     * Per-request listener; onComplete is called from a finally block after whichever of the other
     * methods ran.
     */
    @Keep
    interface RequestCallback {
        fun onResponse(response: Response)
        fun onReceiveException(exceptionBody: ExceptionBody)
        fun onError(e: Exception)
        fun onComplete()

        /**
         * Empty defaults, so an implementation overrides only the events it needs.
         */
        abstract class Base : RequestCallback {
            override fun onResponse(response: Response) {}
            override fun onReceiveException(exceptionBody: ExceptionBody) {}
            override fun onError(e: Exception) {}
            override fun onComplete() {}
        }

        companion object {
            val NOOP: RequestCallback = object : Base() {}
        }
    }

    /**
     * Runs plain event sends one at a time and is also the dispatcher of clientScope, so the
     * idle-disconnect timer shares this thread with those sends.
     */
    private val generalExecutor = ExceptionHandleExecutors.newSingleThreadScheduledExecutor(ThreadUtils.newFactory("KakaoIClient-general"))

    /**
     * Separate thread for audio-stream sends, so a long upload does not queue plain events behind
     * it.
     */
    private val streamExecutor = ExceptionHandleExecutors.newSingleThreadExecutor(ThreadUtils.newFactory("KakaoIClient-stream"))
    /**
     * Hosts the downchannel coroutine; runInterruptible keeps this thread blocked for the whole
     * call.
     */
    private val downChannelExecutor = ExceptionHandleExecutors.newSingleThreadExecutor(ThreadUtils.newFactory("KakaoIClient-downchannel"))
    private val downChannelCallbacks = EventListenerSupport(RequestCallback::class.java, KakaoIClient::class.java.classLoader)
    internal val interceptors = EventListenerSupport(Interceptor::class.java, KakaoIClient::class.java.classLoader)
    private var downChannelConnection: Job? = null
    /**
     * SupervisorJob keeps one failed child, such as an idle timer, from cancelling the others;
     * close() cancels the whole scope.
     */
    private val clientScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext =
            generalExecutor.asCoroutineDispatcher() + SupervisorJob()
    }

    private var idleDisconnectJob: Job? = null

    var isClosed: Boolean = false
        private set

    /**
     * connectClient's read timeout is this value plus one minute, so the downchannel fails after
     * 21 minutes without data.
     */
    private val downChannelReadTimeout = 20 * 60 * 1000L // 20 minutes

    /**
     * Incremented before use by applyMetaInfo, so the first request carries sequence 1.
     */
    private val requestSequence = AtomicLong()
    private val defaultBaseUrl: HttpUrl?
    var eventsUrl: HttpUrl
        private set
    var instructionsUrl: HttpUrl
        private set
    private var traceUrl: HttpUrl
    /**
     * Null while the default base URL is in use; set by alterEndpoint.
     */
    private var alteredBaseUrl: HttpUrl? = null

    /**
     * Replaced by createNewConnectClient on every downchannel attempt; the ping and
     * hasActiveConnection read whichever instance is current.
     */
    @Transient
    internal var connectClient: OkHttpClient? = null
    @Transient
    private var eventClient: OkHttpClient? = null

    /**
     * Becomes true only after a successful downchannel response and returns to false in that
     * attempt's finally block; checkConnectivity polls it.
     */
    var isConnected = false
        internal set
    /**
     * The wanted state: connect and disconnect flip it under the lock, and the retry logic checks
     * it before scheduling another attempt.
     */
    var needConnect = false
        private set

    /**
     * While true, checkConnectivity starts no connection and an expiring idle timer does not
     * disconnect.
     */
    var allowIdleState = false
        private set

    /**
     * Backoff delay for the next downchannel retry: doubled after each scheduled reconnect and
     * reset to MIN_RETRY_INTERVAL by a successful response.
     */
    internal var retryInterval = MIN_RETRY_INTERVAL

    /**
     * A base URL that does not parse leaves defaultBaseUrl null, and the resolve helpers then
     * throw. needConnect is still false here, so the reconnect at the end of prepareClients does
     * nothing, and the downchannel opens only on a later connect().
     */
    constructor(context: Context?, config: KakaoI.Config) {
        defaultBaseUrl = config.vscUrl.toHttpUrlOrNull()
        eventsUrl = resolveEventsUrl(defaultBaseUrl)
        instructionsUrl = resolveInstructionsUrl(defaultBaseUrl)
        traceUrl = resolveTraceUrl(defaultBaseUrl)
        prepareClients(OkHttpClientFactory.clientBuilder(context!!))

        // A timeout of -1 turns this off; any other value installs an interceptor that disconnects
        // after that long without requests, responses or instructions.
        if (config.downChannelConnectionTimeout != -1L) {
            addInterceptor(object : KakaoIInterceptor() {

                // Each event cancels the pending timer and starts a new one, so disconnect happens
                // only after a full quiet period. The lock stops two events from leaving two
                // timers, and the delay is read from the config when the timer starts.
                @Synchronized
                private fun disconnectLittleLater() {
                    idleDisconnectJob?.cancel()
                    idleDisconnectJob = clientScope.launch {
                        delay(KakaoI.getConfig().downChannelConnectionTimeout)
                        // Checked when the timer expires, so calling skipOnIdleListener during the
                        // wait prevents the disconnect.
                        if (!allowIdleState) {
                            Timber.tag("disconnect_tag").d("KakaoIClient disconnectLittleLater()")
                            disconnect()
                        }
                    }
                }

                override fun onRequest(request: Request, body: RequestBody?) {
                    disconnectLittleLater()
                }

                override fun onResponse(request: Request, response: Response) {
                    disconnectLittleLater()
                }

                override fun onReceiveInstruction(request: Request, body: ResponseBody) {
                    disconnectLittleLater()
                }
            })
        }
    }

    fun resetOnIdleListener() {
        allowIdleState = false
    }

    fun skipOnIdleListener() {
        allowIdleState = true
    }

    /**
     * Changes the body in place: next sequence number, current time, and the arbitrator's current
     * states in place of any old ones. A resend calls it again, so the retry gets a new sequence
     * number.
     */
    private fun applyMetaInfo(body: RequestBody): RequestBody {
        body.event.metaInfo.apply {
            setSequence(requestSequence.incrementAndGet())
            setRequestTime(System.currentTimeMillis())
        }
        KakaoI.suite.arbitrator.let { arbitrator ->
            body.apply {
                clearStates()
                arbitrator.states.forEach { addState(it) }
            }
        }
        return body
    }

    /**
     * Returns false when not authorized, and also when disconnected with idle allowed, without
     * connecting. Otherwise it launches connect() and polls isConnected every 200 ms for up to
     * 3000 ms. A timeout is caught by runCatching and yields false. For example, connecting after
     * 700 ms gives true at the 800 ms poll. Callers use runBlocking, so their thread waits that
     * long.
     */
    private suspend fun checkConnectivity(): Boolean {
        if (!KakaoI.isAuthorized()) return false
        if (!isConnected) {
            if (!allowIdleState) {
                return coroutineScope {
                    launch {
                        connect()
                    }
                    val result = runCatching {
                        withTimeout(3000) {
                            do {
                                delay(200)
                            } while (!isConnected)
                        }
                    }
                    return@coroutineScope result.isSuccess
                }
            }
            return false
        }
        return true
    }

    /**
     * Starts a downchannel job only when none is wanted, and returns whether it did. The debug log
     * records the caller's stack trace.
     */
    @Synchronized
    fun connect(): Boolean {
        Timber.tag("disconnect_tag").d("connect() = $needConnect, $downChannelConnection")
        if (!needConnect) {
            (Thread.currentThread().stackTrace.let { stackTrace ->
                Logger.d("connect : ${stackTrace.joinToString { it.toString() }}")
            })
            needConnect = true
            downChannelConnection = connectDownChannel(downChannelCallbacks.fire())
            return true
        }
        return false
    }

    /**
     * Cancelling the job interrupts the blocking call through runInterruptible, so that attempt's
     * finally block still runs. Returns false when no connection was wanted.
     */
    @Synchronized
    fun disconnect(): Boolean {
        Timber.tag("disconnect_tag").d("disconnect() = $needConnect, $downChannelConnection")
        if (needConnect) {
            needConnect = false
            downChannelConnection?.cancel()
            return true
        }
        return false
    }

    @Keep
    @Synchronized
    fun reconnect(reconnectCause: String?): Boolean {
        Logger.d(reconnectCause)
        statusInfo.reconnect(reconnectCause)
        Timber.tag("disconnect_tag").d("KakaoIClient reconnect()")
        return if (disconnect()) {
            connect()
        } else {
            false
        }
    }

    /**
     * Each attempt gets a new scope on downChannelExecutor. The ping loop and the retry coroutine
     * are children of the returned job, so cancelling it through disconnect or reconnect also
     * stops them.
     */
    private fun connectDownChannel(callback: RequestCallback) = CoroutineScope(downChannelExecutor.asCoroutineDispatcher()).launch {
        val logHead = "DOWNCHANNEL @${Integer.toHexString(System.identityHashCode(this))}"

        // Started before the blocking call, so pings run while the downchannel is open; the first
        // one comes after PING_INTERVAL.
        startPing(this, logHead)
        Timber.tag("Sully").d("DownChannelConnection ${Thread.currentThread().name}")

        val request = Request.Builder().url(instructionsUrl).injectHeader().build()
        // Cancelling the job interrupts this thread, which surfaces as InterruptedIOException or
        // InterruptedException in the catch below.
        runInterruptible {
            Logger.i("$logHead : Start")
            Moment.current().also { moment ->
                try {
                    Logger.i("$logHead : Connect")
                    interceptors.fire().onRequest(request, null)

                    // Uses a fresh client with an empty pool. processResponse reads the body
                    // inside use, so this returns only when the streamed body ends or fails.
                    createNewConnectClient()!!.newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            // Set as soon as a successful response's headers arrive, before the
                            // body is read; this is the signal checkConnectivity waits for.
                            if (!isConnected) {
                                Logger.i("%s : Connected", logHead)
                                isConnected = true
                            }
                            statusInfo.connected()
                            retryInterval = MIN_RETRY_INTERVAL
                        }
                        // An unsuccessful response still reaches the callbacks and
                        // processResponse, which turns a non-multipart body into one of the
                        // exceptions handled below.
                        callback.onResponse(response)
                        interceptors.fire().onResponse(request, response)
                        processResponse(response)
                    }
                } catch (exception: VSCException) {
                    callback.onReceiveException(exception.exceptionBody)
                    interceptors.fire().onReceiveException(request, exception.exceptionBody)
                } catch (e: Exception) {
                    if (e is InterruptedIOException || e is InterruptedException) {
                        Logger.v("$logHead connection interrupted")
                    } else {
                        Logger.e(e, "$logHead : WTF - $e")
                    }
                    callback.onError(e)
                    interceptors.fire().onError(request, e)
                    statusInfo.disconnected(e)
                } finally {
                    Logger.i("$logHead : Finish")
                    // Closes the pooled connections of whichever connectClient is current.
                    connectClient!!.connectionPool.evictAll()
                    callback.onComplete()
                    interceptors.fire().onComplete(request)
                    // Reset here so that every attempt, however it ends, leaves the client marked
                    // disconnected.
                    isConnected = false
                }

                // A disconnect() both cancels the job and clears needConnect, so neither a manual
                // disconnect nor close schedules a retry.
                if (isActive && needConnect) {
                    val elapsed = moment.elapsedMillis().also {
                        Logger.i("$logHead : Disconnect")
                    }
                    // Shorter connections allow a smaller upper bound for the retry delay
                    val maxInterval = if (elapsed != 0L) (30000000 / elapsed).coerceAtMost(MAX_RETRY_INTERVAL) else MAX_RETRY_INTERVAL
                    // Keeps the delay between 500 and maxInterval; for example, 8000 after a 6000
                    // ms connection becomes 5000.
                    retryInterval = retryInterval.coerceAtMost(maxInterval).coerceAtLeast(MIN_RETRY_INTERVAL)
                    // After the delay, reconnect cancels this job and starts a new one. This code
                    // does not suspend after that point, so the doubling still runs, and the next
                    // failure waits twice as long unless a success resets it.
                    launch(Dispatchers.Default) {
                        Logger.i("$logHead : Sleep $retryInterval ms later")
                        delay(retryInterval)
                        reconnect("natural disconnected")
                        retryInterval *= 2
                    }
                }
            }
        }
    }

    /**
     * Rebuilds from the current client, keeping its timeouts, listener and AuthVerifyInterceptor
     * but with a new pool that keeps no idle connections. The field is updated so later pool
     * checks see this client.
     */
    internal fun createNewConnectClient(): OkHttpClient? {
        connectClient = connectClient!!.newBuilder().connectionPool(ConnectionPool(0, Long.MAX_VALUE, TimeUnit.NANOSECONDS)).build()
        return connectClient
    }

    /**
     * Blocking send on the event client. Exceptions never leave this method; they go to
     * onReceiveException or onError. For a successful Recognizer.Speech or Recognizer.Text event,
     * the dialog request id and audio route are stored in the audio master.
     */
    private fun executeRequest(request: Request, body: RequestBody, callback: RequestCallback) {
        try {
            interceptors.fire().onRequest(request, body)
            eventClient!!.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    body.event.header.type.apply {
                        if (this == "Recognizer.Speech" || this == "Recognizer.Text") {
                            KakaoI.getAudioMaster().lastDialogRequestId = body.event.header.dialogRequestId
                            KakaoI.getAudioMaster().lastAudioRoute = body.audioRoute
                        }
                    }
                }
                callback.onResponse(response)
                interceptors.fire().onResponse(request, response)
                processResponse(response)
            }
        } catch (e: VSCException) {
            callback.onReceiveException(e.exceptionBody)
            interceptors.fire().onReceiveException(request, e.exceptionBody)
        } catch (e: Exception) {
            callback.onError(e)
            interceptors.fire().onError(request, e)
        } finally {
            callback.onComplete()
            interceptors.fire().onComplete(request)
        }
    }

    /**
     * The event client is built first, and the same builder is then configured further. build()
     * copies the builder's current settings, so only connectClient gets the longer read timeout
     * and AuthVerifyInterceptor.
     */
    private fun prepareClients(builder: OkHttpClient.Builder) {
        Logger.d("prepareClients with %s", builder)

        builder.eventListener(HttpEventListener(builder))

        // A pool with zero idle connections drops each connection once it becomes idle, so no
        // connection is reused.
        builder.connectionPool(ConnectionPool(0, Long.MAX_VALUE, TimeUnit.NANOSECONDS))
        eventClient = builder.connectTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        // Read timeout: 20 minutes plus 60000 ms, which is 1,260,000 ms.
        connectClient = builder.connectTimeout(8, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .readTimeout(downChannelReadTimeout + 60 * 1000, TimeUnit.MILLISECONDS)
            .addInterceptor(AuthVerifyInterceptor())
            .build()

        reconnect("prepareClients")
    }

    /**
     * A body without a content type is ignored. In multipart bodies each part's Content-Type picks
     * the handling, and parts of other types are only logged. A part without that header, or a
     * JSON part without an instruction, throws out of the loop.
     */
    internal fun processResponse(response: Response) {
        val request = response.request
        val contentType = response.body!!.contentType() ?: return
        if ("multipart" == contentType.type) {
            val reader = MultipartReader(response.body!!)
            while (reader.hasNext()) {
                val headers = reader.nextHeader()
                val partType = headers["Content-Type"]!!.toMediaTypeOrNull()!!
                when (partType.subtype) {
                    "json" -> reader.nextStringPart().let { raw ->
                        (GSON.fromJson(raw, ResponseBody::class.java)?.apply {
                            rawMessage = raw
                        } ?: throw IllegalArgumentException("Failed to parse JSON part : raw=$raw")).also {
                            val dialogRequestId = it.instruction!!.header.dialogRequestId
                            // An instruction for a cancelled dialog is not posted, but
                            // interceptors still receive it.
                            if (!KakaoI.getAgent().isCanceledDialog(dialogRequestId)) {
                                KakaoI.suite.arbitrator.post(it.instruction)
                            } else {
                                Logger.d("instruction is ignored by canceled item : %s", dialogRequestId)
                            }
                            interceptors.fire().onReceiveInstruction(request, it)
                        }
                    }
                    "octet-stream" -> try {
                        // The Content-Id, with its angle brackets removed, is passed to
                        // readToFile, and the result is reported as the stream size. A part
                        // without a Content-Id reports 0. An IOException is logged and the loop
                        // goes on to the next part.
                        val streamSize = StringUtils.strip(headers["Content-Id"], "<>")?.let { reader.readToFile(it) } ?: 0
                        interceptors.fire().onReceiveBinaryStream(request, streamSize)
                    } catch (e: IOException) {
                        Logger.e(e)
                    }
                    else -> {
                        Logger.w("Unexpected part received : $partType")
                    }
                }
            }
        } else {
            // A non-multipart body always ends in an exception: IOException when it is blank or
            // not valid JSON, otherwise VSCException carrying the parsed ExceptionBody and its raw
            // text.
            val body = response.body?.string()
            if (body.isNullOrBlank()) {
                throw IOException(String.format("response.body is empty, request : %s, response : %s", request, response))
            }

            try {
                throw VSCException(JsonUtils.jsonTo(body, ExceptionBody::class.java)!!.also {
                    it.rawMessage = body
                })
            } catch (e: JsonParseException) {
                throw IOException("response.body is invalid format. body: $body")
            }
        }
    }

    /**
     * Carries the parsed error body from processResponse to the catch blocks that call
     * onReceiveException.
     */
    private class VSCException(val exceptionBody: ExceptionBody) : RuntimeException()

    fun addDownChannelCallback(downChannelCallback: RequestCallback) {
        downChannelCallbacks.addListener(downChannelCallback, false)
    }

    fun removeDownChannelCallback(downChannelCallback: RequestCallback) {
        downChannelCallbacks.removeListener(downChannelCallback)
    }

    @Keep
    fun addInterceptor(interceptor: Interceptor) {
        interceptors.addListener(interceptor, false)
    }

    /**
     * A blank endpoint means the default base URL. The early returns compare references, so they
     * stop only a repeated reset to the default. The when uses equality, so an endpoint equal to
     * the default clears alteredBaseUrl. The URLs are then rebuilt, and reconnect reopens the
     * downchannel only if one was wanted.
     */
    fun alterEndpoint(endpoint: String?) {
        val url = if (StringUtils.isNotBlank(endpoint)) endpoint!!.toHttpUrlOrNull() else defaultBaseUrl
        // check overwrap request
        if (alteredBaseUrl == null && defaultBaseUrl === url) {
            return
        }
        alteredBaseUrl?.let {
            if (it === url) {
                return
            }
        }

        when (url) {
            defaultBaseUrl -> alteredBaseUrl = null
            else -> alteredBaseUrl = url
        }
        eventsUrl = resolveEventsUrl(url)
        instructionsUrl = resolveInstructionsUrl(url)
        traceUrl = resolveTraceUrl(url)
        reconnect("alterEndpoint")
    }

    @Throws(IOException::class)
    fun checkReachable(): Boolean {
        return HttpUtils.isReachable(eventsUrl.toString(), 3000)
    }

    /**
     * The executors are shut down only once, guarded by isClosed, but the scope and the job are
     * cancelled on every call. disconnect clears needConnect first, so the ending job schedules no
     * retry.
     */
    override fun close() {
        if (!isClosed) {
            Timber.tag("disconnect_tag").d("KakaoIClient close()")
            disconnect()
            generalExecutor.shutdown()
            streamExecutor.shutdown()
            downChannelExecutor.shutdown()
            isClosed = true
        }
        clientScope.cancel()
        downChannelConnection?.cancel()
    }

    @Keep
    fun removeInterceptor(interceptor: Interceptor) {
        interceptors.removeListener(interceptor)
    }

    /**
     * Counts connections in the current connectClient pool that are not idle; the ping loop uses
     * it only for logging.
     */
    fun hasActiveConnection(): Boolean {
        connectClient!!.connectionPool.run {
            val totalCount = connectionCount()
            val idleCount = idleConnectionCount()
            val activeCount = totalCount - idleCount
            Logger.d("active counts? %s, total %s, idle %s", activeCount, totalCount, idleCount)
            return activeCount > 0
        }
    }

    /**
     * Returns false without sending when checkConnectivity fails. Otherwise it returns true as
     * soon as the request is queued, before any response. Trace requests go to traceUrl without
     * the tag or injected headers, and X-Request-ID is added when present.
     */
    @JvmOverloads
    fun send(requestBody: RequestBody, callback: RequestCallback = RequestCallback.NOOP): Boolean {
        if (!runBlocking { checkConnectivity() }) {
            Timber.w("Can't send ${requestBody.event.header.tag}")
            return false
        }
        Request.Builder().apply {
            if (requestBody.isTrace) {
                url(traceUrl)
            } else {
                url(eventsUrl)
                tag(requestBody.event.header.tag)
                injectHeader()
            }
            post(MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("metadata", null, HttpUtils.jsonBody(applyMetaInfo(requestBody)))
                .build())

        }.apply {
            requestBody.httpRequestId?.also { addHeader("X-Request-ID", it) }
        }.build().let { request ->
            val future = generalExecutor.submit {
                executeRequest(request, requestBody, object : RequestCallback by callback {
                    // executeRequest calls onError before its finally calls onComplete, so resent
                    // is already set when onComplete runs; this keeps the original callback from
                    // seeing completion twice.
                    private var resent = false

                    override fun onError(e: Exception) {
                        // The count lives in the body: the first failure raises it from null or 0
                        // to 1 and sends again through this same method, and a second failure goes
                        // straight to the callback. If the resend is refused, the original error
                        // is reported and onComplete runs normally.
                        requestBody.event.metaInfo.retryCount.let { retryCount ->
                            if ((retryCount ?: 0) < 1) {
                                requestBody.event.metaInfo.retryCount = (retryCount ?: 0) + 1
                                resent = send(requestBody, callback)
                                if (!resent) callback.onError(e)
                            } else {
                                callback.onError(e)
                            }
                        }
                    }

                    override fun onComplete() {
                        if (!resent) callback.onComplete()
                    }
                })
            }
            // A watchdog waits 500 ms. On timeout, a skippable request is cancelled without
            // interrupting, which removes it only if it is still queued behind other sends; a send
            // that has started keeps running.
            ExecutorPool.executorService.submit {
                try {
                    future.get(500, TimeUnit.MILLISECONDS)
                } catch (e: TimeoutException) {
                    if (requestBody.isSkippable) {
                        future.cancel(false)
                    }
                    Logger.w(e)
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
            return true
        }
    }

    /**
     * Posts three parts: the metadata JSON, the audio read from stream, and a final metadata part
     * built by StreamCompletionBody from eventSupplier. It runs on streamExecutor, and unlike the
     * plain send it does not resend on error.
     */
    fun send(requestBody: RequestBody,
             stream: Source,
             filename: String? = null,
             eventSupplier: StreamCompletionBody.EventSupplier,
             callback: RequestCallback,
             endInput: Boolean,
             streamTimeoutMs: Long? = null): Boolean {

        if (!runBlocking { checkConnectivity() }) {
            Timber.w("Can't send ${requestBody.event.header.tag}")
            return false
        }

        Request.Builder()
            .url(eventsUrl)
            .tag(requestBody.event.header.tag)
            .injectHeader()
            .post(MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("metadata", null, HttpUtils.jsonBody(applyMetaInfo(requestBody)))
                .addFormDataPart("audio", filename, StreamBody(stream, endInput, KakaoI.getConfig().debugEnabled))
                .addFormDataPart("metadata", null, StreamCompletionBody(eventSupplier))
                .build()).apply {
                requestBody.httpRequestId?.also { addHeader("X-Request-ID", it) }
            }.build().let { request ->
            val future = streamExecutor.submit { executeRequest(request, requestBody, callback) }
            ExecutorPool.executorService.submit {
                try {
                    // Waits streamTimeoutMs, or the loaded recognition timeout when that is null;
                    // cancel(false) again affects only a send that has not started.
                    future.get(streamTimeoutMs ?: com.kakao.i.council.System.loadRecognitionTimeout(), TimeUnit.MILLISECONDS)
                } catch (e: TimeoutException) {
                    if (requestBody.isSkippable) {
                        future.cancel(false)
                    }
                    Logger.w(e)
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
            return true
        }
    }

    /**
     * The ping client and URL are built once when the loop starts: path /ping on the instructions
     * host, with a 10 second read timeout. The loop runs until the downchannel job is cancelled. A
     * failed ping calls reconnect, which cancels this loop's parent and starts a new attempt.
     */
    private fun startPing(scope: CoroutineScope, logHead: String) {
        scope.launch(Dispatchers.Default) {
            withContext(Dispatchers.Default) {
                val client = connectClient!!.newBuilder().readTimeout(10, TimeUnit.SECONDS).build()
                val url = instructionsUrl.newBuilder().encodedPath("/ping").build()
                val request = Request.Builder().url(url).injectHeader(false).build()
                delay(PING_INTERVAL)
                while (true) {
                    val hasActiveConnection = hasActiveConnection()
                    Logger.d("$logHead : Pinging... $url hasActiveConnection $hasActiveConnection")
                    client.newCall(request).enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            Logger.e(e, "%s : Ping error", logHead)
                            reconnect("Ping failure")
                        }

                        override fun onResponse(call: Call, response: Response) {
                            Logger.d("$logHead : Ponged : ${response.code} ${response.message} hasActiveConnection ${hasActiveConnection()}")
                        }
                    })
                    delay(PING_INTERVAL)
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every instance, like statusInfo below.
         */
        internal val Logger = Timber.tag(KakaoIClient::class.java.simpleName)
        internal val statusInfo = StatusInfo()
        const val MIN_RETRY_INTERVAL = 500L
        const val MAX_RETRY_INTERVAL = 10000L
        internal val PING_INTERVAL = TimeUnit.SECONDS.toMillis(90)
        private const val MAX_RETRY_NORMAL = 1
        /**
         * Lenient parsing for the JSON parts of downchannel and event responses.
         */
        private val GSON = GsonBuilder().setLenient().create()
        private const val TRACE_ENDPOINT = "/trace"
        private const val EVENTS_ENDPOINT = "/v1/events"
        private const val INSTRUCTIONS_ENDPOINT = "/v1/instructions"

        /**
         * encodedPath replaces the whole path, so a base URL keeps its scheme, host and port but
         * loses any path of its own; a null base throws.
         */
        private fun resolveEventsUrl(url: HttpUrl?) = url!!.newBuilder().encodedPath(EVENTS_ENDPOINT).build()
        private fun resolveInstructionsUrl(url: HttpUrl?) = url!!.newBuilder().encodedPath(INSTRUCTIONS_ENDPOINT).build()
        private fun resolveTraceUrl(url: HttpUrl?) = url!!.newBuilder().encodedPath(TRACE_ENDPOINT).build()

        var alteredVscEndpoint: String? = null
            private set

        /**
         * Forwards to the suite's client only when the string differs from the stored one, so
         * repeated identical calls do not reconnect.
         */
        fun alterVscEndpoint(endpoint: String?) {
            if (!StringUtils.equals(alteredVscEndpoint, endpoint)) {
                alteredVscEndpoint = endpoint
                KakaoI.suite.kakaoIClient.alterEndpoint(alteredVscEndpoint)
            }
        }

        /**
         * Runs once, when the companion is first initialized; it sets the JVM's positive and
         * negative DNS cache lifetimes to 0, so names are looked up again instead of reusing
         * cached results.
         */
        init {
            Security.setProperty("networkaddress.cache.ttl", "0")
            Security.setProperty("networkaddress.cache.negative.ttl", "0")
        }
    }
}
