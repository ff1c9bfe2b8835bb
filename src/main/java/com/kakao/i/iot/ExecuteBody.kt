/*
 * Execute message body addressing one endpoint with a token and an array of instructions, each a
 * type plus a map body.
 */
package com.kakao.i.iot

import androidx.annotation.Keep
import com.kakao.i.message.DefaultBody

@Keep
class ExecuteBody : DefaultBody() {
    /**
     * Every lateinit field here throws if read before being set.
     */
    lateinit var endpointId: String
    lateinit var endpointType: String
    var endPointSubtype: String? = null
    lateinit var token: String
    lateinit var instructions: Array<Instruction>

    @Keep
    class Instruction {
        lateinit var type: String
        lateinit var body: Map<Any, Any>
    }
}
