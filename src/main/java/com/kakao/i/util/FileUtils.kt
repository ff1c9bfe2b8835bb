/*
 * Makes a timestamped File in the configured debug directory, first deleting every entry there
 * last modified over a day ago.
 */
package com.kakao.i.util

import com.kakao.i.KakaoI

import org.apache.commons.io.filefilter.FileFilterUtils

import org.apache.commons.io.FileUtils

import java.io.File

import timber.log.Timber

fun newCacheFile(prefix: String, extension: String): File {
    val cacheDir = File(KakaoI.getConfig().debugDir)
    val now = System.currentTimeMillis()
    if (!cacheDir.exists()) {
        cacheDir.mkdirs()
    }
    // remove cache files older than one day
    FileFilterUtils.filter(
        FileFilterUtils.ageFileFilter(now - 24 * 60 * 60 * 1000L),
        File(KakaoI.getConfig().debugDir).listFiles().toList()
    )?.forEach {
        if (FileUtils.deleteQuietly(it)) {
            Timber.tag("Cache").d("Delete old cache : $it")
        }
    }

    // The File is not created; names resolve to the second, as prefix_yyyyMMddHHmmss.ext, so two
    // calls in one second return the same path.
    return File(
        cacheDir,
        String.format("%s%tY%<tm%<td%<tH%<tM%<tS%s", "${prefix}_", System.currentTimeMillis(), ".$extension")
    )
}
