/*
 * Loads five JSON assets into nested maps from a character pair to an integer. fromAssets parses
 * every file before constructing the matrix, so any read or parse failure stops construction.
 */
package com.kakao.i.newsimilar.data

import android.content.Context
import org.json.JSONObject

/**
 * assets json 에서 읽어오는 error model 행렬.
 * 각 matrix 는 [Char][Char][Int] 형태.
 */
class ErrorModelMatrix(
    val insert: Map<Char, Map<Char, Int>>,
    val delete: Map<Char, Map<Char, Int>>,
    val substitute: Map<Char, Map<Char, Int>>,
    val reverse: Map<Char, Map<Char, Int>>,
    val chars: Map<Char, Map<Char, Int>>,
) {
    companion object {
        const val MAX_CNT = 65

        fun fromAssets(context: Context): ErrorModelMatrix {
            fun readMatrix(name: String): Map<Char, Map<Char, Int>> {
                // Reads the whole asset as text; use closes the reader even when reading throws.
                val jsonStr = context.assets.open(name).bufferedReader().use { it.readText() }
                val json = JSONObject(jsonStr)

                // Every outer and inner key must be exactly one character, or single() throws;
                // inner values must be integers, or getInt throws. Example: {"a":{"b":3}} becomes
                // 'a' to ('b' to 3).
                fun readJson(jsonObject: JSONObject): Map<Char, Map<Char, Int>> =
                    jsonObject.keys().asSequence().associate { key1 ->
                        key1.single() to jsonObject.getJSONObject(key1).let { inner ->
                            inner.keys().asSequence().associate { key2 ->
                                key2.single() to inner.getInt(key2)
                            }
                        }
                    }

                return readJson(json)
            }

            return ErrorModelMatrix(
                insert = readMatrix("insert.json"),
                delete = readMatrix("delete.json"),
                substitute = readMatrix("substitute.json"),
                reverse = readMatrix("reverse.json"),
                chars = readMatrix("chars.json"),
            )
        }
    }
}
