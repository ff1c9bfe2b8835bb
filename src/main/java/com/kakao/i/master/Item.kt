/*
 * Holds one playable entry with its URI, token and dialog request id, plus mutable playback
 * bookkeeping: position, cumulative offset, report flags, the last exception and a rolling cause
 * log. An optional AudioItem sets the starting position, the background-play rule and an
 * AudioItemReader. updateState turns RESUME into PLAYING and FAILED into STOPPED before it records
 * the state name and time. PlayItem builds an item from a PlayBody, while SpeakBodyItem and
 * SpeakPlayItem build speech items whose audio type is always "speak".
 */
package com.kakao.i.master

import androidx.annotation.Keep
import com.kakao.i.message.AudioItem
import com.kakao.i.message.AudioItemReader
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.PlayBody
import com.kakao.i.message.SpeakBody
import com.kakao.i.util.StringUtils
import org.threeten.bp.LocalDateTime
import java.util.concurrent.atomic.AtomicBoolean
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber

@Keep
abstract class Item(
    val uri: String? = null,
    val token: String? = null,
    val dialogRequestId: String?,
    val outputSpeaker: String? = null,
    allowPlayInBackground: Boolean? = null,
    audioItem: AudioItem? = null
) {
    /**
     * Indicates the time of entering [Player.State].
     */
    var stateUpdatedAt: Long = 0
    /**
     * Name of the item's [Player.State], set by [updateState].
     * It is initially `null`.
     */
    var stateName: String? = null

    /**
     * Playback offset of the item, initially the audio item's offset.
     */
    var position: Long = audioItem?.offset ?: 0L

    /**
     * Accumulated offset of the item in its queue.
     */
    var cumulativeOffset = 0L

    /**
     * Starts false. As an AtomicBoolean it can be checked and set in one step.
     */
    var isProgressReportSent: AtomicBoolean = AtomicBoolean(false)
    var nearlyFinishedSent: Boolean? = false

    var inRecognizing = false
    private var causeText: String? = null

    /**
     * Returns "none" until appendCause records a non-blank cause.
     */
    val cause: String
        get() = causeText ?: "none"

    /**
     * Each call prepends "cause at HH:mm:ss.SSS / " to the earlier text and keeps the first 5120
     * characters, so the oldest entries are cut. For example, "stop" at 10:00:01.000 after "play
     * at 10:00:00.000 / " gives "stop at 10:00:01.000 / play at 10:00:00.000 / ".
     */
    fun appendCause(cause: String) {
        if (StringUtils.isBlank(cause)) return
        if (causeText == null) causeText = ""
        // Newest cause first, trimmed to 5 KiB.
        val text = (cause + " at " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss.SSS")) + " / " + causeText).take(5 * 1024)
        causeText = text
        Timber.d("item.token %s, %s", token, text)
    }

    /**
     * With an AudioItem, a blank playInBackground defaults to "allow", and only a case-insensitive
     * "allow" permits background play. Without an AudioItem, the constructor flag is used, or
     * false when it is null.
     */
    val allowPlayInBackground: Boolean = if (audioItem != null) {
        StringUtils.equalsIgnoreCase(StringUtils.defaultIfBlank(audioItem.playInBackground, "allow"), "allow")
    } else allowPlayInBackground ?: false

    /**
     * Built during construction through the open createAudioItemReader, so an override runs before
     * the subclass's own fields are initialised.
     */
    val audioItemReader = audioItem?.let { createAudioItemReader(it) }

    open val audioType: String? get() = audioItemReader?.audioType

    var exception: Throwable? = null
        private set
    /**
     * Returns false and keeps the stored value when it is an AlreadyTriedException; otherwise it
     * stores the argument, even null, and returns true.
     */
    fun setExceptionUnlessTried(exception: Throwable?): Boolean {
        if (this.exception is AlreadyTriedException) {
            return false
        }
        this.exception = exception
        return true
    }

    open fun createAudioItemReader(audioItem: AudioItem) = AudioItemReader(audioItem)

    /**
     * Prints the raw causeText, which can be null, rather than the "none" fallback.
     */
    override fun toString() = StringBuffer("TemplateItem{")
        .append("token='").append(token).append('\'')
        .append(", uri='").append(uri).append('\'')
        .append(", allowPlayInBackground=").append(allowPlayInBackground)
        .append(", cause=").append(causeText)
        .append(", audioItemReader=").append(audioItemReader)
        .append('}')
        .toString()

    /**
     * The when covers every Player.State, so a new state must be mapped here. For example, FAILED
     * records "STOPPED" with the current wall-clock time.
     */
    fun updateState(playerState: Player.State) {
        val state = when (playerState) {
            Player.State.RESUME -> Player.State.PLAYING
            Player.State.FAILED -> Player.State.STOPPED
            Player.State.IDLE,
            Player.State.PLAYING,
            Player.State.STOPPED,
            Player.State.PAUSED,
            Player.State.FINISHED -> playerState
        }
        stateUpdatedAt = System.currentTimeMillis()
        stateName = state.name
    }

    class PlayItem(
        playBody: PlayBody,
        metaInfo: MetaInfo?,
        dialogRequestId: String?
    ) : Item(playBody.audioItem.url, playBody.audioItem.token, dialogRequestId, audioItem = playBody.audioItem), HasMoodState {

        private val playChannel: String? = playBody.playChannel
        /**
         * A blank or null mood becomes "none"; the !! assumes defaultIfBlank returns the non-null
         * default.
         */
        override val mood: String = StringUtils.defaultIfBlank(playBody.mood, "none")!!

        val controllable: Array<String>? = playBody.controllable
        val topic: String? = metaInfo?.topic
        val botId: String? = metaInfo?.botId
        val botName: String? = metaInfo?.botName

        /**
         * These are exact, case-sensitive matches, so a null channel is neither dialog nor
         * content.
         */
        val isDialogChannel get() = playChannel == "dialog"
        val isContentChannel get() = playChannel == "content"
    }

    /**
     * Speech items default to the "neutral" mood, unlike PlayItem's "none".
     */
    internal class SpeakPlayItem(
        speakBody: SpeakBody,
        dialogRequestId: String?
    ) : SpeakBodyItem(
        speakBody.url,
        speakBody.token,
        dialogRequestId,
        speakBody.outputSpeaker,
        StringUtils.defaultIfBlank(speakBody.mood, "neutral"),
        speakBody.hasWakeWord
    ) {
        val text = speakBody.text
    }

    @Keep
    abstract class SpeakBodyItem(
        url: String?,
        token: String?,
        dialogRequestId: String?,
        outputSpeaker: String?,
        override val mood: String?,
        override val hasWakeWord: Boolean
    ) : Item(url, token, dialogRequestId, outputSpeaker), HasMoodState, HasWakeWord {
        /**
         * Fixed as "speak", because speech items pass no AudioItem and so have no reader.
         */
        override val audioType: String
            get() = "speak"
    }
}
