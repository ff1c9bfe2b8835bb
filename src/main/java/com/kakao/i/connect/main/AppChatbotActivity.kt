/*
 * Hosts the chatbot screen on top of ChatbotActivity. It draws edge to edge and pads its content
 * by the system bar insets. It logs click events for messages the user sends and for back presses.
 * About 300 ms after the activity starts, it loads the lab config and, unless the "chatbot" config
 * is enabled, fetches popups for a fixed id and shows the first one. Both Rx subscriptions go into
 * one CompositeDisposable, which is disposed in onDestroy.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope

import com.kakao.i.chatbot.Chatbot
import com.kakao.i.chatbot.data.Mood
import com.kakao.i.chatbot.ui.ChatbotActivity
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.api.appserver.getConnectApi
import com.kakao.i.connect.base.showAllowingStateLoss
import com.kakao.i.connect.main.lab.LabManager
import com.kakao.i.connect.service.inhouse.ContentsListPopup

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import kotlinx.coroutines.delay

import timber.log.Timber

class AppChatbotActivity : ChatbotActivity(), TiaraPage {

    override val tiaraPage: Tiara.Event = Tiara.pageOf("채팅창", "chatting", "appchatbot")

    /**
     * Created on first use and shared by the sending-event subscription and the popup request.
     */
    val disposables by lazy { CompositeDisposable() }

    init {
        // Checks the lab config shortly after the activity comes up
        lifecycleScope.launchWhenStarted {
            // launchWhenStarted suspends while the activity is below STARTED, so the delay and the
            // check only run once it has started.
            delay(300)
            checkConfigEnabled()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets content draw behind the system bars; applyWindowInsets then restores the spacing as
        // padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        applyWindowInsets()
        Chatbot.sendingEventSubject.subscribe {
            // Only events flagged byUser are tracked, so other sends log nothing.
            if (it.byUser) {
                trackClick {
                    action.name = "메시지 전송"
                    click.copy = "전송"
                    click.layer("send")
                }
            }
        }.addTo(disposables)
    }

    private fun applyWindowInsets() {
        // Takes the first child of the content frame; with no layout set, no listener is
        // installed.
        val contentView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) ?: return
        // The original padding is captured once so repeated inset dispatches don't stack: with
        // paddingTop 8 and a 24 px status bar, each pass sets 32, never 56.
        val paddingTop = contentView.paddingTop
        val paddingBottom = contentView.paddingBottom
        // Adds the system bar insets on top of the original vertical padding
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { v, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, paddingTop + systemBarInsets.top, v.paddingRight, paddingBottom + systemBarInsets.bottom)
            insets
        }
        // Forces a dispatch so the listener runs even if insets were already delivered.
        ViewCompat.requestApplyInsets(contentView)
    }

    private fun checkConfigEnabled() {
        val labManager = LabManager().apply { load() }
        if (!labManager.isConfigEnable("chatbot")) {
            loadServicePopups()
        }
    }

    private fun loadServicePopups() {
        getConnectApi().getPopups(POPUP_ID_LAB_CHATTING)
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess = { response ->
                    response.popups?.firstOrNull()?.run {
                        // A null or empty popup list shows nothing; the popup id is the dialog
                        // tag, and showAllowingStateLoss lets it show after state is saved.
                        ContentsListPopup.getDialog(this).showAllowingStateLoss(this@AppChatbotActivity, id.toString())
                    }
                })
            .addTo(disposables)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        trackClick {
            action.name = "창 닫기"
            click.copy = "닫기"
            click.layer("close")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    companion object {
        private const val POPUP_ID_LAB_CHATTING = "chatting_popup"
        fun newIntent(context: Context, message: String?, moodName: String?, type: String?, flag: Boolean): Intent {
            return Intent(context, AppChatbotActivity::class.java).apply {
                // A null moodName passes a null mood; otherwise Mood.of converts the name.
                putExtras(Chatbot.bundle(message, moodName?.let(Mood.Companion::of), type, flag))
            }
        }
    }
}
