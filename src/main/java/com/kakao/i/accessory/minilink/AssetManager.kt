/*
 * Builds per-variant asset lists from bundled name and version string arrays plus optional cached
 * .bin files; each list is computed lazily once per constant, and latest is the highest version.
 */
package com.kakao.i.accessory.minilink

import androidx.annotation.ArrayRes
import com.kakao.i.KakaoI
import com.kakao.i.accessory.R
import com.kakao.i.accessory.Version
import java.io.File

enum class AssetManager(@ArrayRes val assetName: Int,
                        @ArrayRes val assetVersion: Int) {
    MINILINK       (R.array.minilink_recent_assets,      R.array.minilink_recent_versions),
    MINILINKSOM    (R.array.minilinksom_recent_assets,   R.array.minilinksom_recent_versions);

    private var allowCustomImage : Boolean = false

    /**
     * Only read when allowCustomImage is true and mini_link is a directory; each .bin file gets
     * Version.MAX.
     */
    private val fileAssets: List<FileMiniLinkAsset> by lazy {
        File(KakaoI.getContext().externalCacheDir, "mini_link").takeIf {
            allowCustomImage && it.exists() && it.isDirectory
        }?.listFiles { file ->
            file.isFile && file.name.endsWith(".bin")
        }?.map {
            FileMiniLinkAsset(Version.MAX, it)
        } ?: listOf()
    }
    private val rawAssets: List<RawMiniLinkAsset> by lazy {
        KakaoI.getContext().run {
            val versions = resources.getStringArray(assetVersion).map {
                Version.from(it)
            }
            val names = resources.getStringArray(assetName)
            // Pairs by index: 3 versions and 2 names give 2 assets, and surplus names are ignored.
            versions.mapIndexedNotNull { index, version ->
                names.getOrNull(index)?.let {
                    RawMiniLinkAsset(version, it)
                }
            }
        }
    }

    /**
     * File assets come before raw ones.
     */
    val assets      : List<MiniLinkAsset> by lazy { fileAssets + rawAssets}
    val assetsOrdered: List<MiniLinkAsset> by lazy { assets.sortedByDescending(MiniLinkAsset::version) }
    /**
     * first() throws if both lists are empty.
     */
    val latest      : MiniLinkAsset       by lazy { assetsOrdered.first() }
}
