/*
 * Builds ExoPlayer progressive media sources whose reads go through a SimpleCache on disk,
 * fetching upstream when data is missing. The cache and the data source factory are made lazily on
 * first use, the factory after the cache, and both are kept for the life of this object. clear
 * removes every cached resource but keeps the cache open.
 */
package com.kakao.i.util

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import timber.log.Timber
import java.io.File

/**
 * A disk cache of played media in its own directory, holding at most maxSize bytes (least recently
 * used first out). Media sources made here read through it.
 */
class MediaCache(
    context: Context,
    private val directory: File,
    private val maxSize: Long
) {
    private val appContext = context.applicationContext

    private val cache: SimpleCache by lazy {
        SimpleCache(directory, LeastRecentlyUsedCacheEvictor(maxSize), StandaloneDatabaseProvider(appContext))
    }

    /**
     * FLAG_IGNORE_CACHE_ON_ERROR lets a read that meets a cache error go on from upstream without
     * the cache.
     */
    private val dataSourceFactory: CacheDataSource.Factory by lazy {
        CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(appContext))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * A blank cacheKey caches under the uri itself.
     */
    fun createMediaSource(uri: Uri, cacheKey: String?): MediaSource {
        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .setCustomCacheKey(cacheKey?.takeIf { it.isNotBlank() })
            .build()
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
    }

    fun clear() {
        try {
            // The keys are copied to a list first, since removing resources while walking the live
            // key set would change the set being walked.
            cache.keys.toList().forEach { cache.removeResource(it) }
        } catch (e: Exception) {
            Timber.w(e, "failed to clear %s", directory)
        }
    }
}
