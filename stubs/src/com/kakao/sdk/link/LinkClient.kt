// Stand-in for the login SDK's message-template sharing client (com.kakao.sdk.link.LinkClient).
// Its callers only reach the companion c, through the Rx holder wa.d_2.
package com.kakao.sdk.link

class LinkClient private constructor() {
    companion object c
}
