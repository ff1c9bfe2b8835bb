/*
 * Drives the lifecycle of server-sent templates. A Render directive is parsed and queued as the
 * pending template on the main thread, render inflates it through the optional Renderer, and
 * attaching or detaching the inflated view marks it rendered or closed. Rendering with a positive
 * ttl sets an RTC alarm whose broadcast, received by this same object, closes the template by
 * token. Listening state changes pause that alarm while recognizing and restart it with the
 * remaining time on idle. Rendered and closed events go out through KakaoI, and each actionMap
 * entry yields at most one closed event.
 */
package com.kakao.i.council

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.annotation.Keep

import io.reactivex.android.schedulers.AndroidSchedulers

import com.kakao.i.KakaoI
import com.kakao.i.KakaoIListeningBinder
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RenderBody
import com.kakao.i.message.TemplateBody
import com.kakao.i.template.TemplateModel
import com.kakao.i.util.JsonUtils

import java.lang.System
import java.lang.ref.WeakReference

import timber.log.Timber

/**
 * The renderer is optional; without one, render returns null for every model.
 */
@Division(value = "Template", version = "1.0")
@Keep
class KakaoITemplateManager @JvmOverloads constructor(private val context: Context, private val renderer: TemplateManager.Renderer? = null) : TemplateManager(context), KakaoI.StateListener {

    /**
     * Lazy, so the system service is looked up only when a timer is first started or cancelled.
     */
    private val alarmManager by lazy { context.getSystemService(Context.ALARM_SERVICE) as AlarmManager }
    /**
     * Token of the latest Render directive; onStateChanged ignores states until it is set and
     * compares it against the paused token.
     */
    private var token: String? = null
    // While recognizing, the TTL timer of the current template is paused and resumed on idle
    var hasRecognizing: Boolean = false
    /**
     * Wall-clock time in ms when the current TTL alarm fires; 0 means no timer was ever started,
     * which disables both stop and resume.
     */
    var alertTime: Long = 0
    /**
     * Remaining time and token captured when recognition began; null when no matching alarm was
     * paused.
     */
    var stopTimeInfo: StopTimeInfo? = null

    /**
     * Registers this object for the TTL broadcast; on API 33 and later it is registered not
     * exported, so other apps cannot deliver it.
     */
    init {
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, IntentFilter(ACTION_CLOSE_TEMPLATE_BY_TTL), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(this, IntentFilter(ACTION_CLOSE_TEMPLATE_BY_TTL))
        }
    }

    /**
     * A fixed action and request code 0 address the same PendingIntent on every call, because
     * extras are ignored when intents are matched; FLAG_CANCEL_CURRENT drops the old one so the
     * new token extra is used.
     */
    private fun pendingIntentForTtlTimer(intent: Intent): PendingIntent {
        var flag = PendingIntent.FLAG_CANCEL_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = flag or PendingIntent.FLAG_IMMUTABLE
        }
        return PendingIntent.getBroadcast(context, 0, intent, flag)
    }

    /**
     * For example, ttl 5000 at now 1000 sets alertTime 6000. An RTC alarm does not wake the
     * device, and setting it through the shared PendingIntent replaces any earlier TTL alarm.
     */
    private fun startTtlTimer(token: String, ttl: Long) {
        val nextTime = System.currentTimeMillis() + ttl
        alertTime = System.currentTimeMillis() + ttl
        val intent = Intent(ACTION_CLOSE_TEMPLATE_BY_TTL).putExtra(EXTRA_TOKEN, token)
        Timber.tag(TAG).d("start timer : nextTime - $alertTime, ttl : $ttl")
        alarmManager.set(AlarmManager.RTC, nextTime, pendingIntentForTtlTimer(intent))
        // The stored intent is what cancelTtlTimer and stopTtlTimer read to learn which token the
        // alarm belongs to.
        setTtlTimerIntent(intent)
    }

    /**
     * Cancels only when the stored intent carries this token, so closing an older template leaves
     * a newer template's alarm running.
     */
    private fun cancelTtlTimer(token: String) {
        Timber.tag(TAG).d("cancelTTL token : $token")
        getTtlTimerIntent()?.let { intent ->
            if (token == intent.getStringExtra(EXTRA_TOKEN)) {
                alarmManager.cancel(pendingIntentForTtlTimer(intent))
                setTtlTimerIntent(null)
            }
        }
    }

    /**
     * With alertTime 6000 and a stop at 2500, spareTime is 3500 and the alarm is cancelled. The
     * result is null when no timer was started or the alarm belongs to another token.
     */
    private fun stopTtlTimer(incomingToken: String): StopTimeInfo? {
        if (alertTime != 0L && getTtlTimerIntent()?.getStringExtra(EXTRA_TOKEN) == incomingToken) {
            val spareTime = alertTime - System.currentTimeMillis()
            Timber.tag(TAG).d("stopTtlTimer nextTime : $alertTime, spareTime : $spareTime, token: $incomingToken")
            cancelTtlTimer(incomingToken)
            return StopTimeInfo(spareTime, incomingToken)
        }
        return null
    }

    /**
     * Restarts the alarm using the saved spareTime as a fresh ttl, so 3500 ms remain after idle
     * regardless of how long recognition took.
     */
    private fun resumeTtlTimer(stopTimeInfo: StopTimeInfo?) {
        if (alertTime != 0L && stopTimeInfo != null) {
            val token = stopTimeInfo.token
            val nextTime = stopTimeInfo.spareTime
            Timber.tag(TAG).d("resumeTtlTimer nextTime : $alertTime, spareTime : $nextTime, token : $token")
            startTtlTimer(stopTimeInfo.token, nextTime)
        }
    }

    /**
     * A null receiver or an empty token never matches.
     */
    private fun RenderBody?.tokenMatches(token: String): Boolean {
        return token.isNotEmpty() && token == this?.token
    }

    /**
     * Skipped while the token is still the pending template, and when actionMap has no entry;
     * removing the entry makes repeated closes send a single event.
     */
    private fun sendTemplateClosedEvent(token: String, cause: String) {
        if (!pendingTemplate.tokenMatches(token) && actionMap[token] != null) {
            KakaoI.sendEvent(Events.FACTORY.newTemplateClosed(token, cause))
            actionMap.remove(token)
        }
    }

    /**
     * If the weak reference was cleared or no entry exists, nothing is closed and no event is
     * sent.
     */
    private fun close(token: String, cause: String) {
        actionMap[token]?.get()?.let {
            it.closeView()
            sendTemplateClosedEvent(token, cause)
        }
    }

    /**
     * Returns early until the first Render directive has set a token.
     */
    override fun onStateChanged(state: Int) {
        if (token == null) {
            return
        }
        when (state) {
            // idle
            2 -> {
                if (hasRecognizing) {
                    Timber.tag(TAG).d("recognizing to idle, token : $token , stoppedToken : ${stopTimeInfo?.token}")
                    // Resumes only if the latest rendered token is the one that was paused; a
                    // newer render during recognition leaves the old timer stopped.
                    if (token == stopTimeInfo?.token) {
                        resumeTtlTimer(stopTimeInfo)
                    }
                    hasRecognizing = false
                }
            }
            // recognizing
            3 -> {
                Timber.tag(TAG).d("recognizing")
                // Stores null when no matching alarm is running, so the next idle resumes nothing.
                stopTimeInfo = stopTtlTimer(token!!)
                hasRecognizing = true
            }
        }
    }

    override fun onBeforeRecognize(requestBody: Boolean?) { }
    override fun onPartialResult(result: String?) { }
    override fun onResult(result: String?) { }

    /**
     * Adding this object as a listener is what routes state changes into onStateChanged.
     */
    override fun bindKakaoI(listeningBinder: KakaoIListeningBinder) {
        listeningBinder.addListener(this)
    }

    override fun unbindKakaoI(listeningBinder: KakaoIListeningBinder) {
        listeningBinder.removeListener(this)
    }

    /**
     * Always reports OVERWRITTEN as the cause.
     */
    @Keep
    fun onClosed(model: TemplateModel) {
        onClosed(model.renderBody.token, Cause.OVERWRITTEN.value)
    }

    /**
     * Clears the active template only when it holds this token, then cancels that token's alarm
     * and sends the closed event.
     */
    override fun onClosed(token: String, cause: String) {
        Timber.tag(TAG).d("onClosed: $token cause : $cause")
        if (getActiveTemplate().tokenMatches(token)) {
            setActiveTemplate(null)
        }
        cancelTtlTimer(token)
        sendTemplateClosedEvent(token, cause)
    }

    /**
     * Clearing pendingTemplate first is what later allows sendTemplateClosedEvent to fire for this
     * token. Cancelling before starting gives a re-rendered token its full ttl again.
     */
    @Keep
    override fun onRendered(model: TemplateModel) {
        val renderBody = model.renderBody
        val token = renderBody.token
        val ttl = renderBody.ttl

        Timber.tag(TAG).d("onRendered: $renderBody")
        if (pendingTemplate.tokenMatches(token)) {
            pendingTemplate = null
        }
        setActiveTemplate(model.renderBody)
        actionMap[token] = WeakReference(model.actionProvider)
        if (ttl > 0) {
            cancelTtlTimer(token)
            startTtlTimer(token, ttl)
        }
        KakaoI.sendEvent(Events.FACTORY.newTemplateRendered(token))
    }

    /**
     * An already attached view counts as rendered at once; later attaches render again. A detach
     * closes it as OVERWRITTEN and removes the listener, so one inflation closes once.
     */
    fun onViewInflated(view: View, model: TemplateModel) {
        if (view.isAttachedToWindow) {
            onRendered(model)
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                onRendered(model)
            }

            override fun onViewDetachedFromWindow(v: View) {
                onClosed(model.renderBody.token, Cause.OVERWRITTEN.value)
                v.removeOnAttachStateChangeListener(this)
            }
        })
    }

    @Handle("Close")
    override fun performClose(renderBody: TemplateBody) {
        // Posted to the main thread, where the view is closed and actionMap is read.
        AndroidSchedulers.mainThread().scheduleDirect { close(renderBody.token, Cause.CLOSED_BY_SYSTEM.value) }
    }

    @Handle("Render")
    override fun performRender(renderBodyStr: String, info: MetaInfo?, header: Header?) {
        // The non-null assertion throws if parsing yields null; contact-type bodies are also
        // handed to the phone call manager.
        val renderBody = JsonUtils.jsonTo(renderBodyStr, RenderBody::class.java)!!
        renderBody.rawString = renderBodyStr
        token = renderBody.token
        if (renderBody.type == "Vendor.HeyKakao.Phonecall.Contacts") {
            KakaoI.suite.phoneCallManager.requestRenderInfo(renderBody, info)
        }

        // The pending state is set before templateSubject emits, so a subscriber calling render
        // sees this body as pendingTemplate.
        AndroidSchedulers.mainThread().scheduleDirect {
            pendingTemplate = renderBody
            metaInfo = info
            headerInfo = header
            templateSubject.onNext(renderBody)
        }
    }

    /**
     * Returns null when there is no renderer, when the model is not the pending template, or when
     * inflation throws.
     */
    override fun render(parent: ViewGroup, model: TemplateModel, addToParent: Boolean): View? {
        val renderer = renderer
        if (renderer == null) {
            Timber.tag(TAG).w("No renderer for templates")
            return null
        }
        val renderBody = model.renderBody
        if (pendingTemplate != renderBody) {
            Timber.tag(TAG).w("Wrong template token for rendering : $renderBody")
            return null
        }

        val view = try {
            renderer.inflateView(parent, model)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "error while inflating view for $renderBody")
            // On failure the error is reported and the active template and metaInfo are cleared,
            // leaving pendingTemplate as it was.
            KakaoI.suite.systemManager.onException(e)
            setActiveTemplate(null)
            metaInfo = null
            return null
        }
        onViewInflated(view, model)
        if (addToParent) {
            parent.addView(view)
        }
        return view
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            ACTION_CLOSE_TEMPLATE_BY_TTL -> {
                val token = intent.getStringExtra(EXTRA_TOKEN)
                // Broadcasts without a token extra are ignored.
                if (token != null) {
                    Timber.tag(TAG).d("Template $token is expired by ttl.")
                    close(token, Cause.TTL_EXPIRED.value)
                }
            }
            else -> {}
        }
    }

    /**
     * The value string is the cause passed with the closed event.
     */
    @Keep
    enum class Cause(val value: String) {
        TTL_EXPIRED("TTL_EXPIRED"),
        OVERWRITTEN("OVERWRITTEN"),
        CLOSED_BY_USER("CLOSED_BY_USER"),
        CLOSED_BY_SYSTEM("CLOSED_BY_SYSTEM")
    }

    companion object {
        private const val ACTION_CLOSE_TEMPLATE_BY_TTL = "com.kakao.i.council.TemplateManager.CLOSE_TEMPLATE_BY_TTL"
        private const val EXTRA_TOKEN = "token"
        private const val TAG = "TemplateManager"
    }

    /**
     * spareTime is the remaining time in ms for the paused token's alarm.
     */
    data class StopTimeInfo (
        val spareTime: Long,
        val token: String
    )
}
