package com.kakao.i.nearby.cipher

import android.util.Base64

import java.nio.charset.Charset
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.apache.commons.lang3.ArrayUtils

object SimpleCipher {

    private const val AES = "AES"
    private const val DEFAULT_TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val UTF8 = "UTF-8"

    /**
     * @param str plain text
     * @param keyString base64 encoded AES algorithm key
     * @return base64 encoded encrypted text
     */
    fun encode(str: String, keyString: String): String {
        val cipher = newCipher(keyString, Cipher.ENCRYPT_MODE)

        return Base64.encodeToString(
            cipher.doFinal(str.toByteArray(Charset.forName(UTF8))),
            Base64.NO_WRAP
        )
    }

    /**
     * @param str base64 encoded encrypted text
     * @param keyString base64 encoded AES algorithm key
     * @return plain text
     */
    fun decode(str: String, keyString: String): String {
        val cipher = newCipher(keyString, Cipher.DECRYPT_MODE)
        return String(cipher.doFinal(Base64.decode(str, Base64.NO_WRAP)))
    }

    fun generateKey(): String {
        return KeyGenerator.getInstance(AES)
            .apply { init(256, SecureRandom()) }
            .generateKey()
            .encoded
            .let { Base64.encodeToString(it, Base64.NO_WRAP) }
    }

    // 앞 16 byte는 AES 키, 다음 16 byte는 IV로 사용한다.
    private fun newCipher(keyString: String, opmode: Int): Cipher {
        val keyBytes = Base64.decode(keyString, Base64.NO_WRAP)
        val secretKey = SecretKeySpec(ArrayUtils.subarray(keyBytes, 0, 16), AES)
        val ivParameterSpec = IvParameterSpec(ArrayUtils.subarray(keyBytes, 16, 32))
        val cipher = Cipher.getInstance(DEFAULT_TRANSFORMATION)

        cipher.init(opmode, secretKey, ivParameterSpec)

        return cipher
    }
}
