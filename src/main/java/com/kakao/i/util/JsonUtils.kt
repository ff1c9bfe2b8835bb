/*
 * Wraps Gson for parsing and writing JSON, as Kotlin extensions and as null-tolerant static
 * methods in JsonUtils for Java callers. Every parse goes through one shared default Gson; writing
 * picks the default, pretty-printing or null-keeping instance.
 */
@file:JvmName("JsonUtilsKt")

package com.kakao.i.util

import com.google.gson.reflect.TypeToken

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

import java.io.Reader
import java.lang.reflect.Type

private val GSON: Gson = Gson()
private val GSON_PRETTIFIED: Gson = GsonBuilder().setPrettyPrinting().create()
/**
 * The default GSON omits null fields when writing; this one writes them as JSON null.
 */
private val GSON_WITH_NULLS: Gson = GsonBuilder().serializeNulls().create()

/**
 * Builds List<T> as a parameterized Type so Gson makes elements of T rather than maps.
 */
inline fun <reified T : Any> String.jsonToList(): List<T> =
    jsonTo(TypeToken.getParameterized(List::class.java, T::class.java).type)

fun String.jsonToMap(): Map<String, Any> = jsonTo<Map<String, Any>>()
/**
 * Only T's raw class reaches Gson, so type arguments are lost: jsonTo<Map<String, Any>>() gets
 * Gson's default handling, where a JSON number such as 1 comes back as the Double 1.0.
 */
inline fun <reified T : Any> String.jsonTo(): T = jsonTo(T::class.java)
inline fun <reified T : Any> JsonElement.jsonTo(): T = jsonTo(T::class.java)
fun JsonElement.jsonToMap(): Map<String, Any> = jsonTo<Map<String, Any>>()


fun Any.toPrettyJson(): String = GSON_PRETTIFIED.toJson(this)
@JvmOverloads
fun Any.toJson(serializeNulls: Boolean = false): String = (if (serializeNulls) GSON_WITH_NULLS else GSON).toJson(this)
fun Any.toJsonTree(): JsonElement = GSON.toJsonTree(this)

fun <T> String.jsonTo(token: TypeToken<T>): T = jsonTo(token.type)


fun <T> String.jsonTo(type: Type): T = GSON.fromJson(this, type)
fun <T> JsonElement.jsonTo(type: Type): T = GSON.fromJson(this, type)
fun <T> Reader.jsonTo(type: Type): T = GSON.fromJson(this, type)

/**
 * Null for null input; otherwise what Gson makes of the text.
 */
fun <T> fromJson(json: String?, classOfT: Class<T>): T? = json?.let { GSON.fromJson(it, classOfT) }

/**
 * The same conversions for callers that name the holder, as in Java. Each gives null for null
 * input.
 */
object JsonUtils {
    @JvmStatic
    fun <T> jsonTo(json: String?, classOfT: Class<T>): T? = fromJson(json, classOfT)

    @JvmStatic
    fun <T> jsonTo(json: String?, type: Type): T? = json?.let { GSON.fromJson<T>(it, type) }

    @JvmStatic
    fun <T> jsonTo(json: JsonElement?, classOfT: Class<T>): T? = json?.let { GSON.fromJson(it, classOfT) }

    @JvmStatic
    fun jsonToMap(json: String?): Map<String, Any>? = json?.jsonToMap()

    @JvmStatic
    fun jsonToMap(json: JsonElement?): Map<String, Any>? = json?.jsonToMap()

    @JvmStatic
    fun toJson(src: Any): String = src.toJson()

    @JvmStatic
    fun toJsonTree(src: Any): JsonElement = src.toJsonTree()
}
