/*
 * An ExoPlayer audio processor that passes PCM through unchanged while copying each input chunk
 * into a buffer used only on the player's looper thread. After configuration, a 50 ms interval on
 * that looper reads the player position. It then takes the bytes that match the milliseconds
 * played since the last read and hands them to the player's sound level measurer. End of stream
 * and reset stop the timer, and disposing the timer clears the buffer on the looper.
 */
package com.kakao.i.master

import android.os.Looper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.rxkotlin.subscribeBy
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.audio.AudioProcessor.AudioFormat
import com.google.android.exoplayer2.audio.BaseAudioProcessor
import okio.Buffer
import timber.log.Timber
import com.google.android.exoplayer2.util.Util
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

class AudioMediator(private val player: Player<*>,
                    private val playerLooper: Looper)
    : BaseAudioProcessor() {

    companion object {
        private const val TAG = "AudioMediator"
        private const val POLL_INTERVAL_MS = 50L
        private val logger get() = Timber.tag(TAG)
    }

    /**
     * Player position in milliseconds at the last time bytes were taken for measurement.
     */
    private var lastPositionMs = 0
    private var playerTimer: Disposable = EmptyDisposable.INSTANCE
    private val audioBuffer = Buffer()
    private var audioFormat = AudioFormat.NOT_SET
    /**
     * Built lazily on the player looper; false means messages are not marked asynchronous.
     */
    private val playerScheduler: Scheduler by lazy {
        AndroidSchedulers.from(playerLooper, false)
    }

    private fun clear() {
        logger.d("clear")
        audioFormat = AudioFormat.NOT_SET
        lastPositionMs = 0
        playerTimer.dispose()
    }

    private fun emitSink(positionMs: Int) {
        if (audioFormat.encoding == C.ENCODING_PCM_16BIT) {
            // Example: 16-bit stereo at 44100 Hz gives 4-byte frames; 50 ms elapsed gives 0.05 ×
            // 44100 = 2205 frames, or 8820 bytes; if the buffer holds only 6003 bytes, 6000 are
            // read.
            val bytesPerFrame = getPcmFrameSize(audioFormat)
            val diffPositionMs = positionMs - lastPositionMs
            val byteCount = (diffPositionMs / 1000f * audioFormat.sampleRate).toLong() * bytesPerFrame
            val audioBufferSize = audioBuffer.size
            if (0L < byteCount && 0L < audioBufferSize) {
                // byteCount를 오디오 버퍼 크기로 제한하고 bytesPerFrame으로 byte alignment
                val bytes = if (byteCount < audioBufferSize) {
                    audioBuffer.readByteArray(byteCount)
                } else {
                    audioBuffer.readByteArray(audioBufferSize - (audioBufferSize % bytesPerFrame))
                }
                lastPositionMs = positionMs
                player.getSoundLevelMeasurer().onMeasure(bytes, bytes.size)
            } else {
                // A backward jump in position moves the base to the new position; otherwise the
                // old base stays, so the elapsed time keeps adding up until bytes arrive.
                if (diffPositionMs < 0) lastPositionMs = positionMs
                logger.w("audioBufferSize=$audioBufferSize, byteCount=$byteCount")
            }
        } else {
            // Formats other than 16-bit PCM give the measurer an empty array on each tick.
            player.getSoundLevelMeasurer().onMeasure(ByteArray(0), 0)
        }
    }

    private fun getPcmFrameSize(audioFormat: AudioFormat) =
            Util.getPcmFrameSize(audioFormat.encoding, audioFormat.channelCount)

    override fun onConfigure(inputAudioFormat: AudioFormat): AudioFormat {
        logger.d("onConfigure $inputAudioFormat")
        audioFormat = inputAudioFormat
        // Starts the timer only if none is running, so a later configure only updates the format.
        if (playerTimer.isDisposed) {
            playerTimer = Observable.interval(POLL_INTERVAL_MS, TimeUnit.MILLISECONDS)
                    .subscribeOn(playerScheduler)
                    .observeOn(playerScheduler)
                    .map { player.getPosition() }
                    .doOnDispose { audioBuffer.clear() }
                    .unsubscribeOn(playerScheduler)
                    .subscribeBy(
                            onError = { logger.e(it) },
                            onNext = { emitSink(it) }
                    )
        }
        // Output format equals input, because the data passes through unchanged.
        return inputAudioFormat
    }

    override fun onQueueEndOfStream() {
        super.onQueueEndOfStream()
        // Stopping the timer also clears the buffered audio through its doOnDispose step.
        clear()
    }

    override fun onReset() {
        super.onReset()
        clear()
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        val remaining = inputBuffer.remaining()
        if (remaining == 0) return
        val byteArray = ByteArray(remaining)
        // The read-only view copies the bytes without moving inputBuffer's position, so the full
        // chunk still goes to the output below.
        inputBuffer.asReadOnlyBuffer().get(byteArray)
        // The buffer is written on the player looper, the same thread that reads it in emitSink.
        playerScheduler.scheduleDirect {
            audioBuffer.write(byteArray)
        }
        // put consumes the whole input and flip readies the output buffer for reading.
        replaceOutputBuffer(remaining).put(inputBuffer).flip()
    }
}
