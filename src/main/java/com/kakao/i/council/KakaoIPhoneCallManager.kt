/*
 * Handles phone-call directives: it finds a contact matching a spoken name, places or cancels a
 * call, reports call state and fills a list template with the found contacts. FindContact checks
 * permissions and loads contacts on an I/O thread. It serializes them into tab-separated lines and
 * asks NewSimilar for up to three matches on a dedicated thread, then narrows and orders the
 * matches. The result is stored in candidates and a found or failed event is sent. MakeCall and
 * requestRenderInfo read candidates and field, so they reflect the latest FindContact. Registered
 * listeners are notified at each step.
 */
package com.kakao.i.council

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.Keep
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.KakaoI
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.ext.call.Contact
import com.kakao.i.ext.call.ContactLoader
import com.kakao.i.ext.call.ContactNotFoundException
import com.kakao.i.ext.call.ContactsSizeLimitExceededException
import com.kakao.i.message.ContactFoundBody
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.FindContactBody
import com.kakao.i.message.FindContactFailedBody
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MakeCallBody
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RenderBody
import com.kakao.i.message.RequestBody
import com.kakao.i.newsimilar.NewSimilar
import com.kakao.i.newsimilar.SimilarLibException
import com.kakao.i.template.SchemeManager
import com.kakao.i.template.SimpleActionProvider
import com.kakao.i.template.TemplateModel
import com.kakao.i.util.EventListenerSupport
import com.kakao.i.util.Moment
import com.kakao.i.util.ThreadUtils
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * When callLogEnabled is true, READ_CALL_LOG joins the required permissions, and the flag is also
 * passed to ContactLoader.getContacts.
 */
@Keep
@Division(value = "Vendor.HeyKakao.PhoneCall", version = "1.0")
open class KakaoIPhoneCallManager(context: Context, private val callLogEnabled: Boolean = false) :
    PhoneCallManager(context) {
    companion object {
        /**
         * Tag used for every Timber log line in this class.
         */
        internal val TAG = KakaoIPhoneCallManager::class.java.simpleName
    }

    /**
     * Holds in-flight FindContact subscriptions. cancelCall clears it, which disposes them but
     * still lets later searches be added.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()
    /**
     * Backed by a single thread, so every NewSimilar.getSimilarMaxN call runs one at a time on the
     * same worker.
     */
    private val scheduler: io.reactivex.Scheduler
    private var appContext = context.applicationContext
    /**
     * Contacts keyed by id, replaced only when a search succeeds. A failed or cancelled search
     * leaves the previous set in place.
     */
    private var candidates = LinkedHashMap<String, Contact>()
    private val listeners =
        EventListenerSupport(PhoneCallEventListener::class.java, javaClass.classLoader)
    /**
     * Set from each FindContact before its search runs, even if that search later fails, and
     * passed to pickNumber to choose which number to use.
     */
    private var field: String? = null

    init {
        scheduler = io.reactivex.schedulers.Schedulers.from(
            ExceptionHandleExecutors.newSingleThreadScheduledExecutor(
                ThreadUtils.newFactory(
                    "similar"
                )
            )
        )
        // Runs asynchronously on the I/O scheduler, so the constructor returns before
        // initialization ends. A failure is only logged.
        io.reactivex.Completable.fromAction {
            NewSimilar.init(context)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeBy(
            { Timber.tag(TAG).e(it) },
            { Timber.tag(TAG).d("Similar-initialization complete") }
        )
    }

    @Handle("FindContact")
    override fun handleFindContact(header: Header, body: FindContactBody) {
        // Fired before the permission check, so listeners hear about denied requests too.
        listeners.fire().onFindContact()
        val permissions = mutableListOf(
            Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE
        )
        if (callLogEnabled) {
            permissions.add(Manifest.permission.READ_CALL_LOG)
        }
        val deniedPermissions = permissions.filter {
            androidx.core.content.ContextCompat.checkSelfPermission(
                context, it
            ) == PackageManager.PERMISSION_DENIED
        }
        // Any missing permission ends the request here with reason PERMISSION_DENIAL, and no
        // contact query starts.
        if (deniedPermissions.isNotEmpty()) {
            val event = Events.FACTORY.newPhoneCallFindContactFailed(
                body.token,
                FindContactFailedBody(
                    body.data.receiver, body.data.field, "PERMISSION_DENIAL"
                )
            )
            KakaoI.sendEvent(setDialogRequestId(event, header))
            listeners.fire().onPermissionNotGranted(deniedPermissions)
            Timber.tag(TAG).d("permissions are not granted: ${deniedPermissions.joinToString()}}")
            return
        }
        val receiver = body.data.receiver
        field = body.data.field
        // Captured on subscription, so every logged elapsed time is measured from when the query
        // starts.
        var moment: Moment? = null
        ContactLoader.getContacts(context, callLogEnabled).subscribeOn(
            io.reactivex.schedulers.Schedulers.io()
        ).doOnSubscribe { moment = Moment.current() }.doOnSuccess {
            Timber.tag(TAG).d(
                "handleFindContact: contacts query elapsed time: ${moment?.elapsedMillis()} ms, contact size= ${
                    it.size
                }"
            )
        }.flatMap { contacts ->
            // Each contact becomes one tab-separated line, built on parallel rails and then joined.
            io.reactivex.Flowable.fromIterable(contacts.entries).parallel().runOn(
                io.reactivex.schedulers.Schedulers.computation()
            ).collect({ StringBuilder() }, { sb, entry ->
                sb.append(entry.value.toStringForSimilar())
                sb.append("\t")
                // Each rail builds a block of "similarText<TAB>id" lines. The following reduce
                // drops each block's trailing newline and appendLine adds it back, giving one line
                // per contact. A rail that got no entries adds a blank line.
                sb.appendLine(entry.key)
            }).sequential()
                .reduce(StringBuilder()) { sb, str -> sb.appendLine(str.dropLast(1)) }
                .observeOn(scheduler).flatMapObservable { contactInfo ->
                    Timber.tag(TAG).d(
                        "handleFindContact: preprocess elapsed time(accumulated): ${moment?.elapsedMillis()} ms"
                    )

                    // At most three matches are requested. An empty reply becomes
                    // ContactNotFoundException; otherwise each reply line is emitted separately.
                    NewSimilar.getSimilarMaxN(
                        receiver, contactInfo.toString(), 3
                    )
                        .takeIf(String::isNotEmpty)
                        ?.let { io.reactivex.Observable.fromIterable(it.split("\n")) }
                        ?: io.reactivex.Observable.error(
                            ContactNotFoundException("Contact not found")
                        )
                }.reduce(HashMap<String, Contact>()) { map, it ->
                    it.split("|", "\t").getOrNull(5)?.let { key ->
                        contacts[key]?.let { map[key] = it }
                    }
                    // Each reply line is split on "|" and tab, and the sixth piece is taken as the
                    // contact id. Lines with fewer pieces, or ids absent from the loaded contacts,
                    // are skipped. If none remain, the search succeeds with an empty map.
                    map
                }
        }.map { contacts ->
            // With several matches, keep starred contacts first, then recently called ones.
            val candidates = contacts.values
            // values is a live view of the map, so removeAll here deletes entries from contacts
            // itself. Contacts whose isStarred is null survive, because only an explicit false is
            // removed. Example: two matches, one starred and one not, leave just the starred one.
            if (candidates.size > 1 && candidates.any { it.isStarred == true }) {
                candidates.removeAll { it.isStarred == false }
            }
            // Applied after the starred filter. Among the survivors, if any was recently called,
            // the rest are dropped, unless only one contact is left.
            if (candidates.size > 1 && candidates.any { it.isRecentCall }) {
                candidates.removeAll { !it.isRecentCall }
            }
            contacts
        }.map { contacts ->
            // Contacts without a number for the requested field go last, the rest by id.
            LinkedHashMap<String, Contact>().also {
                // false sorts before true, so contacts with a number for field come first. Ties
                // are broken by id as a string, so "10" precedes "9".
                it.putAll(
                    contacts.toList().sortedWith(
                        compareBy(
                            { it.second.pickNumber(field) == null },
                            { it.first },
                        )
                    )
                )
            }
        }.run { timeout(5L, TimeUnit.SECONDS) }.doOnSuccess {
            // The five-second timeout covers everything from loading to filtering. When it
            // expires, a TimeoutException reaches the error branch.
            Timber.tag(TAG).d(
                "handleFindContact: total elapsed time(accumulated): ${moment?.elapsedMillis()} ms"
            )
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
        ).subscribeBy({
            // Every failure sends a failed event and notifies listeners on the main thread. Only
            // the reason code and the listener callback differ by error type.
            Timber.tag(TAG).e(it)
            when (it) {
                is SimilarLibException, is TimeoutException -> {
                    // Similarity-library errors and timeouts share the SNS_MODULE_ERROR reason,
                    // with the exception's class name and message attached.
                    val event = Events.FACTORY.newPhoneCallFindContactFailed(
                        body.token,
                        FindContactFailedBody(
                            body.data.receiver,
                            body.data.field,
                            "SNS_MODULE_ERROR",
                            "${it.javaClass.simpleName}: ${it.message}"
                        ),
                    )
                    KakaoI.sendEvent(setDialogRequestId(event, header))
                    listeners.fire().onError(it)
                }
                is ContactNotFoundException -> {
                    val event = Events.FACTORY.newPhoneCallFindContactFailed(
                        body.token,
                        FindContactFailedBody(
                            body.data.receiver, body.data.field, "CONTACTS_NOT_FOUND"
                        ),
                    )
                    KakaoI.sendEvent(setDialogRequestId(event, header))
                    // A missing contact goes to onContactNotFound rather than onError.
                    listeners.fire().onContactNotFound()
                }
                is ContactsSizeLimitExceededException -> {
                    val event = Events.FACTORY.newPhoneCallFindContactFailed(
                        body.token,
                        FindContactFailedBody(
                            body.data.receiver,
                            body.data.field,
                            "CONTACTS_LIMIT_EXCEED"
                        ),
                    )
                    KakaoI.sendEvent(setDialogRequestId(event, header))
                    listeners.fire().onError(it)
                }
                else -> {
                    val event = Events.FACTORY.newPhoneCallFindContactFailed(
                        body.token,
                        FindContactFailedBody(
                            body.data.receiver,
                            body.data.field,
                            "UNEXPECTED_EXCEPTION",
                            "${it.javaClass.simpleName}: ${it.message}"
                        ),
                    )
                    KakaoI.sendEvent(setDialogRequestId(event, header))
                    listeners.fire().onError(it)
                }
            }
        }, {
            // Stored before the event is sent, so a MakeCall or render that follows sees these
            // results.
            candidates = it
            val event = Events.FACTORY.newPhoneCallContactFound(
                body.token,
                ContactFoundBody(
                    ContactFoundBody.digestToCandidateList(
                        it,
                        field,
                    )
                )
            )
            KakaoI.sendEvent(setDialogRequestId(event, header))
            listeners.fire().onContactFound()
        }).addTo(compositeDisposable)
    }

    @Handle("MakeCall")
    override fun handleMakeCall(header: Header, body: MakeCallBody) {
        // An emergency call uses only phoneNum; if it is null, no listener is called.
        if (body.data.isEmergency) {
            body.data.phoneNum?.let {
                listeners.fire().onMakeEmergencyCall(
                    body.token,
                    header.dialogRequestId,
                    it,
                )
            }
        } else {
            // The id is looked up in the last search's candidates. An unknown id still fires
            // onMakeCall, with an empty name and number.
            body.data.contactId?.let {
                listeners.fire().onMakeCall(
                    body.token,
                    header.dialogRequestId,
                    it,
                    candidates[it]?.name ?: "",
                    candidates[it]?.pickNumber(field) ?: ""
                )
            }
        }
    }

    @Handle("CancelCall")
    override fun cancelCall() {
        // Disposes pending searches, so they send neither a found nor a failed event.
        compositeDisposable.clear()
        listeners.fire().onCancelCall()
    }

    override fun isOnCallState(): Boolean {
        // Throws instead of returning false on devices without telephony, so callers must handle
        // the exception.
        if (!appContext.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            throw RuntimeException("The device has no telephony feature")
        }
        val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val telephonyManager =
            appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Stays 0, which is CALL_STATE_IDLE, when the telephony service is unavailable. From
        // Android S the per-subscription state is read instead of the deprecated one.
        var callState = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            callState = telephonyManager?.callStateForSubscription ?: 0
        } else {
            @Suppress("DEPRECATION")
            callState = telephonyManager?.callState ?: 0
        }
        // True when audio is in communication mode or the line is off hook. Ringing counts only
        // while the audio mode is MODE_IN_CALL.
        return audioManager?.mode == AudioManager.MODE_IN_COMMUNICATION
                || callState == TelephonyManager.CALL_STATE_OFFHOOK
                || callState == TelephonyManager.CALL_STATE_RINGING && audioManager?.mode == AudioManager.MODE_IN_CALL
    }

    override fun addPhoneCallEventListener(listener: PhoneCallEventListener) {
        listeners.addListener(listener, false)
    }

    override fun removePhoneCallEventListener(listener: PhoneCallEventListener) {
        listeners.removeListener(listener)
    }

    override fun requestRenderInfo(renderBody: RenderBody, info: MetaInfo?) {
        val actionUrlMap = HashMap<String, String?>()
        // Always rendered as a list, whatever type arrived.
        renderBody.type = "LIST"
        // Each item's plainText is read as an id by stripping surrounding braces and keeping the
        // part before the first dot, e.g. "{42.name}" gives "42". Items without plainText are
        // skipped.
        renderBody.data?.items?.forEach { item ->
            (item.primaryText?.plainText ?: return@forEach).removeSurrounding("{", "}")
                .split(".").firstOrNull()?.let { contactId ->
                    item.primaryText?.styledText = candidates[contactId]?.name
                    // An id missing from candidates sets the texts to null.
                    item.primaryText?.plainText = candidates[contactId]?.name
                    item.secondaryText?.styledText = ContactLoader.formatNumber(
                        candidates[contactId]?.pickNumber(field)
                    )
                    item.secondaryText?.plainText = ContactLoader.formatNumber(
                        candidates[contactId]?.pickNumber(field)
                    )
                    // Remembered per id so that a later selection can open the item's action URL.
                    actionUrlMap[contactId] = item.action?.url
                }
        }

        // Closing the view only notifies listeners. The context is null here.
        val actionProvider = object : SimpleActionProvider() {
            override fun closeView() {
                listeners.fire().onClose()
            }

            override val context: Context? = null
        }
        // Three callbacks: report the template as rendered, report it as closed by the user, and
        // handle an item selected by id.
        val provider = TemplateEventProvider({
            KakaoI.getSuite().templateManager
                .onRendered(TemplateModel(renderBody, actionProvider))
        }, {
            KakaoI.getSuite().templateManager
                .onClosed(renderBody.token, KakaoITemplateManager.Cause.CLOSED_BY_USER.value)
        }, {
            // An id with no stored URL is ignored.
            actionUrlMap[it]?.let { url ->
                SchemeManager.processInternal(Uri.parse(url), actionProvider)
            }
        })
        // Posted to the main thread, because this method may be called from another thread.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect {
            listeners.fire().onRender(candidates, field, provider)
        }
    }

    private fun setDialogRequestId(body: RequestBody, header: Header): RequestBody {
        // Copies the directive's dialogRequestId, when present, onto the event and returns the
        // same object.
        header.dialogRequestId?.let { body.setDialogRequestId(it) }
        return body
    }
}
