package com.kakao.i.service

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.annotation.Keep
import com.kakao.i.Constants
import com.kakao.i.KakaoIListeningBinder
import com.kakao.i.util.BackBuffer
import com.kakao.i.util.Eavesdropper
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The microphone. While an audience attends, 16 kHz mono 16-bit PCM is captured on its own
 * thread and handed to that one audience, together with the back buffer of the latest audio;
 * the level goes to the equipped sound level meters. With no audience the mic is released.
 */
@Keep
open class Auditorium {

    @Keep
    interface Audience {
        fun onListening(buffer: ByteArray, size: Int, backBuffer: BackBuffer?)
    }

    @Keep
    interface SoundLevelMeter {
        fun onRmsChanged(rms: Float)
    }

    @Keep
    interface RecordErrorListener {
        fun onMicUnavailable()
    }

    private val soundLevelMeasurer = SoundLevelMeasurer()
    private val recordErrorListeners = CopyOnWriteArrayList<RecordErrorListener>()
    private val backBuffer = BackBuffer(BACK_BUFFER_SIZE)

    @Volatile
    var audience: Audience? = null
        private set

    private var captureThread: CaptureThread? = null

    /** The capture last told to finish; it may still hold the mic for one read. */
    private var finishingThread: CaptureThread? = null

    /**
     * Gives the mic to this audience alone (null: to nobody). Capture starts with the first
     * audience and stops when none is left.
     */
    @Synchronized
    fun attendExclusive(audience: Audience?) {
        if (this.audience === audience) return
        Timber.tag(TAG).d("attendExclusive: ${this.audience} -> $audience")
        this.audience = audience
        if (audience != null) {
            if (captureThread == null) {
                captureThread = CaptureThread(finishingThread).also { it.start() }
            }
        } else {
            captureThread?.finish()
            finishingThread = captureThread
            captureThread = null
        }
    }

    fun equip(meter: SoundLevelMeter) {
        if (!soundLevelMeasurer.meters.contains(meter)) {
            soundLevelMeasurer.meters.add(meter)
        }
    }

    fun unequip(meter: SoundLevelMeter) {
        soundLevelMeasurer.meters.remove(meter)
    }

    fun addRecordErrorListener(listener: RecordErrorListener) {
        recordErrorListeners.addIfAbsent(listener)
    }

    fun removeRecordErrorListener(listener: RecordErrorListener) {
        recordErrorListeners.remove(listener)
    }

    /**
     * True when the mic is ours already or can be opened now (no other app holds it).
     */
    @Synchronized
    fun checkMicAvailable(): Boolean {
        if (captureThread != null || finishingThread?.isAlive == true) return true
        val record = openRecord() ?: return false
        return try {
            record.startRecording()
            record.recordingState == AudioRecord.RECORDSTATE_RECORDING
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "checkMicAvailable")
            false
        } finally {
            try {
                record.stop()
            } catch (e: IllegalStateException) {
            }
            record.release()
        }
    }

    private fun notifyMicUnavailable() {
        Timber.tag(TAG).w("mic unavailable")
        recordErrorListeners.forEach { it.onMicUnavailable() }
        KakaoIListeningBinder.errorSubject.onNext(Constants.ERROR_MIC_UNAVAILABLE)
    }

    private fun openRecord(): AudioRecord? {
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING)
        if (minSize <= 0) {
            Timber.tag(TAG).w("getMinBufferSize: $minSize")
            return null
        }
        return try {
            val record = AudioRecord(
                MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE, CHANNEL, ENCODING,
                maxOf(minSize, READ_SIZE) * 4
            )
            if (record.state == AudioRecord.STATE_INITIALIZED) record
            else {
                record.release()
                null
            }
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "AudioRecord")
            null
        }
    }

    /** Waits for [previous] to release the mic before opening it. */
    private inner class CaptureThread(private var previous: Thread?) : Thread("Auditorium") {
        @Volatile
        private var running = true

        fun finish() {
            running = false
        }

        override fun run() {
            previous?.join()
            previous = null
            val record = openRecord()
            if (record == null) {
                notifyMicUnavailable()
                return
            }
            try {
                record.startRecording()
                if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                    notifyMicUnavailable()
                    return
                }
                val buffer = ByteArray(READ_SIZE)
                while (running) {
                    val read = record.read(buffer, 0, buffer.size)
                    if (read < 0) {
                        Timber.tag(TAG).w("AudioRecord.read: $read")
                        notifyMicUnavailable()
                        break
                    }
                    if (read == 0) continue
                    if (!running) break
                    Eavesdropper.onListening(buffer, read)
                    soundLevelMeasurer.onMeasure(buffer, read)
                    audience?.onListening(buffer, read, backBuffer)
                    backBuffer.write(buffer, 0, read)
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e)
                notifyMicUnavailable()
            } finally {
                try {
                    record.stop()
                } catch (e: IllegalStateException) {
                }
                record.release()
                Timber.tag(TAG).d("capture stopped")
            }
        }
    }

    companion object {
        private const val TAG = "Auditorium"
        const val SAMPLE_RATE = 16000
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT

        /** 100 ms of audio per read. */
        const val READ_SIZE = SAMPLE_RATE * 2 / 10

        /** The last 2 s of audio, sent in front of a wake-word recognition. */
        const val BACK_BUFFER_SIZE = SAMPLE_RATE * 2 * 2
    }
}
