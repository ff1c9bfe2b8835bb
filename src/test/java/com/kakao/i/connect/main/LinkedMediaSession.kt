/*
 * Three Robolectric shadows join a MediaSession to the controllers of its token through two
 * process-wide maps keyed by session token. LinkedMediaSession fills the maps each time a session
 * sets metadata or a callback, after running the real method. LinkedMediaController reads the
 * metadata map, and LinkedTransportControls reads the callback map to post play, pause and stop to
 * the session's callback. A session has to set these before a controller's reads or calls can
 * reach it.
 */
package com.kakao.i.connect.main

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Handler
import android.os.Looper
import java.util.Collections
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric's MediaController holds metadata of its own that only a test sets, never what its
 * session was given, and its transport controls reach no session. These hand the metadata a
 * session sets on to the controllers of its token, and a controller's play, pause and stop to the
 * session's callback, as the platform's session service does.
 */
@Implements(MediaSession::class)
class LinkedMediaSession : ShadowMediaSession() {
    @field:RealObject
    private lateinit var session: MediaSession

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        // The @Direct reflector runs MediaSession's own setMetadata, not this shadow's, so the
        // real session still keeps the metadata; calling session.setMetadata here would recurse.
        reflector(Real::class.java, session).setMetadata(metadata)
        metadataOf[session.sessionToken] = metadata
    }

    @Implementation
    protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        reflector(Real::class.java, session).setCallback(callback, handler)
        // A null callback stores null, so later transport calls do nothing. With no handler, the
        // callback is posted to the main looper, so in PAUSED looper mode it runs only once the
        // test idles that looper.
        callbackOf[session.sessionToken] = callback?.let { it to (handler ?: Handler(Looper.getMainLooper())) }
    }

    @ForType(MediaSession::class)
    interface Real {
        @Direct
        fun setMetadata(metadata: MediaMetadata?)

        @Direct
        fun setCallback(callback: MediaSession.Callback?, handler: Handler?)
    }

    companion object {
        val metadataOf: MutableMap<MediaSession.Token, MediaMetadata?> = Collections.synchronizedMap(HashMap())
        val callbackOf: MutableMap<MediaSession.Token, Pair<MediaSession.Callback, Handler>?> = Collections.synchronizedMap(HashMap())
    }
}

@Implements(MediaController.TransportControls::class)
class LinkedTransportControls {
    @field:RealObject
    private lateinit var controls: MediaController.TransportControls

    private fun session(call: MediaSession.Callback.() -> Unit) {
        // TransportControls is an inner class of MediaController, so its synthetic outer field
        // this$0 gives the controller whose token selects the callback.
        val controller = controls.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(controls) as MediaController
        LinkedMediaSession.callbackOf[controller.sessionToken]?.let { (callback, handler) -> handler.post { callback.call() } }
    }

    @Implementation protected fun play() = session { onPlay() }
    @Implementation protected fun pause() = session { onPause() }
    @Implementation protected fun stop() = session { onStop() }
}

@Implements(MediaController::class)
class LinkedMediaController : ShadowMediaController() {
    @field:RealObject
    private lateinit var controller: MediaController

    /**
     * Falls back to the shadow's own metadata when the session set none, or set null, for this
     * token.
     */
    @Implementation
    override fun getMetadata(): MediaMetadata? = LinkedMediaSession.metadataOf[controller.sessionToken] ?: super.getMetadata()
}
