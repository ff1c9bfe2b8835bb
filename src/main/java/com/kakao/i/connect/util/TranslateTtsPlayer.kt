/*
 * Streams synthesized speech audio from HTTP endpoints through one ExoPlayer, shared process-wide
 * through getInstance. Each playTts call wraps an OkHttp client in a data source whose interceptor
 * adds an optional Authorization header and sends the given body as POST, or a GET when there is
 * none. The resulting media source is handed to the player on the main thread, replacing whatever
 * was queued. Player state changes drive the started and stopped callbacks, and stopTts halts
 * playback. The player is only built by a task posted from init, so it stays null until that task
 * runs, and every access goes through a null check.
 */
package com.kakao.i.connect.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.gson.Gson
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.TtsApiResult
import com.kakao.i.http.OkHttpClientFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber
import com.google.android.exoplayer2.util.Util
import java.util.concurrent.TimeUnit

class TranslateTtsPlayer(val context: Context) {

    private var player: ExoPlayer? = null

    /**
     * Passed as the transfer listener to every data source, so it observes the bytes of all TTS
     * downloads.
     */
    private val defaultBandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

    private val userAgent by lazy { Util.getUserAgent(context, "HeyKakao") }

    private var onTtsStartedListener: (() -> Unit)? = null

    private var onTtsStoppedListener: (() -> Unit)? = null

    /**
     * Shared base configuration: 8 s to connect and to write the request body, and 30 s between
     * reads while streaming audio.
     */
    private val okHttpClientBuilder by lazy {
        OkHttpClientFactory.clientBuilder(context).apply {
            connectTimeout(8, TimeUnit.SECONDS)
            writeTimeout(8, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
        }
    }

    /**
     * Building and listening happen on the main thread, which becomes the player's application
     * thread that the other methods post to.
     */
    init {
        AndroidSchedulers.mainThread().scheduleDirect {
            player = ExoPlayer.Builder(context).build().apply {
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        when (state) {
                            // READY is re-entered after each rebuffer, so the started callback can
                            // fire more than once per utterance; IDLE follows stopTts or an error,
                            // and ENDED follows the last source finishing.
                            Player.STATE_READY -> AndroidSchedulers.mainThread().scheduleDirect { onTtsStartedListener?.invoke() }
                            Player.STATE_IDLE, Player.STATE_ENDED -> AndroidSchedulers.mainThread().scheduleDirect { onTtsStoppedListener?.invoke() }
                        }
                    }

                    // Errors are only logged and toasted; nothing here retries or skips to the
                    // next source.
                    override fun onPlayerError(error: PlaybackException) {
                        Timber.e(error)
                        AndroidSchedulers.mainThread().scheduleDirect {
                            Toast.makeText(context, R.string.unstable_network_connection, Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                })
            }
        }
    }

    /**
     * False whenever player is null; otherwise the state must be STATE_READY and playWhenReady must hold.
     */
    val isPlaying: Boolean
        get() {
            return player?.run {
                playbackState == Player.STATE_READY && playWhenReady
            } ?: false
        }

    private fun getDataSourceFactory(interceptor: Interceptor): OkHttpDataSource.Factory {
        // Each data source gets its own client so interceptors do not pile up on the shared builder
        val client = okHttpClientBuilder.build().newBuilder().addInterceptor(interceptor).build()
        return OkHttpDataSource.Factory(client).apply {
            setUserAgent(userAgent)
            setTransferListener(defaultBandwidthMeter)
        }
    }

    /**
     * Plays one URL; body and authorization are captured by the interceptor, so every request the
     * data source sends for this URL carries them.
     */
    fun playTts(url: String, authorization: String? = null, body: RequestBody? = null) {
        val dataSourceFactory = getDataSourceFactory(Interceptor { chain ->
            val builder = chain.request().newBuilder()
            authorization?.let {
                builder.header("Authorization", authorization)
            }
            // post returns the builder, so get runs only when body is null.
            body?.run {
                builder.post(this)
            } ?: builder.get()
            chain.proceed(builder.build())
        })

        val mediaSource = ProgressiveMediaSource
            .Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(url))

        // The source is built on the caller's thread but attached on the main thread;
        // setMediaSource discards any current playback.
        AndroidSchedulers.mainThread().scheduleDirect {
            player?.let {
                Timber.d("tts url= $url")
                it.setMediaSource(mediaSource)
                it.prepare()
                it.playWhenReady = true
            }
        }
    }

    fun setOnTtsStartedListener(listener: () -> Unit) {
        onTtsStartedListener = listener
    }

    fun setOnTtsStoppedListener(listener: () -> Unit) {
        onTtsStoppedListener = listener
    }

    fun stopTts() {
        AndroidSchedulers.mainThread().scheduleDirect {
            player?.stop()
        }
    }

    /**
     * Turns each API result into its own source and plays them back to back, in list order, as one
     * concatenated timeline.
     */
    fun playTts(ttsApiList: List<TtsApiResult>) {
        val ttsList = ttsApiList.map { apiResult ->
            val url = apiResult.url
            val headers = apiResult.headers
            val authorization = headers?.authorization
            // Missing params fall back to a default instance, so json still sends a serialized
            // body and null formdata fields become empty strings.
            val params = apiResult.params ?: TtsApiResult.Params()

            // format selects the body: JSON of params, an SSML document from params.text, or a
            // form with txt, format and lang; any other value yields null and thus a GET.
            val body = when (apiResult.format) {
                "json" -> {
                    Gson().toJson(params).toRequestBody("application/json".toMediaTypeOrNull())
                }
                "ssml" -> {
                    // Without text no body is built, so the request for this entry falls back to
                    // GET.
                    params.text?.run {
                        val ssml: String = makeSSML(this, params.voiceType, params.toneType)
                        ssml.toRequestBody("application/xml".toMediaTypeOrNull())
                    }
                }
                "formdata" -> {
                    FormBody.Builder()
                        .add("txt", params.txt ?: "")
                        .add("format", params.format ?: "")
                        .add("lang", params.lang ?: "")
                        .build()
                }
                else -> null
            }

            val dataSourceFactory = getDataSourceFactory(Interceptor { chain ->
                val builder = chain.request().newBuilder()
                authorization?.let {
                    builder.header("Authorization", authorization)
                }
                body?.run {
                    builder.post(this)
                } ?: builder.get()
                chain.proceed(builder.build())
            })

            ProgressiveMediaSource
                .Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)))
        }.toTypedArray()

        AndroidSchedulers.mainThread().scheduleDirect {
            player?.let {
                // The array is spread so each TTS request becomes one child, played in sequence.
                it.setMediaSource(ConcatenatingMediaSource(*ttsList))
                it.prepare()
                it.playWhenReady = true
            }
        }
    }

    /**
     * For text "a<b" with both types null this yields <voice name="Spring">a&lt;b</voice> inside
     * an effect with tone "default".
     */
    private fun makeSSML(text: String, voiceType: String?, toneType: String?): String {
        // Null tone falls back to "default" and null voice to "Spring"; text is XML-escaped.
        return "<speak>\n" +
            "   <kakao:effect tone=\"${toneType ?: "default"}\">\n" +
            "       <voice name=\"${voiceType ?: "Spring"}\">${TextUtils.htmlEncode(text)}</voice>\n" +
            "   </kakao:effect>\n" +
            "</speak>"
    }

    companion object {
        @Volatile
        private var INSTANCE: TranslateTtsPlayer? = null
        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two racing threads from each building a
         * player. Only the first caller's context is kept; later arguments are ignored.
         */
        fun getInstance(context: Context): TranslateTtsPlayer {
            val instance = INSTANCE
            if (instance != null) {
                return instance
            }

            return synchronized(this) {
                val instance2 = INSTANCE
                if (instance2 != null) {
                    instance2
                } else {
                    val newInstance = TranslateTtsPlayer(context)
                    INSTANCE = newInstance
                    newInstance
                }
            }
        }
    }
}
