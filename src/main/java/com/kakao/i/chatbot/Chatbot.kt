/*
 * Holds the chatbot's shared state and switches the KakaoI suite between its normal setup and a
 * chat setup. register() first starts a subscriber that forwards each utterance given to send() as
 * a recognizer-text event. It then swaps the audio player, speech synthesizer and template manager
 * for the chat bubble handler and the NoOp instances, and finally asks the system manager to sync
 * state. unregister() disposes that subscriber, undoes the swap and syncs again. bundle() and
 * intent() package an optional opening bot message and utterance for the chat screen.
 */
package com.kakao.i.chatbot

import android.content.Context
import android.os.Bundle

import androidx.annotation.Keep

import io.reactivex.schedulers.Schedulers

import com.kakao.i.KakaoI
import com.kakao.i.chatbot.council.ChatBubbleHandler
import com.kakao.i.chatbot.council.NoOpSynthesizer
import com.kakao.i.chatbot.data.BotMessage
import com.kakao.i.chatbot.data.ChatRoom
import com.kakao.i.chatbot.data.ChatbotProfile
import com.kakao.i.chatbot.data.ChatbotSendEvent
import com.kakao.i.chatbot.data.Mood
import com.kakao.i.chatbot.data.NoticeMessage
import com.kakao.i.chatbot.ui.ChatbotActivity
import com.kakao.i.council.NoOpTemplateManager
import com.kakao.i.council.System
import com.kakao.i.message.Events

import io.reactivex.disposables.Disposable

import io.reactivex.subjects.PublishSubject

@Keep
object Chatbot {

    /**
     * Written only by setProfile, which takes a non-null value, so this object never clears it
     * once set.
     */
    internal var profile: ChatbotProfile? = null
    /**
     * Created by prepareToSend. While it is null or disposed, nothing forwards utterances, and a
     * PublishSubject does not replay, so a send() made before register() is lost.
     */
    private var sender: Disposable? = null
    val sendingEventSubject = PublishSubject.create<ChatbotSendEvent>()
    internal val room by lazy { ChatRoom() }
    internal val chatSubject = PublishSubject.create<Any>()
    private val chatBubbleHandler by lazy { ChatBubbleHandler(chatSubject) }
    private val noOpSynthesizer by lazy { NoOpSynthesizer() }
    private val noOpTemplateManager by lazy { NoOpTemplateManager(KakaoI.getContext()) }
    /**
     * Evaluated lazily on first use, so it captures the components the suite held at that moment;
     * unregister() re-registers exactly these.
     */
    private val excludingComponents by lazy {
        arrayOf(KakaoI.getSuite().audioPlayer, KakaoI.getSpeechSynthesizer(), KakaoI.getTemplateManager())
    }

    fun setProfile(profile: ChatbotProfile) {
        this.profile = profile
    }

    var title: String?
        get() = room.title
        set(value) {
            room.title = value
        }

    val messageExists
        get() = room.hasMessage

    @Keep
    fun addNotice(message: String) {
        room.history += NoticeMessage(message)
    }

    @Keep
    fun bundle(
        text: String? = null,
        mood: Mood? = null,
        initialUtterance: String? = null,
        hideInitialUtterance: Boolean = false
    ) = Bundle().apply {
        // A null text stores null under this key instead of an empty message, and mood is dropped
        // with it.
        putSerializable(
            "kakaoi.chatbot.bot_message",
            if (text == null) null else BotMessage(text, mood)
        )
        putString(
            "kakaoi.chatbot.utterance",
            initialUtterance
        )
        putBoolean(
            "kakaoi.chatbot.hide_utterance",
            hideInitialUtterance
        )
    }

    @Keep
    fun intent(
        context: Context,
        text: String? = null,
        mood: Mood? = null,
        initialUtterance: String? = null,
        hideInitialUtterance: Boolean = false
    ) = ChatbotActivity.newIntent(
        context,
        message = if (text == null) null else BotMessage(text, mood),
        utterance = initialUtterance,
        hideUtterance = hideInitialUtterance
    )

    @Keep
    fun send(utterance: String, hideUtterance: Boolean = false) {
        sendingEventSubject.onNext(ChatbotSendEvent(utterance, hideUtterance))
    }

    internal fun register() {
        // Runs before the swap so utterances sent right after registration are already forwarded.
        prepareToSend()
        KakaoI.getSuite().apply {
            unregister(*excludingComponents)
            registerInternal(noOpSynthesizer, noOpTemplateManager) // NoOp instances stand in for the excluded synthesizer and template manager
            register(chatBubbleHandler)
        }
        // Runs after the components are swapped, so the sync sees the chat setup.
        syncState()
    }

    internal fun unregister() {
        // After disposal, the next register() builds a fresh subscription through prepareToSend.
        sender?.dispose()
        KakaoI.getSuite().apply {
            unregister(
                chatBubbleHandler,
                noOpSynthesizer, noOpTemplateManager
            )
            // Restores the components captured by excludingComponents, in the same order they were
            // removed.
            register(*excludingComponents)
        }
        syncState()
    }

    private fun prepareToSend() {
        // Prevents a second subscription when register() runs twice, which would send each
        // utterance twice.
        if (sender.isNullOrDisposed()) {
            // Sending happens on the scheduler from Schedulers.newThread(), not on the caller's thread.
            sender = sendingEventSubject.observeOn(Schedulers.newThread()).subscribe { sendEvent ->
                KakaoI.sendEvent(
                    Events.FACTORY.newRecognizerText(
                        sendEvent.utterance
                    )
                )
            }
        }
    }

    private fun syncState() {
        KakaoI.getSuite().systemManager.onSynchronizeState(System.SyncStateFrom.OnDemanded)
    }

    private fun Disposable?.isNullOrDisposed() = (this == null || this.isDisposed)

}
