/*
 * Sends a firmware asset to a connected device over one GATT service in three phases: a SYNC
 * carrying a checksum of the file, a chain of DOWNLOAD packets each stamped with its offset, and a
 * closing VERIFY. start() loads the asset into memory, raises connection priority and queues
 * notification setup ahead of SYNC. After that, each acknowledgement callback stores the offset
 * the device reports and calls sendChunk() again, so the transfer advances by callbacks rather
 * than a loop. Both success and failure end in clear(), and onConnectionStateChanged and
 * defaultOnError share calledOnError so that only the first of them reports a failure.
 */
package com.kakao.i.accessory.minilink.updater

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.text.format.DateUtils
import androidx.annotation.Keep
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.ConnectionStateChangeListener
import com.kakao.i.accessory.minilink.AssetManager
import com.kakao.i.accessory.minilink.LocalMiniLinkDevice
import com.kakao.i.accessory.minilink.MiniLinkAsset
import com.kakao.i.accessory.minilink.UpdateException
import com.kakao.i.accessory.minilink.internal.MiniLinkManager
import com.kakao.i.accessory.minilink.internal.SetNotify
import com.kakao.i.accessory.minilink.internal.Write
import com.kakao.i.util.toHexString
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.CRC32
import okio.BufferedSource
import okio.buffer
import okio.source
import timber.log.Timber

/**
 * [MiniLinkSomUpdater] 는 OTA 업데이트 클래스입니다.
 */
internal class MiniLinkSomUpdater(private val miniLink: LocalMiniLinkDevice,
                          private val miniLinkManager: MiniLinkManager,
                          private val token: String?,
                          private val asset: MiniLinkAsset?) : ConnectionStateChangeListener {
    /**
     * Command bytes that open every packet written to WRITE_UUID; SYNC and VERIFY go through
     * ControlWrite, while DOWNLOAD is only placed by hand at the head of the packets built in
     * sendChunk.
     */
    @Keep
    private enum class Ctrl(override val code: Byte) : MiniLinkManager.Code {
        SYNC(0x20),
        DOWNLOAD(0x21),
        VERIFY(0x22);

        override fun toString(): String {
            return name + codeToString()
        }
    }

    /**
     * Acknowledgement codes read from NOTIFY_UUID; each equals its command code with the top bit
     * set, so 0x20 pairs with 0xA0.
     */
    @Keep
    private enum class Response(override val code: Byte) : MiniLinkManager.Notification {
        SYNC_ACK(0xA0.toByte()),
        WRITE_ACK(0xA1.toByte()),
        VERIFY_ACK(0xA2.toByte());

        override fun toString(): String {
            return name + codeToString()
        }

        companion object {
            /**
             * Returns null for a null byte or a code that matches no entry.
             */
            operator fun invoke(code: Byte?): Response? = values().find { code == it.code }
        }
    }

    /**
     * Command write with 3 retries and a 30-second timeout; when resps is not given, every
     * Response value is passed on as the expected set.
     */
    private class ControlWrite : Write<Response> {
        constructor(ctrl: Ctrl, param: Int? = null, resps: Array<out Response>? = null,
                    onComplete: (BluetoothGattCharacteristic?) -> Unit,
                    onError: (Throwable) -> Unit) : super(
                SERVICE_UUID, WRITE_UUID,
                // control code, followed by the parameter as 4 big-endian bytes if present
                if (param != null) {
                    // For SYNC with param 0x01020304 the packet is 20 01 02 03 04; masking each
                    // shifted value with 0xFF keeps a negative CRC from filling bytes with sign
                    // bits.
                    byteArrayOf(ctrl.code,
                            ((param shr 24) and 0xFF).toByte(),
                            ((param shr 16) and 0xFF).toByte(),
                            ((param shr 8) and 0xFF).toByte(),
                            (param and 0xFF).toByte())
                } else {
                    byteArrayOf(ctrl.code)
                }, NOTIFY_UUID,
                resps ?: Response.values(),
                onComplete = onComplete, onError = onError) {
            this.ctrl = ctrl
            this.parameter = param
        }

        private val ctrl: Ctrl
        private val parameter: Int?

        override var retryCount: Int = 3
        override val timeout: Long = 30 * DateUtils.SECOND_IN_MILLIS

        override fun convertToNotification(code: Byte?) = Response(code)

        override fun toString(): String {
            return "ControlWrite($ctrl[param=$parameter])"
        }
    }

    /**
     * Wraps a packet that sendChunk has already assembled; it allows 10 retries and keeps the
     * timeout that Write supplies.
     */
    private class ChunkWrite : Write<Response> {
        constructor(chunk: ByteArray,
                    resps: Array<out Response>? = null,
                    onComplete: (BluetoothGattCharacteristic?) -> Unit,
                    onError: (Throwable) -> Unit) : super(
                SERVICE_UUID, WRITE_UUID,
                chunk, NOTIFY_UUID,
                resps ?: Response.values(),
                onComplete = onComplete, onError = onError) {
            this.chunk = chunk
        }

        private val chunk: ByteArray

        override var retryCount: Int = 10

        override fun convertToNotification(code: Byte?) = Response(code)

        override fun toString(): String {
            return "ChunkWrite(${chunk.size} bytes)"
        }
    }

    /**
     * Lets start() run only once per instance.
     */
    private val isStarted = AtomicBoolean(false)
    private val calledOnError = AtomicBoolean(false)

    /**
     * Taken from the asset's declared size rather than from the length of fileByteArray.
     */
    private var fileSize = 0

    /**
     * Next byte the device expects; only acknowledgements set it, and it stays unchanged when an
     * ack payload is not exactly 5 bytes.
     */
    private var offset: Int = 0

    private var fileByteArray: ByteArray = byteArrayOf()
    private lateinit var source: BufferedSource

    override fun onConnectionStateChanged(accessory: AbsAccessory, state: Int) {
        // Unlocking unfinished SYNC and VERIFY writes releases callers still waiting on an ack
        // that can no longer arrive.
        if (BluetoothProfile.STATE_DISCONNECTED == state) {
            if (!syncWrite.isFinished) {
                syncWrite.unlock()
            }
            if (!verifyWrite.isFinished) {
                verifyWrite.unlock()
            }
            if (!calledOnError.getAndSet(true)) {
                fireOnError(UpdateException("disconnected while updating"))
            }
        }
    }

    override fun onUnpaired(accessory: AbsAccessory) {
        logger.d("onUnpaired() : $accessory")
    }

    /**
     * Being lazy, the write and its fileIdentifier are built on first access, which in start()
     * comes after fileByteArray is loaded. An ack such as A0 00 00 01 CC sets offset to 460, so
     * the transfer resumes there; any other length leaves offset at 0.
     */
    private val syncWrite by lazy {
        ControlWrite(Ctrl.SYNC, fileIdentifier, arrayOf(Response.SYNC_ACK), {
            if (it != null) {
                if (it.value.size == 5) {
                    offset = it.value.sliceArray(1 until 5).byte2Int()
                }
            }
            sendChunk()
        }, ::defaultOnError)
    }

    /**
     * Expects a 2-byte ack [VERIFY_ACK, result]; only result 1 counts as success, and every other
     * outcome becomes an UpdateException routed through defaultOnError.
     */
    private val verifyWrite by lazy {
        ControlWrite(Ctrl.VERIFY, null, arrayOf(Response.VERIFY_ACK), {
            if (null != it) {
                if (it.value.size == 2) {
                    if (it.value[1] == 1.toByte()) {
                        fireOnComplete()
                    } else {
                        val error = "%02X".format(it.value[1])
                        val errorStr = "VERIFY ACK Message, Validation is not 1 = [$error]"
                        defaultOnError(UpdateException(errorStr))
                    }
                } else {
                    val errorStr = "VERIFY ACK Message, value size is not 2"
                    defaultOnError(UpdateException(errorStr))
                }
            } else {
                val errorStr = "VERIFY ACK Message, BluetoothGattCharacteristic is null"
                defaultOnError(UpdateException(errorStr))
            }
        }, ::defaultOnError)
    }

    // CRC32 of the whole firmware file, sent with SYNC
    private val fileIdentifier: Int
        get() {
            // CRC32.value is a Long from 0 to 2^32-1, and toInt() keeps its low 32 bits, so large
            // values turn negative but keep the same bit pattern. The checksum is recomputed on
            // every access.
            val crc = CRC32()
            crc.update(fileByteArray)
            logger.d("getFileIdentifier() = ${crc.value}, ${crc.value.toInt()}, fileByteArray = ${fileByteArray.size}")
            return crc.value.toInt()
        }

    private fun sendChunk() {
        if (fileSize > offset) {
            // Chunks hold at most 230 bytes; for a 500-byte file they start at offsets 0, 230 and
            // 460 and hold 230, 230 and 40 bytes. Once the device reports an offset at or beyond
            // fileSize, VERIFY is sent instead.
            val chunkSize = minOf(fileSize - offset, 230)
            val chunk: ByteArray

            try {
                // The IntRange is inclusive, hence the -1; a range past the end of the array
                // throws and is caught below.
                chunk = fileByteArray.slice(IntRange(offset, offset + chunkSize - 1)).toByteArray()

                // The flag is 1 only when this chunk ends exactly at fileSize; a full packet is
                // 1+4+1+230 = 236 bytes.
                val isLast: Int = if ((offset + chunkSize) == fileSize) 1 else 0

                // DOWNLOAD code, offset (4 bytes), last-chunk flag, chunk data
                val packet = byteArrayOf(Ctrl.DOWNLOAD.code, *offset.int2Byte(), isLast.toByte(), *chunk)

                // Hex text of the four offset bytes, built only for the log line.
                var tempString = ""
                val byteArr = packet.slice(1 until 5)
                for (element in byteArr) {
                    tempString += String.format("%02x ", element)
                }

                logger.d("sendChunk ${packet[0]} , ($tempString), $isLast," +
                        " $chunkSize, ${chunk.size}, $offset")

                // The next position comes from the device's WRITE_ACK rather than from offset +
                // chunkSize, so the device decides what gets sent again or skipped.
                miniLinkManager.execute(ChunkWrite(packet, arrayOf(Response.WRITE_ACK), {
                    if (it != null) {
                        if (it.value.size == 5) {
                            offset = it.value.sliceArray(1 until 5).byte2Int()
                        }
                    }

                    logger.d("transferred $offset / $fileSize")

                    miniLink.onUpdateProgress(offset, fileSize)
                    sendChunk()
                }, ::defaultOnError))

            } catch (t: Throwable) {
                // This path calls fireOnError directly, without checking calledOnError.
                fireOnError(UpdateException(t))
            }
        } else {
            miniLinkManager.execute(verifyWrite)
        }
    }

    /**
     * Reports success, then releases the connection settings and the listener.
     */
    private fun fireOnComplete() {
        miniLink.onUpdateSuccess()
        clear()
    }

    /**
     * Wraps any other Throwable in UpdateException; getAndSet lets only the first error through.
     */
    private fun defaultOnError(why: Throwable) {
        logger.e("defaultOnError : $why")
        if (!calledOnError.getAndSet(true)) {
            when (why) {
                is UpdateException -> fireOnError(why)
                else -> fireOnError(UpdateException(why))
            }
        }
    }

    /**
     * close() runs last, so priority and listener are already restored if it throws; if start()
     * failed before source was assigned, the lateinit read throws
     * UninitializedPropertyAccessException, a RuntimeException, and it is swallowed here.
     */
    private fun clear() {
        try {
            miniLinkManager.setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED)
            miniLink -= this
            source.close()

        } catch (ex: RuntimeException) { }
    }

    /**
     * Passes the token along with the failure.
     */
    private fun fireOnError(e: UpdateException) {
        miniLink.onUpdateFailure(e, token)
        clear()
    }

    /**
     * Registers as listener before loading so that a disconnect during the load is also reported.
     * Without an asset, the latest MINILINKSOM asset is used; it is opened twice, once read fully
     * into memory and once kept as a source that clear() closes. SetNotify is queued ahead of
     * syncWrite so that SYNC_ACK can be received.
     */
    fun start() {
        if (!isStarted.compareAndSet(false, true)) {
            logger.e("updater is already started.")
            return
        }
        miniLink += this
        val localAsset: MiniLinkAsset = asset ?: AssetManager.MINILINKSOM.latest
        try {
            fileByteArray = localAsset.open().use { it.readBytes() }
            source = localAsset.open().source().buffer()
            fileSize = localAsset.size
        } catch (t: Throwable) {
            fireOnError(UpdateException(t))
            return
        }

        miniLinkManager.setConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
        miniLinkManager.execute(SetNotify(SERVICE_UUID, NOTIFY_UUID), syncWrite)
    }

    /**
     * Big-endian split: 460 becomes 00 00 01 CC.
     */
    private fun Int.int2Byte(): ByteArray {
        val firstPos: Byte = ((this shr 24) and 0xFF).toByte()
        val secondPos: Byte = ((this shr 16) and 0xFF).toByte()
        val thirdPos: Byte = ((this shr 8) and 0xFF).toByte()
        val fourthPos: Byte = (this and 0xFF).toByte()

        val result = byteArrayOf(firstPos, secondPos, thirdPos, fourthPos, )
        logger.d("int2Byte() = $this, ${result.toHexString()}")
        return result
    }

    /**
     * Parses the hex text from toHexString as base 16, so 00 00 01 CC gives 460; any size other
     * than 4 returns default.
     */
    private fun ByteArray.byte2Int(default: Int = 0): Int {
        val result = if (size == 4) toHexString().toInt(16) else default
        logger.d("byte2Int() = $result, ${toHexString()}")
        return result
    }

    /**
     * Commands go to WRITE_UUID and acknowledgements arrive on NOTIFY_UUID, both within
     * SERVICE_UUID; logger builds a tagged tree on each access.
     */
    companion object {
        private val SERVICE_UUID = UUID.fromString("ab5e0111-5a21-4f05-bc7d-af01f617b664")
        private val WRITE_UUID = UUID.fromString("ab5e0112-5a21-4f05-bc7d-af01f617b664")
        private val NOTIFY_UUID = UUID.fromString("ab5e0113-5a21-4f05-bc7d-af01f617b664")
        private const val mtu: Int = 3 + 233

        private val logger: Timber.Tree
            get() = Timber.tag("MiniLinkSomUpdater")
    }
}
