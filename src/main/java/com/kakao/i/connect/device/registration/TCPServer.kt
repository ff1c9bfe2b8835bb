/*
 * Runs a background thread that listens on TCP port 23456 and serves one client at a time. On each
 * connection it first sends the session key encrypted with a fixed RSA public key, then holds the
 * socket open on a latch while other threads use the stream. The Rx methods poll until a writer
 * exists, then exchange line-based messages encoded with SimpleCipher under the same key: APLIST
 * returns SpeakerConnectionData, DATA pushes a JSON payload and waits for one reply, and
 * ERROR_REPORT streams decoded lines into a file. inReader and outWriter are shared between the
 * server thread and the subscribing threads, and closeQuietly ends both the current session and
 * the accept loop.
 */
package com.kakao.i.connect.device.registration

import com.google.gson.Gson
import com.kakao.i.nearby.cipher.RSACipher
import com.kakao.i.nearby.cipher.SimpleCipher
import com.kakao.i.nearby.model.SpeakerConnectionData
import com.kakao.i.util.StringUtils
import timber.log.Timber
import org.apache.commons.io.IOUtils
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.ServerSocket
import java.net.SocketException
import java.security.GeneralSecurityException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * key is sent RSA-encrypted at connect and is also the SimpleCipher key for every later line in
 * both directions.
 */
class TCPServer(private val key: String) : Thread() {

    companion object {
        private val TAG = TCPServer::class.java.simpleName
    }

    /**
     * Read before each accept; only closeQuietly sets it, so once it is true no further client is
     * accepted.
     */
    private val isFinish = AtomicBoolean(false)

    private var serverSocket: ServerSocket? = null
    /**
     * Replaced for every connection because a CountDownLatch cannot be reset; closeQuietly counts
     * down whichever one is current.
     */
    private var clientLatch: CountDownLatch? = null

    private var inReader: BufferedReader? = null
    /**
     * Volatile because the observables poll it from their own threads, and a non-null value is
     * their signal that a client is connected.
     */
    @Volatile
    private var outWriter: PrintWriter? = null

    override fun run() {
        try {
            // use closes the listening socket once the loop exits or accept fails.
            ServerSocket(23456).use {
                serverSocket = it
                while (!isFinish.get()) {
                    Timber.tag(TAG).d("Connecting...")
                    clientLatch = CountDownLatch(1)
                    try {
                        it.accept().use { socket ->
                            Timber.tag(TAG).d("Connected...")
                            inReader = BufferedReader(InputStreamReader(socket.getInputStream()))
                            // Send the session key encrypted with the RSA public key
                            outWriter = PrintWriter(BufferedWriter(OutputStreamWriter(socket.getOutputStream())), true).apply {
                                // Autoflush is on, so this first line reaches the client before
                                // any SimpleCipher traffic.
                                println(RSACipher.encrypt(key, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxjuxv+GHYYvXvR6fKvvI\nxAtT92fUPwkV/JNd2eEZXi4dBkY6Zmjbk5SibGgxCwk+O6MNmDLSQ2nRo2KGBoge\nWrz271B2OZ4sYKLKsA5DdPCdOU893Gn92j5BV0Y/7s+Mh2TQrxcUl9J2qELhfZnE\nLuqjtN3jQ73HZjkFq4fWxjaS9zI05z+T0ei95gNEwouA+IabZqxCrGyHKHhDGjXN\nydgAOYJmj4FKaYGhGJtJGROpdTB82+oC30TDeSZn0qT9P13w2uuHm2JOlHTTKG2W\nwByrF7MiEp+nOmjyOJBq+ETM8tUKFdEgLQTRdFMsdXha+GaVy6gutgUlGDUmrD7i\n1QIDAQAB\n"))
                            }
                            // Keep the client connected until closeQuietly() releases the latch
                            clientLatch!!.await()
                            // Cleared so that later polls wait for the next client instead of
                            // writing to a socket that use is about to close.
                            inReader = null
                            outWriter = null
                            Timber.tag(TAG).d("Close : %s", socket)
                        }
                    } catch (e: IOException) {
                        // Also reached when closeQuietly closes serverSocket during accept; the
                        // loop then sees isFinish and exits.
                        Timber.tag(TAG).d("Error : %s", e.message)
                        Timber.e(e)
                    } catch (e: GeneralSecurityException) {
                        Timber.tag(TAG).d("Error : %s", e.message)
                        Timber.e(e)
                    }
                }
            }
        } catch (e: IOException) {
            Timber.tag(TAG).d("Error : %s", e.message)
            Timber.e(e)
        }
    }

    /**
     * Version comes from an APLIST exchange first: "1" or an unparsable value (treated as 0)
     * errors, "2" proceeds; doFinally closes the server whatever the outcome.
     */
    fun errorReportObservable(outputFile: File): Single<File> {
        return apListObservable().map {
            if ((it.version.toIntOrNull() ?: 0) < 2) {
                throw UnsupportedOperationException("Not Supported for ${it.dataV1.serialNumber}")
            }

            if (outputFile.exists()) {
                outputFile.delete()
            }
            outputFile.createNewFile()
            write("ERROR_REPORT")

            // Unlike readLine, this keeps reading until the client closes the stream, and use then
            // closes the reader.
            inReader!!.use { reader ->
                for (line in reader.lineSequence()) {
                    outputFile.appendText(SimpleCipher.decode(line, key))
                }
            }
            return@map outputFile
        }.doFinally {
            closeQuietly()
        }
    }

    /**
     * Subscribing blocks the caller's thread in one-second sleeps until a client is connected.
     */
    fun writeWifiInfoObservable(json: String): Completable {
        return Completable.create { e: CompletableEmitter ->

            while (outWriter == null) {
                sleep(1000)
            }

            write("DATA")
            write(json)
            outWriter?.flush()
            // The reply only acknowledges receipt; a blank or undecodable one throws
            // SocketException, which Completable.create delivers as an error.
            readLine()
            closeQuietly()

            e.onComplete()
        }
    }

    /**
     * Leaves the connection open, so errorReportObservable can continue on the same session.
     */
    fun apListObservable(): Single<SpeakerConnectionData> {
        return Single.create { e: SingleEmitter<SpeakerConnectionData> ->
            while (outWriter == null) {
                sleep(1000)
            }
            write("APLIST")

            val data = Gson().fromJson(readLine(), SpeakerConnectionData::class.java)
            e.onSuccess(data)
        }
    }

    /**
     * End of stream, a blank line or a failed decode all become SocketException.
     */
    private fun readLine(): String {
        return (inReader?.readLine()?.takeUnless { it.isBlank() } ?: throw SocketException())
                .let { SimpleCipher.decode(it, key) ?: throw SocketException() }.also {
                    Timber.tag(TAG).d("<== $it")
                }
    }

    private fun write(out: String) {
        SimpleCipher.encode(out, key)
        Timber.tag(TAG).d("TCP S => %s", out)
        try {
            // Blank strings are sent unencoded; any exception, including a null outWriter, is
            // logged rather than rethrown.
            if (StringUtils.isNotBlank(out)) {
                val encode = SimpleCipher.encode(out, key)
                Timber.tag(TAG).d("==> %s", encode)
                outWriter!!.println(encode)
            } else {
                Timber.tag(TAG).d("==> %s", out)
                outWriter!!.println(out)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun closeQuietly() {
        // The flag is set before the latch is released, so the handler's loop exits instead of
        // accepting another client.
        isFinish.set(true)
        clientLatch?.countDown()
        IOUtils.closeQuietly(serverSocket)
    }

}
