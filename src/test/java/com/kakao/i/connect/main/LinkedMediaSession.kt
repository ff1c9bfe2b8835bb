package com.kakao.i.connect.main

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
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
 * session was given. These two hand the metadata a session sets on to the controllers of its
 * token, as the platform's session service does.
 */
@Implements(MediaSession::class)
class LinkedMediaSession : ShadowMediaSession() {
    @field:RealObject
    private lateinit var session: MediaSession

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        reflector(Real::class.java, session).setMetadata(metadata)
        metadataOf[session.sessionToken] = metadata
    }

    @ForType(MediaSession::class)
    interface Real {
        @Direct
        fun setMetadata(metadata: MediaMetadata?)
    }

    companion object {
        val metadataOf: MutableMap<MediaSession.Token, MediaMetadata?> = Collections.synchronizedMap(HashMap())
    }
}

@Implements(MediaController::class)
class LinkedMediaController : ShadowMediaController() {
    @field:RealObject
    private lateinit var controller: MediaController

    @Implementation
    override fun getMetadata(): MediaMetadata? = LinkedMediaSession.metadataOf[controller.sessionToken] ?: super.getMetadata()
}
