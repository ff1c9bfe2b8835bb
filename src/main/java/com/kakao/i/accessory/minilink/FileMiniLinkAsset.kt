/*
 * Serves an asset from a file on disk, opening a new FileInputStream on each open call and showing
 * its file name.
 */
package com.kakao.i.accessory.minilink

import com.kakao.i.accessory.Version
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class FileMiniLinkAsset(version: Version, private val file: File) : MiniLinkAsset(version) {
    override fun open(): InputStream {
        return FileInputStream(file)
    }

    override fun toString(): String {
        return file.name
    }
}
