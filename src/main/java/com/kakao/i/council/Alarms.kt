/*
 * Keeps every known alarm keyed by its token and saves their bodies as JSON in suite storage. It
 * also turns Set, Delete, DeleteAll and SetRingtone directives into scheduled Alarm objects and
 * result events. On construction it creates the alarm player, then restores and reschedules the
 * saved alarms. When an Alarm fires, it queues announcement and/or ringtone items on AudioMaster
 * according to its body's action. AudioMaster then calls back into onAlarmStateChanged,
 * notifyItemStatus and onPlaybackProgress, which send events and end alarms through removeAlarm.
 * removeAlarm stops the timer, stops the player if it holds that token, and saves the remaining
 * map.
 */
package com.kakao.i.council

import androidx.annotation.Keep
import com.kakao.i.Disposable
import com.kakao.i.KakaoI
import com.kakao.i.executor.ExecutorFactory
import com.kakao.i.master.AudioMaster
import com.kakao.i.master.Player
import com.kakao.i.message.AlarmBody
import com.kakao.i.message.AlarmStateBody
import com.kakao.i.message.DefaultBody
import com.kakao.i.message.DeleteAlarmBody
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.MessageBody
import com.kakao.i.message.SetAlarmBody
import com.kakao.i.message.SetAlarmRingtoneBody
import com.kakao.i.message.StateProvide
import com.kakao.i.util.ExceptionFormatter
import com.kakao.i.util.Moment
import com.kakao.i.util.ThreadUtils
import com.kakao.i.util.fromJson
import com.kakao.i.util.toJson
import l.b.q0.j
import org.threeten.bp.ZonedDateTime
import t.a.a
import java.util.Arrays
import java.util.Collections
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlin.random.Random

open class Alarms(private val audioMaster: AudioMaster) : Disposable {
    /**
     * The TreeMap keeps tokens ordered, so saved JSON and state lists follow token order. The
     * synchronized wrapper guards single calls only, so any loop over it must hold the map's lock,
     * as saveAlarms does.
     */
    private val alarms: MutableMap<String?, Alarm> =
        Collections.synchronizedMap(TreeMap<String?, Alarm>())

    init {
        // Init blocks run in declaration order, so the alarm player exists before loadAlarms
        // reschedules anything.
        audioMaster.createAlarmPlayer()
    }

    init {
        // Restored alarms are put back into the map and scheduled again.
        loadAlarms()
    }

    // Serialize & Deserialize --------------------------------------------------------------

    private fun loadAlarms() {
        try {
            // The empty default means nothing was ever saved, and the method returns before
            // parsing.
            val alarmJson = KakaoI.getSuite().storage.get(KEY_STORAGE_ALERTS, "")

            a.g(TAG).a("loaded json $alarmJson")
            if (alarmJson.isEmpty()) {
                return
            }

            val alertList: Array<AlarmBody>? = fromJson(alarmJson, Array<AlarmBody>::class.java)
            a.g(TAG).a("Alert List ${alertList?.run { Arrays.toString(this) }}")

            // Entries with a null type are dropped. If two saved entries share a token, the later
            // one wins and the earlier is stopped. If one entry fails to schedule, only that entry
            // is removed and the rest still load.
            alertList?.filter { it.type != null }
                ?.map {
                    Alarm(it, audioMaster)
                }?.forEach {
                    try {
                        alarms.put(it.token, it)?.let { prev ->
                            a.g(TAG).q("previous alarm exists with this token. it will be stop quietly, $prev")
                            prev.stop()
                        }
                        it.schedule()
                    } catch (e: Throwable) {
                        a.g(TAG).d(e)
                        alarms.remove(it.token)
                    }
                }
        } catch (e: Throwable) {
            a.g(TAG).d(e)
        }
    }

    private fun saveAlarms() {
        // Bodies are copied while holding the map's lock, so a concurrent put or remove cannot
        // break the loop. The JSON is then built and written outside the lock.
        val alarmBodyList = ArrayList<AlarmBody>().apply {
            synchronized(alarms) {
                for (alarm in alarms.values) {
                    add(alarm.alarmBody)
                }
            }
        }

        alarmBodyList.toJson().also {
            a.g(TAG).a("stored alerts : $it")
            KakaoI.getSuite().storage.set(KEY_STORAGE_ALERTS, it)
        }
    }

    // Handlers -------------------------------------------------------------------------

    @Handle("Delete")
    @Throws(IllegalArgumentException::class)
    private fun performDelete(body: DeleteAlarmBody) {
        val token = body.token
        // removeAlarm already saves the map when it succeeds, so this handler only reports the
        // result as an event.
        val success = removeAlarm(token)
        a.g(TAG).a("token $token, success $success")
        if (success) {
            KakaoI.sendEvent(Events.FACTORY.newAlarmDeleteSucceeded(token))
        } else {
            KakaoI.sendEvent(Events.FACTORY.newAlarmDeleteFailed(token))
        }
    }

    @Handle("DeleteAll")
    @Throws(IllegalArgumentException::class)
    private fun performDeleteAll(unused: DefaultBody?) {
        // The keys are copied first because removeAlarm changes the map during the loop. Each
        // token gets its own success or failure event.
        alarms.keys.toTypedArray().forEach { token ->
            val success = removeAlarm(token)

            a.g(TAG).a("token $token, success $success")
            if (success) {
                KakaoI.sendEvent(Events.FACTORY.newAlarmDeleteSucceeded(token))
            } else {
                KakaoI.sendEvent(Events.FACTORY.newAlarmDeleteFailed(token))
            }
        }

        try {
            // removeAlarm saves only on success, so this final save writes storage even when the
            // map was already empty.
            saveAlarms()
        } catch (e: Throwable) {
            a.g(TAG).d(e)
        }
    }

    @Handle("Set")
    private fun performSet(body: SetAlarmBody) {
        a.g(TAG).a(body.toString())

        // A new Alarm with an existing token replaces the old one. The old alarm's timer is
        // cancelled with no event sent for it.
        val alarm = Alarm(body, audioMaster)
        val token = alarm.token
        try {
            alarms.put(token, alarm)?.let {
                a.i("prev alert exists. it will be stop quietly")
                it.stop()
            }

            alarm.schedule()
            // The alarm is saved only after scheduling succeeds. On any exception the token is
            // taken out of the map and a failure event is sent instead.
            saveAlarms()

            a.g(TAG).a("token $token, success true")
            KakaoI.sendEvent(Events.FACTORY.newAlarmSetSucceeded(token))
        } catch (e: Exception) {
            a.g(TAG).d(e)
            a.g(TAG).a("token $token, success false")
            KakaoI.sendEvent(Events.FACTORY.newAlarmSetFailed(token))
            alarms.remove(token)
        }
    }

    @Handle("SetRingtone")
    private fun performSetRingtone(body: SetAlarmRingtoneBody) {
        // A ringtone is attached only to an existing alarm that has none yet. A second SetRingtone
        // for the same token, or one for an unknown token, ends in the fallback branch.
        alarms[body.token]?.takeIf {
            it.getRingtoneBody() == null
        }?.also { alarm ->
            alarm.setRingtoneBody(body)
            // nowAlarm is non-null only when this token is playing right now and the action
            // includes a ringtone. Only then is the custom ringtone item played at once, using the
            // behavior parsed from the body and marked as the last item.
            val nowAlarm = alarm.token
                ?.takeIf { audioMaster.isPlayingAlarm(it) }
                ?.takeIf { alarm.alarmBody.action in arrayOf("All", "RingtoneOnly") }

            if (nowAlarm != null) {
                val item = AlarmItem.newCustomRingtoneAlarmItem(alarm, body).apply {
                    setLastItem(true)
                }
                audioMaster.playAlarmItem(item, Player.Behavior.parse(body.action))
            }
        } ?: a.g(TAG).q("alarm is not activated ${body.token}")
    }

    @Suppress("unused")
    @StateProvide("AlarmState")
    private fun provideAlarmState(): AlarmStateBody {
        return AlarmStateBody().apply {
            allAlarms = alarms.values.map { it.alarmBody }

            // A token counts as ringing only while an alarm is ongoing and the token is not blank.
            val now = audioMaster.currentItem
                ?.token
                ?.takeIf {
                    audioMaster.isAlarmOngoing()
                }?.takeIf {
                    !it.isBlank()
                }
            // the ringing alarm, else the latest valid alarm whose time has passed
            val activeAlarm: Alarm? = now?.let { token -> alarms.values.firstOrNull { it.token == token } }
                ?: alarms.values.asSequence()
                    .filter { it.isValid && it.isExpired }
                    .maxByOrNull { it.deadline }
            // activeAlarms holds at most one body, or is empty when nothing is ringing and no
            // valid alarm has passed its time.
            activeAlarms = activeAlarm?.run { listOf(alarmBody) } ?: emptyList()
        }
    }

    override fun dispose() {
        // Every alarm is removed, so storage ends up empty and nothing is restored on the next
        // construction.
        alarms.keys.toTypedArray().forEach { token ->
            removeAlarm(token)
        }

        try {
            saveAlarms()
        } catch (e: Throwable) {
            a.g(TAG).d(e)
        }
    }

    fun notifyItemStatus(item: AlarmItem) {
        val token = item.alarm.token
        // The first item sends Started. The last item sends Stopped with cause "replaced" and
        // removes the alarm, which also stops playback if it holds this token.
        if (item.isFirstItem()) {
            KakaoI.sendEvent(Events.FACTORY.newAlarmStarted(token, null, null))
        }
        if (item.isLastItem()) {
            KakaoI.sendEvent(Events.FACTORY.newAlarmStopped(token, "replaced"))
            removeAlarm(token)
        }
    }

    fun onPlaybackProgress(
        item: AlarmItem?,
        lastSentBytes: Long,
        offset: Long,
        boundary: Long,
        position: Long,
        duration: Long
    ) {
        if (item == null) return

        val alarm = item.alarm
        val playType = item.playType
        val totalSize = item.audioItemReader?.contentLength ?: 0L
        // A progress report is sent only for a custom ringtone of known size when the offset has
        // reached the end and lastSentBytes is still below it. For example, totalSize 1000,
        // lastSentBytes 999 and offset 1000 sends one report, but lastSentBytes 1000 sends none.
        if (playType === PlayType.CustomRingtone && totalSize > 0L && lastSentBytes + 1 <= totalSize && offset >= totalSize) {
            a.g(TAG).a("notify progress: offset? $offset")
            KakaoI.sendEvent(Events.FACTORY.newAlarmRingtoneProgressReport(alarm.token, offset))
        }

        a.g(TAG).a("isTimeout ${alarm.isTimedOut}")
        // Once an alarm has played for DEFAULT_PLAYING_TIMEOUT since it fired, the next progress
        // callback removes it.
        if (alarm.isTimedOut) {
            a.e("alarm is timeout ${alarm.token}")
            removeAlarm(alarm.token)
        }
    }

    fun onAlarmStateChanged(player: Player<AlarmItem>, alarmItem: AlarmItem, newAlarmState: AudioMaster.AlarmState) {
        when (newAlarmState) {
            AudioMaster.AlarmState.PLAYING -> {
                val alarm = alarmItem.alarm
                a.g(TAG).a("item $alarmItem, $alarm")
                // Started is sent only for the item marked first, so in the "All" action the
                // ringtone that follows the announcement does not send it again.
                if (alarmItem.isFirstItem()) {
                    KakaoI.sendEvent(Events.FACTORY.newAlarmStarted(alarm.token, !alarm.hasRingtoneBody(), alarmItem.cause))
                }

                when (alarmItem.playType) {
                    PlayType.Announce -> KakaoI.sendEvent(Events.FACTORY.newAlarmAnnounceStarted(alarm.token))
                    PlayType.CustomRingtone -> KakaoI.sendEvent(Events.FACTORY.newAlarmRingtoneStarted(alarm.token, false, alarmItem.playCount))
                    else -> {
                        a.g(TAG).a("skip sendEvent")
                    }
                }

                // Any speech output is stopped each time an alarm item starts playing.
                audioMaster.stopSpeech("onAlarmStateChanged.PLAYING")
            }

            AudioMaster.AlarmState.FINISHED -> {
                val alarm = alarmItem.alarm
                val playType = alarmItem.playType
                if (playType === PlayType.Announce) {
                    KakaoI.sendEvent(Events.FACTORY.newAlarmAnnounceFinished(alarm.token))
                }
                // Stop events wait until the player queue is empty. With "All", the announcement
                // finishing sends only AnnounceFinished while the queued ringtone keeps the alarm
                // alive.
                if (audioMaster.isAlarmOngoing()) {
                    a.g(TAG).a("alarm player queue is not empty")
                } else {
                    if (playType === PlayType.CustomRingtone) {
                        KakaoI.sendEvent(Events.FACTORY.newAlarmRingtoneStopped(alarm.token))
                    }
                    KakaoI.sendEvent(Events.FACTORY.newAlarmStopped(alarm.token, alarmItem.cause))
                    removeAlarm(alarm.token)
                }
            }

            AudioMaster.AlarmState.FAILED -> {
                val alarm = alarmItem.alarm
                // A failed custom ringtone does not end the alarm. When the action check passes,
                // the default ringtone is enqueued behind it, and the failure is reported with the
                // player position.
                if (alarmItem.playType === PlayType.CustomRingtone) {
                    a.g(TAG).a("custom ringtone failed, replace default ringtone")
                    if (org.apache.commons.lang3.StringUtils.q(alarm.alarmBody.action, "All", "RingtoneOnly"))
                        audioMaster.playAlarmItem(
                            AlarmItem.newRingtoneItem(alarm),
                            Player.Behavior.ENQUEUE
                        )
                    val error = MessageBody().apply {
                        type = "INTERNAL_ERROR"
                        // The error message is the formatted exception when there is one,
                        // otherwise the item's cause.
                        message = alarmItem.exception.let {
                            if (it == null) alarmItem.cause else ExceptionFormatter.format(it)
                        }
                    }
                    KakaoI.sendEvent(Events.FACTORY.newAlarmRingtoneFailed(alarmItem.token, player.currentPosition, alarmItem.cause, error))
                } else {
                    // A failed announcement or default ringtone ends the alarm outright.
                    removeAlarm(alarm.token)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Returns true only when the token is non-null and an alarm was mapped to it; storage is saved
     * only in that case. Any exception is swallowed, and the method returns false.
     */
    fun removeAlarm(token: String?): Boolean {
        try {
            val alarm = alarms.remove(token)
            if (token != null && alarm != null) {
                alarm.stop()
                if (audioMaster.isPlayingAlarm(token)) {
                    audioMaster.stopAlarm()
                }
                saveAlarms()
                return true
            } else {
                a.g(TAG).q("Alarm does not exists $token")
            }
        } catch (e: Throwable) {
            a.g(TAG).d(e)
        }
        return false
    }

    /**
     * These asset paths are open, so a subclass can supply its own sounds.
     */
    open fun getRingtoneAssetPath(): String = "assets:sdk/pu3.mp3"
    open fun getSilentAlarmAssetPath(): String = "assets:sdk/default_alarm_no_sound.mp3"
    open fun getDefaultAlarmAssetPath(): String = "assets:sdk/alarm_default.mp3"
    open fun getAlternateRingtoneAssetPath(): String = "assets:sdk/pu7.mp3"
    open fun getTimerAssetPath(): String = "assets:sdk/timer_default.mp3"

    /**
     * One alarm's schedule and playback. It wraps the received body, an optional custom ringtone
     * and the disposable for its pending timer.
     */
    class Alarm(val alarmBody: AlarmBody, val audioMaster: AudioMaster) {
        private var disposable: l.b.h0.c? = null
        private var ringtoneBody: SetAlarmRingtoneBody? = null
        private var startTime: Moment = Moment.UNDEFINED
        /**
         * deadline is parsed once, on first access, from alarmBody.time, and is then reused by
         * isExpired, isValid and schedule.
         */
        val deadline: ZonedDateTime by lazy { ZonedDateTime.Z(alarmBody.time, r.c.a.v.b.k) }

        init {
            a.g("Alarm").a(alarmBody.toString())
        }

        /**
         * Clamped at zero, so a time already in the past gives no delay.
         */
        private fun millisUntil(time: ZonedDateTime): Long =
            (time.D().M() - System.currentTimeMillis()).coerceAtLeast(0)

        // falls back to 30 minutes when no positive expire is given
        private val expireMillis: Long
            get() = alarmBody.expire.takeIf { it > 0 } ?: 1_800_000L

        /**
         * A null disposable means not scheduled; stop clears it.
         */
        private val isScheduled: Boolean
            get() = disposable?.f() == false

        private fun playAlarm() {
            // A null token leaves the alarm unplayed.
            val token = token ?: run {
                a.g("Alarm").c("token is null")
                return
            }

            a.g("Alarm").a("token $token")
            when (alarmBody.action) {
                "NoAction" -> {
                    KakaoI.sendEvent(Events.FACTORY.newAlarmStarted(token, null, null))
                    KakaoI.sendEvent(Events.FACTORY.newAlarmStopped(token, null))
                    KakaoI.getSuite().alarms.removeAlarm(token)
                }

                else -> {
                    // The current alarm is stopped, and a pending expect speech is cancelled, so
                    // this alarm is not mixed with earlier audio or a listening turn.
                    audioMaster.stopAlarm()

                    if (KakaoI.getAgent().isExpectSpeechPending()) {
                        a.a("The expect speech is canceled because an alarm must be activated.")
                        KakaoI.getAgent().cancelPendingExpectSpeech()
                    }

                    KakaoI.getSuite().speaker.prepare()

                    val announcementItem = AlarmItem.newAnnouncementItem(this)
                    // The ringtone is the custom one when SetRingtone arrived before firing,
                    // otherwise the default ringtone.
                    val ringtoneItem = ringtoneBody?.let { AlarmItem.newCustomRingtoneAlarmItem(this, it) }
                        ?: AlarmItem.newRingtoneItem(this)

                    // The first and last flags decide which callbacks send Started and Stopped. An
                    // action not listed here queues nothing, but volumeRaise still runs.
                    when (alarmBody.action) {
                        "AnnounceOnly" -> announcementItem.run {
                            setFirstItem(true)
                            setLastItem(true)
                            audioMaster.playAlarmItem(this, Player.Behavior.REPLACE_ALL)
                        }

                        "All" -> {
                            // For "All", the announcement replaces the queue and is first; the
                            // ringtone is enqueued after it and is last.
                            announcementItem.run {
                                setFirstItem(true)
                                audioMaster.playAlarmItem(this, Player.Behavior.REPLACE_ALL)
                            }

                            ringtoneItem.run {
                                setLastItem(true)
                                audioMaster.playAlarmItem(this, Player.Behavior.ENQUEUE)
                            }
                        }

                        "RingtoneOnly" -> ringtoneItem.run {
                            setFirstItem(true)
                            setLastItem(true)
                            audioMaster.playAlarmItem(this, Player.Behavior.REPLACE_ALL)
                        }
                    }
                    volumeRaise()
                }
            }
        }

        private fun volumeRaise() {
            val token = token ?: run {
                a.g("Alarm").c("token is null")
                return
            }
            val speaker = KakaoI.getSuite().speaker
            // orgVolume is captured before any raise so it can be restored afterwards.
            val orgVolume = speaker.volume
            val maxVolume = speaker.maxVolume

            if (orgVolume >= maxVolume) {
                return // no need to raise
            }

            a.g("Alarm").a("save volume : $orgVolume")
            // Each emission that passes the filter raises the speaker volume by one step, but only
            // while this token is playing and the volume is below max. For example, a volume of 5
            // with a max of 15 can rise to at most 15.
            val schedule = io.reactivex.Observable.z0(1, 15, TimeUnit.SECONDS)
                .v1 { audioMaster.isPlayingAlarm(token) && speaker.volume < speaker.maxVolume }
                .U0()
            schedule.f1(1)
                .j1(
                    { a.g("Alarm").a("raise volume : ${speaker.volume + 1}"); speaker.volume = speaker.volume + 1 },
                    {
                        a.g("Alarm").d(it)
                    }
                )
            // A second chain polls every 100 ms, gated while this token plays or any alarm is
            // ongoing. Its completion handler puts the volume back to orgVolume if it changed.
            schedule.g0()
                .k {
                    io.reactivex.Observable.z0(
                        100L,
                        100,
                        TimeUnit.MILLISECONDS
                    )
                }
                .v1 { audioMaster.isPlayingAlarm(token) || audioMaster.isAlarmOngoing() }
                .y0()
                .C(
                    {
                        a.g("Alarm").a("restore volume : $orgVolume")
                        if (speaker.volume != orgVolume) speaker.volume = orgVolume
                    },
                    {
                        a.g("Alarm").d(it)
                    }
                )
            schedule.R1()
        }

        /**
         * Cancels only the pending timer and can be called repeatedly. Stopping audio that is
         * already playing is left to removeAlarm.
         */
        fun stop() {
            a.g("Alarm").q("stop $this")
            if (!isScheduled) a.g("Alarm").q("alarm is not scheduled $this")
            disposable?.dispose()
            disposable = null
        }

        fun hasRingtoneBody(): Boolean {
            return ringtoneBody != null
        }

        fun getRingtoneBody(): SetAlarmRingtoneBody? {
            return ringtoneBody
        }

        val token: String?
            get() = alarmBody.token

        val type: CharSequence?
            get() = alarmBody.type

        val isExpired: Boolean
            get() = deadline.z(ZonedDateTime.S())

        val isTimedOut: Boolean
            get() {
                a.g("Alarm").a("timeout $DEFAULT_PLAYING_TIMEOUT, elapsed ${startTime.elapsedMillis()}")
                // startTime is set only when the alarm fires, in schedule's success handler.
                return startTime.elapsedMillis() >= DEFAULT_PLAYING_TIMEOUT
            }

        /**
         * @return true if the alarm time is set and has not passed its expire period
         */
        val isValid: Boolean
            get() = alarmBody.time?.takeIf { !it.isBlank() }
                ?.run {
                    // The expire period is converted to whole minutes by integer division. The
                    // default 1,800,000 ms becomes 30 minutes, while 90,000 ms becomes 1 minute,
                    // so leftover seconds are ignored.
                    !deadline.z(ZonedDateTime.S().R(expireMillis / (60 * 1000L)))
                } ?: false

        fun schedule() {
            // An invalid alarm gets no timer, and it is silenced if it is playing now. It stays in
            // the map until removed.
            if (!isValid) {
                a.g("Alarm").a("alarm is not valid. ${alarmBody.token}")
                alarmBody.token?.run {
                    if (audioMaster.isPlayingAlarm(this)) {
                        audioMaster.stopAlarm()
                    }
                }
                return
            }

            // This guard keeps a second timer from being created for the same alarm.
            if (isScheduled) {
                a.g("Alarm").q("alarm is already scheduled. $this")
                return
            }

            // Random.nextLong excludes its upper bound, so the pending notice comes 1000 to 9999
            // ms before the deadline.
            val randomMillis = Random.nextLong(TimeUnit.SECONDS.toMillis(1), TimeUnit.SECONDS.toMillis(10))
            // For example, with the deadline 60,000 ms away and randomMillis of 4,000, the pending
            // event is sent after 56,000 ms. The remaining delay is then read from the clock
            // again, about 4,000 ms, so the alarm fires at the deadline.
            val pendingDelay = (millisUntil(deadline) - randomMillis).coerceAtLeast(0)

            a.g("Alarm").i("prepareAlarm. pendingDelay: $pendingDelay")
            l.b.a0.C(this)
                .H(scheduler)
                .l(pendingDelay, TimeUnit.MILLISECONDS, scheduler)
                .t { KakaoI.sendEvent(Events.FACTORY.newAlarmNotifyPending(token)) }
                .x { l.b.a0.C(it).l(millisUntil(deadline), TimeUnit.MILLISECONDS, scheduler) }
                .also {
                    // Keeping this disposable is what makes isScheduled true and lets stop cancel
                    // the timer. On success, startTime is recorded before playAlarm.
                    disposable = it.j(onSuccess = { alert ->
                        a.g("Alarm").i("startAlarm.")
                        alert.startTime = Moment.current()
                        playAlarm()
                    })
                }
            a.g("Alarm").a("alert $token")
        }

        fun setRingtoneBody(body: SetAlarmRingtoneBody?) {
            ringtoneBody = body
        }

        override fun toString(): String {
            return "Alarm{" +
                    "actionType=" + alarmBody.action +
                    ", startTime=" + startTime +
                    ", alarmBody=" + alarmBody +
                    '}'
        }

        companion object {
            /**
             * One scheduler, built on an "alarms" thread factory, is shared by every Alarm
             * instance.
             */
            private val scheduler: l.b.z = l.b.r0.a.b(ExecutorFactory.newExecutor(ThreadUtils.newFactory("alarms")))
        }
    }

    @Keep
    enum class PlayType {
        Announce, Ringtone, CustomRingtone
    }

    companion object {
        private const val TAG = "Alarms"
        /**
         * Both loadAlarms and saveAlarms use this storage key.
         */
        private const val KEY_STORAGE_ALERTS = "KEY_STORAGE_ALERTS"
        /**
         * One hour in milliseconds, read by Alarm.isTimedOut.
         */
        private const val DEFAULT_PLAYING_TIMEOUT = 3_600_000L
    }
}
