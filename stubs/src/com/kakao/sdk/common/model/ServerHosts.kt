// Stand-in for the login SDK's server host set (com.kakao.sdk.common.model.ServerHosts). The
// stand-in sign-in service runs in-process, so a host set only names the phase it was made for.
package com.kakao.sdk.common.model

open class ServerHosts(val phase: String = "production") {
    companion object
}
