/*
 * Describes a device endpoint by identity, names, tags, key-value properties and capabilities, all
 * nullable and mutable. Each Capability holds an interface name, a version defaulting to "1.0" and
 * optional limits.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class EndPoint (
    var endpointId: String? = null,
    var endpointType: String? = null,
    var endpointSubtype: String? = null,
    var name: String? = null,
    var modelName: String? = null,
    var manufacturerName: String? = null,
    var displayTags: List<String>? = null,
    var properties: List<Property>? = null,
    var capabilities: List<Capability>? = null
) {

    /**
     * Returns the value of the first property with a matching key, ignoring later duplicates; null
     * when properties is null, no key matches, or the matching value is null.
     */
    fun getProperty(key: String): String? = properties?.firstOrNull { it.key == key }?.value

    @Keep
    data class Property(val key: String, val value: String?)

    @Keep
    class Capability(
        @SerializedName("interface")
        val key: String,
        val version: String = "1.0",
        val properties: Properties? = null
    ) {

        @Keep
        class Properties(
            val min: Long? = null,
            val max: Long? = null,
            val supported: List<String>? = null,
            val writable: List<String>? = null,
            val mutability: String = "r"
        )
    }

    companion object {
        const val PROPERTIES = "properties"
    }
}
