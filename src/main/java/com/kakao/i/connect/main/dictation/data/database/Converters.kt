/*
 * Room type converters that let the dictation table store list and enum fields as TEXT columns.
 * Each list is written as a JSON string with one shared Gson instance and read back from that
 * string, and a null value passes through as null in both directions. The DictationType enum is
 * stored as text and looked up again by name.
 */
package com.kakao.i.connect.main.dictation.data.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.kakao.i.message.InformAnalyzedBody

class Converters {

    private val gson = Gson()

    @TypeConverter
    fun jsonToKeyword(value: List<InformAnalyzedBody.Keyword>?): String? {
        return value?.let { gson.toJson(value) }
    }

    @TypeConverter
    fun listToJson(value: List<String>?): String? {
        return value?.let { gson.toJson(value) }
    }

    @TypeConverter
    fun resultListToJson(value: List<InformAnalyzedBody.Result>?): String? {
        return value?.let { gson.toJson(value) }
    }

    @TypeConverter
    fun keywordToList(value: String?): List<InformAnalyzedBody.Keyword>? {
        // Decoding into an array type keeps the element class at runtime, which a plain List class
        // literal would lose; the array is then copied into a List.
        return value?.let { gson.fromJson(value, Array<InformAnalyzedBody.Keyword>::class.java).toList() }
    }

    @TypeConverter
    fun jsonToList(value: String?): List<String>? {
        return value?.let { gson.fromJson(value, Array<String>::class.java).toList() }
    }

    @TypeConverter
    fun jsonToResultList(value: String?): List<InformAnalyzedBody.Result>? {
        return value?.let {
            gson.fromJson(value, Array<InformAnalyzedBody.Result>::class.java).toList()
        }
    }

    @TypeConverter
    fun fromDictationType(type: DictationType): String {
        return type.toString()
    }

    @TypeConverter
    fun toDictationType(value: String): DictationType {
        // The stored text must exactly match a DictationType constant name, otherwise valueOf
        // throws IllegalArgumentException.
        return DictationType.valueOf(value)
    }
}
