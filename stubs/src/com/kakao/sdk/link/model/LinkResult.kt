// Stand-in for the login SDK's share result (the value RxLinkClient.b emits): the intent to start
// and the server's warning / argument messages (none from the stand-in).
package com.kakao.sdk.link.model

import android.content.Intent

data class LinkResult(
    val intent: Intent,
    val warningMsg: Map<String, String>,
    val argumentMsg: Map<String, String>,
)
