// Stand-in for the partner login SDK's Rx extension that reads the signed-in partner user
// (written at its call sites as ya.b_2.c(rx, propertyKeys, secureResource)). The 5-argument form
// is the one its callers use with a default mask: bits 0 and 1 take the defaults.
@file:Suppress("ClassName", "UNUSED_PARAMETER")

package ya

import com.kakao.sdk.partner.user.model.PartnerUser
import com.kakao.sdk.user.rx.RxUserApiClient
import io.reactivex.Single

object b_2 {
    @JvmStatic
    @JvmOverloads
    fun c(rx: RxUserApiClient, propertyKeys: List<String>? = null, secureResource: Boolean = true): Single<PartnerUser> =
        Single.fromCallable { rx.me() }

    @JvmStatic
    fun c(rx: RxUserApiClient, propertyKeys: List<String>?, secureResource: Boolean, mask: Int, marker: Any?): Single<PartnerUser> =
        c(rx, if (mask and 1 != 0) null else propertyKeys, if (mask and 2 != 0) true else secureResource)
}
