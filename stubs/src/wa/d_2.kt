// Stand-in for the login SDK's Rx extension holder on LinkClient (written at its call site as
// wa.d_2.a(LinkClient.c)): gives the Rx sharing client.
@file:Suppress("ClassName", "UNUSED_PARAMETER")

package wa

import com.kakao.sdk.link.LinkClient
import com.kakao.sdk.link.RxLinkClient

object d_2 {
    private val shared = RxLinkClient()

    @JvmStatic
    fun a(companion: LinkClient.c): RxLinkClient = shared
}
