// Stand-in for the partner login SDK's user model (com.kakao.sdk.partner.user.model.PartnerUser),
// with both the property names and the short names its callers use: a() id, b() account;
// account a() display name, b() email, c() profile; profile a() nickname, b() image URL.
package com.kakao.sdk.partner.user.model

import com.kakao.sdk.auth.LocalAccount

data class PartnerUser(val id: Long, val account: PartnerAccount?) {
    fun a(): Long = id

    fun b(): PartnerAccount? = account

    companion object {
        internal fun local() = PartnerUser(
            LocalAccount.USER_ID,
            PartnerAccount(
                displayName = LocalAccount.EMAIL,
                email = LocalAccount.EMAIL,
                profile = PartnerProfile(nickname = LocalAccount.NICKNAME, profileImageUrl = null),
            ),
        )
    }
}

data class PartnerAccount(val displayName: String?, val email: String?, val profile: PartnerProfile?) {
    fun a(): String? = displayName

    fun b(): String? = email

    fun c(): PartnerProfile? = profile
}

data class PartnerProfile(val nickname: String?, val profileImageUrl: String?) {
    fun a(): String? = nickname

    fun b(): String? = profileImageUrl
}
