package com.kakao.i.connect.api.appserver.response

import androidx.annotation.Keep
import com.kakao.i.appserver.response.ApiResult

/**
 * Characters a kid can pick as favourite; the id is what Kid.characterId holds.
 */
@Keep
data class KidCharactersResult(val kidCharacters: List<KidCharacter>? = null) : ApiResult() {
    @Keep
    data class KidCharacter(val id: Long? = null,
                            val name: String? = null)
}
