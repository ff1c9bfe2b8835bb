/*
 * Finds or prepares the dictionary files for a native similarity library and passes match queries
 * to it. Call init first. It looks for a folder named by version under the no-backup files
 * directory. If that folder is absent, init unpacks a zip archive into a temp folder, renames the
 * temp folder to the version name, and records the path of the config file inside. A constant
 * decides whether the archive is downloaded or bundled. getSimilarMaxN passes that path, the query
 * and the contacts to native code, and returns an empty string on any failure.
 */
package com.kakao.i.similar

import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import okhttp3.OkHttpClient
import okhttp3.Request

@Suppress("unused")
object Similar {
    private const val TAG = "Similar"
    private const val IS_ASSET_DOWNLOADABLE = true
    private const val DEBUG = false

    private const val ASSET_URL = "https://mk.kakaocdn.net/dn/eva_res/heykakao/similarlib/1.7.1.0/alabasta_1.7.1.0.zip"
    private const val ASSET_VERSION = "1.7.1"
    private const val LOCAL_ASSET_NAME = "alabasta_1.7.1.0.zip"

    private const val ALABASTA = "alabasta"
    private const val ALABASTA_RES_FILE_NAME = "kg2p_dic.cfg"

    /**
     * Only init sets this, and only once the version folder exists. Reading it before then throws,
     * and the public getSimilarMaxN turns that into an empty result.
     */
    private lateinit var alabastaResPath: String


    /**
     * This runs once, when the object is first used. A missing library gives false instead of a
     * crash, and init then returns without doing anything.
     */
    private val libLoaded = runCatching {
        System.loadLibrary("kakaoi-similar")
    }.isSuccess

    private fun String.printlnDebug() {
        Log.d(TAG, this)
    }

    fun init(context: Context) {
        if (!libLoaded) {
            return
        }

        (context.applicationContext).run {
            File(ContextCompat.getNoBackupFilesDir(this), ALABASTA).also {
                // The folder is named after ASSET_VERSION, so a version change makes this check
                // fail and forces a fresh unpack.
                val file = File(it, ASSET_VERSION)
                if (file.exists()) {
                    if (DEBUG) {
                        "${file.absolutePath} exists".printlnDebug()
                    }

                    alabastaResPath = File(file, ALABASTA_RES_FILE_NAME).absolutePath

                } else { // alabasta does not exist, or app has been updated

                    try {
                        // This wipes all older version folders and any leftover temp folder before
                        // unpacking, so only one version stays on disk.
                        it.deleteRecursively()
                        // Everything is extracted into temp and renamed only after extraction
                        // completes without throwing. A partial unpack therefore leaves no version
                        // folder, and the next init tries again.
                        File(it, "temp").also { tempDir ->

                            if (IS_ASSET_DOWNLOADABLE) {
                                downloadDictionaryTo(tempDir)
                            } else {
                                localDictionaryTo(this, tempDir)
                            }

                            tempDir.renameTo(file)
                        }
                        if (DEBUG) {
                            "${file.absolutePath} assets copied".printlnDebug()
                        }

                        alabastaResPath = File(file, ALABASTA_RES_FILE_NAME).absolutePath

                    } catch (e: IOException) {
                        if (DEBUG) {
                            "Failed to copy assets : $e".printlnDebug()
                        }
                    }
                }
            }
        }
    }

    /**
     * Unzips the HTTP response body directly from the stream without saving the archive first. A
     * response outside 2xx throws IOException, which init catches.
     */
    private fun downloadDictionaryTo(destDir: File) {
        val buffer = ByteArray(2048)
        destDir.mkdirs()
        OkHttpClient().also { client ->
            client.newCall(Request.Builder().url(ASSET_URL).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("Dictionary download failed")
                }
                response.body?.run {
                    ZipInputStream(byteStream().buffered(8 * 1024)).use { zis ->
                        if (DEBUG) {
                            zis.toString().printlnDebug()
                        }
                        var entry: ZipEntry? = zis.nextEntry
                        while (entry != null) {
                            val file = entryFile(destDir, entry.name)
                            if (entry.isDirectory) {
                                val dir = file
                                dir.mkdirs()
                                if (DEBUG) {
                                    "${entry.name} make dirs".printlnDebug()
                                }
                            } else {
                                file.parentFile?.apply {
                                    if (!exists()) mkdirs()
                                }

                                BufferedOutputStream(
                                    FileOutputStream(file),
                                    8 * 1024
                                ).use { out ->
                                    var count: Int
                                    // Copies the current entry until read returns -1 at the end of
                                    // that entry. Each entry goes to its own file.
                                    while (zis.read(buffer).also { count = it } > 0) {
                                        out.write(buffer, 0, count)
                                    }
                                }
                            }
                            // Closing the entry moves the stream to the next one. A null from
                            // nextEntry ends the loop.
                            zis.closeEntry()
                            entry = zis.nextEntry
                        }
                    }
                }
            }
        }
    }

    /**
     * Same extraction loop as downloadDictionaryTo, but it reads the archive from the app's
     * bundled assets.
     */
    private fun localDictionaryTo(context: Context, destDir: File) {
        val buffer = ByteArray(2048)
        destDir.mkdirs()
        context.assets.open(LOCAL_ASSET_NAME).apply {
            ZipInputStream(buffered(8 * 1024)).use { zis ->
                if (DEBUG) {
                    zis.toString().printlnDebug()
                }
                var count: Int
                var entry: ZipEntry? = zis.nextEntry
                while (entry != null) {
                    val file = entryFile(destDir, entry.name)
                    if (entry.isDirectory) {
                        val dir = file
                        dir.mkdirs()
                        if (DEBUG) {
                            "${entry.name} make dirs".printlnDebug()
                        }
                    } else {
                        file.parentFile?.apply {
                            if (!exists()) mkdirs()
                        }

                        BufferedOutputStream(
                            FileOutputStream(file),
                            8 * 1024
                        ).use { out ->
                            while (zis.read(buffer).also { count = it } > 0) {
                                out.write(buffer, 0, count)
                            }
                        }
                    }
                    zis.closeEntry()
                    entry = zis.nextEntry
                }
            }
        }
    }

    /**
     * Rejects entry names that resolve outside destDir after canonicalization. For example,
     * destDir /d/temp with the name ../x gives /d/x, which neither equals /d/temp nor starts with
     * /d/temp/, so it throws. The added separator also rejects a sibling folder such as /d/temp2.
     */
    private fun entryFile(destDir: File, name: String): File {
        val file = File(destDir, name)
        val basePath = destDir.canonicalPath
        val filePath = file.canonicalPath
        if (filePath != basePath && !filePath.startsWith(basePath + File.separator)) {
            throw IOException("Zip entry is outside of the target dir: $name")
        }
        return file
    }

    /**
     * Any Throwable from the native call yields an empty string, including an unset path or a link
     * error.
     */
    fun getSimilarMaxN(query: String, contacts: String): String {
        return runCatching {
            getSimilarMaxN(alabastaResPath, query, contacts)
        }.getOrNull() ?: ""
    }

    private external fun getSimilarMaxN(path: String, query: String, contacts: String): String
}
