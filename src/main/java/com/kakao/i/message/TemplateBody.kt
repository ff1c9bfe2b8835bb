/*
 * Open base payload that adds one Required token; reading it before it is set throws.
 */
package com.kakao.i.message

import com.kakao.i.util.Required

open class TemplateBody : DefaultBody() {
    @get:Required
    lateinit var token: String
}
