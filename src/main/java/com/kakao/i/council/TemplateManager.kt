/*
 * Abstract BroadcastReceiver that holds template render state: the active and pending render
 * bodies, the latest header and meta info, a TTL timer intent, and a map from conversation id to
 * weakly held action providers. Subclasses change this state through the protected setters and
 * emit render bodies into templateSubject, which outside code reads through
 * observeContentTemplate. The Render and Close handlers, onReceive, render and the bind hooks do
 * nothing here, so all behavior comes from subclasses.
 */
package com.kakao.i.council

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

import com.kakao.i.KakaoIListeningBinder
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RenderBody
import com.kakao.i.message.TemplateBody
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.TemplateModel

import io.reactivex.subjects.PublishSubject

import java.lang.ref.WeakReference

import io.reactivex.Observable

@Keep
abstract class TemplateManager(
    private val context: Context
) : BroadcastReceiver() {

    private var activeTemplate: RenderBody? = null
    private var ttlTimerIntent: Intent? = null
    /**
     * A PublishSubject replays nothing, so a subscriber only gets render bodies emitted after it
     * subscribes.
     */
    protected val templateSubject = PublishSubject.create<RenderBody>()

    var pendingTemplate: RenderBody? = null
        protected set
    var headerInfo: Header? = null
        protected set
    var metaInfo: MetaInfo? = null
        protected set
    /**
     * Values are WeakReferences, so an entry whose provider has been garbage collected yields null
     * from get().
     */
    protected var actionMap: MutableMap<String, WeakReference<TemplateActionProvider>> = mutableMapOf()

    protected fun getActiveTemplate(): RenderBody? = activeTemplate

    protected fun getTtlTimerIntent(): Intent? = ttlTimerIntent

    fun observeContentTemplate(): Observable<RenderBody> = templateSubject

    protected fun setActiveTemplate(value: RenderBody?) {
        activeTemplate = value
    }

    protected fun setTtlTimerIntent(value: Intent?) {
        ttlTimerIntent = value
    }

    /**
     * The default returns null, meaning no view is produced; forceRender defaults to false.
     */
    open fun render(parent: ViewGroup, model: TemplateModel, forceRender: Boolean = false): View? = null

    @Keep
    open fun onRendered(model: TemplateModel) {

    }

    open fun onClosed(token: String, cause: String) {}

    @Handle("Render")
    open fun performRender(renderBodyStr: String, metaInfo: MetaInfo?, header: Header?) {

    }

    @Handle("Close")
    open fun performClose(renderBody: TemplateBody) {

    }

    override fun onReceive(context: Context?, intent: Intent?) {

    }

    /**
     * Both a missing conversation id and a cleared weak reference end the safe-call chain, so no
     * view is closed.
     */
    private fun close(conversationId: String) {
        actionMap[conversationId]?.get()?.closeView()
    }

    open fun bindKakaoI(listeningBinder: KakaoIListeningBinder) {}

    open fun unbindKakaoI(listeningBinder: KakaoIListeningBinder) {}

    @Keep
    interface Renderer {
        fun inflateView(parent: ViewGroup, renderBody: TemplateModel): View
    }

    companion object {
        /**
         * Yields null when renderBody.data is null, or when its utterance is null.
         */
        fun getUtterance(model: TemplateModel): String? =
            model.renderBody.data?.utterance
    }
}
