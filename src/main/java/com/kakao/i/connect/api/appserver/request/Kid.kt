/*
 * Holds a child's profile as mutable fields that Gson maps to snake_case keys, with an empty
 * constructor and a copying constructor; equality compares values, not identity.
 */
package com.kakao.i.connect.api.appserver.request

import androidx.annotation.Keep
import java.util.Objects
import com.google.gson.annotations.SerializedName

@Keep
class Kid {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("birthday")
    var birthday: Long? = null

    @SerializedName("gender")
    var gender: String? = null

    @SerializedName("character_id")
    var characterId: Long? = null

    @SerializedName("praise_stamp")
    var praiseStamp: Boolean = false

    @SerializedName("is_main_kid")
    var isMain: Boolean = false

    constructor()
    /**
     * A null kid leaves the defaults: null fields and both flags false.
     */
    constructor(kid: Kid?) {
        kid?.run {
            // The this@Kid label is needed because the bare names inside run resolve to the source
            // kid.
            this@Kid.id = id
            this@Kid.name = name
            this@Kid.birthday = birthday
            this@Kid.gender = gender
            this@Kid.characterId = characterId
            this@Kid.praiseStamp = praiseStamp
            this@Kid.isMain = isMain
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is Kid && this.id == other.id &&
            this.name == other.name &&
            this.birthday == other.birthday &&
            this.gender == other.gender &&
            this.characterId == other.characterId &&
            this.isMain == other.isMain &&
            this.praiseStamp == other.praiseStamp
    }

    /**
     * praiseStamp is left out of the hash, which still agrees with equals because equal kids match
     * on every hashed field.
     */
    override fun hashCode(): Int {
        return Objects.hash(id, name, birthday, gender, characterId, isMain)
    }
}
