/*
 * Wraps RSA with PKCS#1 v1.5 padding around Base64 strings. encrypt reads an X.509-encoded public
 * key and UTF-8 plain text and returns NO_WRAP Base64 ciphertext, and decrypt reads a
 * PKCS#8-encoded private key and reverses that. Each call builds its own KeyFactory and Cipher, so
 * calls share no state.
 */
package com.kakao.i.nearby.cipher

import android.util.Base64

import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

object RSACipher {

    private const val RSA = "RSA"
    private const val RSA_NONE_PKCS1_PADDING = "RSA/None/PKCS1Padding"
    private const val UTF8 = "UTF-8"

    /**
     * @param input plain text
     * @param pubKey base64 encoded public key
     * @return base64 encoded encrypted text
     */
    @Suppress("unused")
    fun encrypt(input: String, pubKey: String): String {
        // Keys are decoded with Base64.DEFAULT, which accepts line-wrapped input. Ciphertext is
        // decoded with NO_WRAP, which matches what encrypt produces.
        val publicKey = KeyFactory.getInstance(RSA)
            .generatePublic(X509EncodedKeySpec(Base64.decode(pubKey, Base64.DEFAULT)))

        val cipher = Cipher.getInstance(RSA_NONE_PKCS1_PADDING)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)

        return Base64.encodeToString(
            cipher.doFinal(input.toByteArray(Charset.forName(UTF8))),
            Base64.NO_WRAP
        )
    }

    /**
     * @param input base64 encoded encrypted text
     * @param privateKey base64 encoded private key
     * @return plain text
     */
    @Suppress("unused")
    fun decrypt(input: String, privateKey: String): String {
        val privateKeySpec = PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))
        val keyFactory = KeyFactory.getInstance(RSA)
        val pKey = keyFactory.generatePrivate(privateKeySpec)

        val cipher = Cipher.getInstance(RSA_NONE_PKCS1_PADDING)
        cipher.init(Cipher.DECRYPT_MODE, pKey)

        return String(cipher.doFinal(Base64.decode(input, Base64.NO_WRAP)))
    }
}
