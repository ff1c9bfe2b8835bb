/*
 * Each test runs a local HTTP server as the origin, which counts requests per song and answers
 * with fixed bytes, and points the cache at a fresh temporary directory. Songs are played by
 * turning an mcache URL into a proxy URL and reading it fully. The hit counts show which plays
 * reached the origin, and each test sets the cache size through a system property.
 */
package com.brametro.melon.mcache

import android.app.Application
import com.brametro.melon.mcache.error.ParamError
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Melon stream cache proxy (J4): fetches from the origin, caches, serves from the cache, keeps its size. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MelonCacheTest {
    private val hits = ConcurrentHashMap<String, Int>()
    private lateinit var origin: HttpServer
    /**
     * Fetched from the singleton on each use.
     */
    private val manager get() = MelonStreamCacheManager.getInstance()

    @Before
    fun setUp() {
        origin = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 8).apply {
            createContext("/smartstream") { ex ->
                val song = ex.requestURI.path.substringAfterLast('/')
                hits.merge(song, 1, Int::plus)
                val bytes = bytesOf(song)
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
        // A new temporary directory per test, so no test starts with another test's cached data.
        System.setProperty(CacheSettings.KEY_CACHE_PATH, Files.createTempDirectory("mcache").toString())
    }

    @After
    fun tearDown() {
        manager.stopCaching()
        origin.stop(0)
    }

    /**
     * 3000 bytes whose pattern depends only on the name's length, so songs a, b and c carry the
     * same bytes and only the hit counts tell them apart.
     */
    private fun bytesOf(song: String) = ByteArray(3000) { (it * 7 + song.length).toByte() }

    private fun play(song: String): ByteArray {
        val url = CacheUrlBuilder("mcache://127.0.0.1:${origin.address.port}/smartstream/$song?q=1", song).cacheEnable(true).build()
        return URL(manager.convertProxyUri(url, null)).openStream().use { it.readBytes() }
    }

    @Test
    fun secondPlayComesFromTheCache() {
        System.setProperty(CacheSettings.KEY_CACHE_SIZE, "10000")
        assertArrayEquals(bytesOf("a"), play("a"))
        assertArrayEquals(bytesOf("a"), play("a"))
        assertEquals(1, hits["a"])
    }

    @Test
    fun cacheKeepsItsSizeByDroppingTheLeastRecentlyUsed() {
        // Each song is 3000 bytes: a and b fill 6000, and c would make 9000, so one song is
        // evicted; a is then served from the cache and b fetched again.
        System.setProperty(CacheSettings.KEY_CACHE_SIZE, "7000")
        play("a"); play("b"); play("a"); play("c") // a used after b: b is the one dropped
        play("a"); play("b")
        assertEquals(mapOf("a" to 1, "b" to 2, "c" to 1), hits.toMap())
    }

    @Test
    fun streamLargerThanTheCacheIsNotCached() {
        // A 3000-byte song does not fit in 2000 bytes, so both plays reach the origin.
        System.setProperty(CacheSettings.KEY_CACHE_SIZE, "2000")
        assertArrayEquals(bytesOf("a"), play("a"))
        assertArrayEquals(bytesOf("a"), play("a"))
        assertEquals(2, hits["a"])
    }

    @Test
    fun localFileIsServedAndUnknownProtocolRefused() {
        val file = File.createTempFile("song", ".mp3").apply { writeBytes(bytesOf("local")) }
        assertArrayEquals(bytesOf("local"), URL(manager.convertProxyUri("file://${file.path}", null)).openStream().use { it.readBytes() })
        // An https URL is refused with ParamError.IllegalArgumentError rather than proxied.
        val refused = runCatching { manager.convertProxyUri("https://example.com/a.mp3", null) }.exceptionOrNull()
        assertEquals(ParamError.IllegalArgumentError::class.java, refused?.javaClass)
    }
}
