/*
 * Plain command used for every code without a dedicated subclass.
 */
package com.kakao.i.accessory.sena

class GeneralSenaCommand(code: Code, sequence: Byte? = null, token: Int? = null, payload: ByteArray? = null) :
    SenaCommand(code, sequence, token, payload)
