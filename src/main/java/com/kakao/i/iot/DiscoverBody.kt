/*
 * Discovery message body: a required endpoint type plus optional subtype and token.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
class DiscoverBody : DefaultBody() {
    lateinit var endpointType: String
    var endPointSubtype: String? = null
    var token: String? = null
}
