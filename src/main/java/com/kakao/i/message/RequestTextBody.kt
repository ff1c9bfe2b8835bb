/*
 * Text request payload whose fields all start null; PRIORITY_HIGHEST names one value for priority.
 */
package com.kakao.i.message

class RequestTextBody : DefaultBody() {
    companion object {
        const val PRIORITY_HIGHEST = "HIGHEST"
    }

    var source: String? = null
    var token: String? = null
    var utterance: String? = null
    var priority: String? = null
    var triggerType: String? = null
}
