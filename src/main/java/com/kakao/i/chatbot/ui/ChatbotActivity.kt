/*
 * Full-screen chat screen that shows the shared Chatbot room history, sends what the user types
 * and appends each chat arriving from Chatbot.chatSubject. Every new entry, whether typed,
 * received or passed in the launch intent, goes through appendHistory, which keeps the shared list
 * and the adapter's insert notifications in step. onCreate wires the views, subscribes and calls
 * Chatbot.register before handling the intent extras, and onDestroy undoes each of these.
 */
package com.kakao.i.chatbot.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.kakao.i.chatbot.Chatbot
import com.kakao.i.chatbot.R
import com.kakao.i.chatbot.data.BotMessage
import com.kakao.i.chatbot.data.Chat
import com.kakao.i.chatbot.data.MyMessage
import com.kakao.i.chatbot.databinding.KakaoiChatbotActivityBinding

@Suppress("DEPRECATION", "EXTENSION_SHADOWED_BY_MEMBER")
open class ChatbotActivity: AppCompatActivity() {
    companion object {
        const val EXTRA_KEY_UTTERANCE = "kakaoi.chatbot.utterance"
        const val EXTRA_KEY_HIDE_UTTERANCE = "kakaoi.chatbot.hide_utterance"
        const val EXTRA_KEY_BOT_MESSAGE = "kakaoi.chatbot.bot_message"

        /**
         * The activity shows message as a bot chat only when its text is non-blank, and shows and
         * sends utterance unless hideUtterance is true.
         */
        internal fun newIntent(
            context: Context,
            message: BotMessage?,
            utterance: String?,
            hideUtterance: Boolean
        ): Intent {
            return Intent(context, ChatbotActivity::class.java).apply {
                putExtra(EXTRA_KEY_BOT_MESSAGE, message)
                putExtra(EXTRA_KEY_UTTERANCE, utterance)
                putExtra(EXTRA_KEY_HIDE_UTTERANCE, hideUtterance)
            }
        }
    }

    private val binding by lazy { KakaoiChatbotActivityBinding.inflate(layoutInflater) }
    private val adapter = ChatAdapter {
        onClickWebLink(it)
    }
    private val disposable = io.reactivex.disposables.CompositeDisposable()
    private var softKeyboardDetector: SoftKeyboardDetector? = null

    /**
     * Runs under a lock on the history list, so concurrent callers get distinct indices; with 3
     * entries, the new chat lands at index 3, the adapter is told of an insert at 3, and the list
     * scrolls there.
     */
    fun appendHistory(chat: Chat) {
        synchronized(Chatbot.room.history) {
            val index = Chatbot.room.history.size
            Chatbot.room.history.add(chat)
            adapter.notifyItemInserted(index)
            binding.chatView.smoothScrollToPosition(index)
        }
    }

    protected val roomTitle: String?
        get() {
            return Chatbot.title ?: Chatbot.profile?.name
        }

    /**
     * The layout's own toolbar is used only when the theme supplies no action bar; it is made
     * visible and its back button calls onBackPressed.
     */
    private fun setupToolbar() {
        roomTitle?.let {
            setTitle(it)
        }
        if (supportActionBar == null) {
            binding.toolbar.root.apply {
                visibility = View.VISIBLE
                setSupportActionBar(this)
                setNavigationIcon(R.drawable.kakaoi_chatbot_btn_back)
                setNavigationContentDescription(R.string.kakaoi_chatbot_title_prev)
                setNavigationOnClickListener {
                    onBackPressed()
                }
            }
            supportActionBar?.setDisplayShowTitleEnabled(true)
        }
    }

    open fun onClickWebLink(url: String) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(url)
            )
        )
    }

    /**
     * setContentView triggers this callback, so the toolbar is set up once the binding's views
     * exist.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        setupToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.chatView.setAdapter(adapter)
        binding.chatView.scrollToPosition(adapter.itemCount -1)

        binding.inputText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            // The send button stays enabled only while the input holds non-whitespace text, so
            // clearing the input after a send disables it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.sendButton.isEnabled = !s.isNullOrBlank()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.sendButton.apply {
            isEnabled = !binding.inputText.text.isNullOrBlank()
            setOnClickListener {
                // Blank input is ignored; otherwise the text is sent, shown as the user's own
                // message, then cleared.
                binding.inputText.text?.takeUnless { it.isBlank() }?.toString()?.let { text ->
                    Chatbot.send(text, true)
                    appendHistory(MyMessage(text))
                    binding.inputText.text?.clear()
                }
            }
        }

        // Chats are observed on the main thread because appendHistory touches the adapter and
        // views.
        Chatbot.chatSubject
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                appendHistory(it as Chat)
            }.let {
                disposable.add(it)
            }

        Chatbot.register()

        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_KEY_BOT_MESSAGE, BotMessage::class.java)
        } else {
            intent.getSerializableExtra(EXTRA_KEY_BOT_MESSAGE) as? BotMessage
        })?.takeIf { it.text.isNotBlank() }?.let { botMessage ->
            appendHistory(botMessage)
        }


        // A non-blank utterance is always sent, but it is listed only when the hide flag is false.
        intent.getStringExtra(EXTRA_KEY_UTTERANCE)?.takeIf { it.isNotBlank() }?.let { utterance ->
            if(intent.getBooleanExtra(EXTRA_KEY_HIDE_UTTERANCE, false).not()) {
                appendHistory(MyMessage(utterance))
            }
            Chatbot.send(utterance)
        }

        // When the keyboard opens, the input grows to four lines and the list jumps to its last
        // item, with a guard for an empty list; when it closes, the input goes back to one line.
        softKeyboardDetector = SoftKeyboardDetector(binding.root) { visible ->
            if (visible) {
                binding.inputText.maxLines = 4
                val maxIndex = adapter.itemCount
                if(maxIndex > 0) {
                    binding.chatView.scrollToPosition(maxIndex -1)
                }
            } else {
                binding.inputText.maxLines = 1
            }
        }
    }

    /**
     * Stops chat delivery so no appends reach a destroyed instance, and detaches the keyboard
     * listener.
     */
    override fun onDestroy() {
        Chatbot.unregister()

        disposable.dispose()
        softKeyboardDetector?.onDestroy()
        super.onDestroy()
    }
}
