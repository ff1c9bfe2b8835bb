/*
 * Supplies OkHttpClient builders and TLS building blocks. clientBuilder logs and returns a new
 * default builder. createPinnedClientBuilder assembles a trust manager and a TLS SSLContext from
 * an empty keystore, and SocketFactory wraps an SSLSocketFactory so every socket it creates gets
 * the same two settings.
 */
package com.kakao.i.http

import android.content.Context
import okhttp3.OkHttpClient
import timber.log.Timber
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object OkHttpClientFactory {
    /**
     * Relative asset paths of certificate files, mixing .cer and .der extensions.
     */
    private val certifications = listOf(
        "sdk/digicert_G2.cer",
        "sdk/verisign_G5.cer",
        "sdk/digicert_CA.der",
        "sdk/aaa_CS.der",
        "sdk/usertrust_RSA.der",
        "sdk/DigiCertTLSRSA4096RootG5.crt.der",
        "sdk/DigiCertTLSECCP384RootG5.crt.der"
    )

    @JvmStatic
    fun clientBuilder(context: Context): OkHttpClient.Builder =
        try {
            Timber.tag(OkHttpClientFactory::class.java.name).d("Create client builder")
            OkHttpClient.Builder()
        } catch (e: Exception) {
            // Any construction failure is rethrown as an Error, which callers catching only
            // Exception will not intercept.
            throw Error(e)
        }

    private fun createPinnedClientBuilder(context: Context): OkHttpClient.Builder {
        Timber.tag(OkHttpClientFactory::class.java.name).d("Create pinned client builder")
        val certificateFactory = CertificateFactory.getInstance("X.509")

        val keyStoreType = KeyStore.getDefaultType()
        val keyStore = KeyStore.getInstance(keyStoreType)
        // KeyStore operations throw until load has been called, and loading from null needs no
        // stream or password.
        keyStore.load(null, null) // Initialize empty keystore

        val trustManagerAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
        val trustManagerFactory = TrustManagerFactory.getInstance(trustManagerAlgorithm)
        // Initializing with a specific keystore makes trust decisions rest on that store's entries
        // rather than the platform defaults.
        trustManagerFactory.init(keyStore)

        val trustManagers = trustManagerFactory.trustManagers
        // first() throws NoSuchElementException on an empty array, and the cast throws
        // ClassCastException if that manager is not X.509.
        val trustManager = trustManagers.first() as X509TrustManager

        val sslContext = SSLContext.getInstance("TLS")
        // Passing null key managers and a null SecureRandom lets the installed providers supply
        // defaults for both.
        sslContext.init(null, trustManagers, null)

        return OkHttpClient.Builder()
    }

    /**
     * Wraps an SSLSocketFactory, disabling the read timeout and Nagle's algorithm on created sockets.
     */
    private class SocketFactory constructor(
            var sslSocketFactory: SSLSocketFactory) : SSLSocketFactory() {

        /**
         * Cipher suite queries pass straight through to the wrapped factory.
         */
        override fun getDefaultCipherSuites(): Array<String> = sslSocketFactory.defaultCipherSuites

        override fun getSupportedCipherSuites(): Array<String> = sslSocketFactory.supportedCipherSuites

        /**
         * Layers TLS over the already connected socket s, and with autoClose set, closing the
         * result also closes s.
         */
        override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
                sslSocketFactory.createSocket(s, host, port, autoClose).apply {
                    soTimeout = 0
                    tcpNoDelay = true
                }

        override fun createSocket(host: String, port: Int): Socket =
                sslSocketFactory.createSocket(host, port).apply {
                    soTimeout = 0
                    tcpNoDelay = true
                }

        override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
                sslSocketFactory.createSocket(host, port, localHost, localPort).apply {
                    soTimeout = 0
                    tcpNoDelay = true
                }

        override fun createSocket(host: InetAddress, port: Int): Socket =
                sslSocketFactory.createSocket(host, port).apply {
                    soTimeout = 0
                    tcpNoDelay = true
                }

        override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
                sslSocketFactory.createSocket(address, port, localAddress, localPort).apply {
                    soTimeout = 0
                    tcpNoDelay = true
                }

    }
}
