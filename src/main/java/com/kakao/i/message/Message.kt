/*
 * Base for messages holding a header and a JSON body; the protected constructors first turn a map
 * or a Body into a JSON tree. Each instance takes its meta info from the companion's factory when
 * constructed, so setMetaInfoFactory affects only messages created afterward.
 */
package com.kakao.i.message

import com.google.gson.JsonElement
import com.kakao.i.util.JsonUtils

import com.google.gson.annotations.SerializedName

abstract class Message(

    @SerializedName("header") val header: Header,

    @SerializedName("body") val body: JsonElement
) {

    /**
     * Falls back to an empty map when JsonUtils returns null.
     */
    val bodyAsMap: Map<String, Any>
        get() = JsonUtils.jsonToMap(body) ?: emptyMap()

    protected constructor(header: Header, body: Map<String, Any?>) : this(header, JsonUtils.toJsonTree(body))

    protected constructor(header: Header, body: Body) : this(header, JsonUtils.toJsonTree(body))

    @SerializedName("meta")
    @get:Synchronized
    var metaInfo: MetaInfo = metaInfoFactory()
        private set

    override fun toString(): String {
        return "Message(header=$header, body=$body, metaInfo=$metaInfo)"
    }


    companion object {

        private var metaInfoFactory: () -> MetaInfo = { MetaInfo() }

        fun setMetaInfoFactory(metaInfoFactory: () -> MetaInfo) {
            this.metaInfoFactory = metaInfoFactory
        }
    }
}
