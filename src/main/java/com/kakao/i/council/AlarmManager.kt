/*
 * Keeps alarms keyed by token in a locked sorted map and stores their bodies as JSON in Favor, so
 * alarms survive a restart. The constructor creates the alarm player and only fills the map from
 * storage. Scheduling happens in performSet or in setup, which must run after construction for
 * restored alarms. Directive handlers add, remove or update alarms and send success or failure
 * events. Player callbacks turn playback changes into events and end alarms through remove, which
 * cancels the alarm, stops its playback if it is playing, and rewrites storage.
 */
package com.kakao.i.council

import androidx.annotation.Keep
import com.kakao.i.Disposable
import com.kakao.i.KakaoI
import com.kakao.i.master.AudioMaster
import com.kakao.i.master.Player
import com.kakao.i.message.AlarmBody
import com.kakao.i.message.AlarmStateBody
import com.kakao.i.message.DefaultBody
import com.kakao.i.message.DeleteAlarmBody
import com.kakao.i.message.Division
import com.kakao.i.message.Events
import com.kakao.i.message.Handle
import com.kakao.i.message.MessageBody
import com.kakao.i.message.SetAlarmBody
import com.kakao.i.message.SetAlarmRingtoneBody
import com.kakao.i.message.StateProvide
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.system.Favor
import com.kakao.i.util.JsonUtils
import com.kakao.i.util.StringUtils
import com.kakao.i.util.ThrowableUtils
import timber.log.Timber
import java.util.Collections
import java.util.TreeMap

@Division("Alarm")
open class AlarmManager(
    val audioMaster: AudioMaster,
    val agent: KakaoIAgent,
    val favor: Favor,
    val speakerManager: Speaker
) : Disposable {
    companion object {
        private const val TAG = "AlarmManager"
        private const val KEY_STORAGE_ALERTS = "KEY_STORAGE_ALERTS"
    }

    /**
     * The synchronized wrapper locks only single calls. Iterating over keys or values must hold
     * the map's own monitor, which is why the snapshots below use synchronized(alarms). With
     * natural ordering, TreeMap throws NullPointerException on a null key.
     */
    private val alarms = Collections.synchronizedMap(TreeMap<String?, Alarm>())

    @Keep
    enum class PlayType { Announce, Ringtone, CustomRingtone }

    /**
     * The alarm player is created before stored alarms are turned into Alarm objects that are
     * given audioMaster.
     */
    init {
        audioMaster.createAlarmPlayer()
        loadFromStorage()
    }

    private fun loadFromStorage() {
        try {
            val json = favor.get(KEY_STORAGE_ALERTS, "")
            Timber.tag(TAG).d("loaded json $json")
            // Nothing has been stored yet, so the map stays empty.
            if (json.isEmpty()) return
            val bodyArray: Array<AlarmBody>? = JsonUtils.jsonTo(json, Array<AlarmBody>::class.java)
            Timber.tag(TAG).d("Alert List ${bodyArray?.contentToString()}")
            // Entries without a type are dropped. When two stored entries share a token, the later
            // one replaces the earlier, and the earlier is cancelled.
            bodyArray?.filter { it.type != null }
                ?.map { Alarm(it, audioMaster) }
                ?.forEach {
                    try {
                        val prev = alarms.put(it.token, it)
                        if (prev != null) {
                            Timber.tag(TAG).w("previous alarm exists with this token. it will be stop quietly, $prev")
                            prev.cancel()
                        }
                    } catch (e: Throwable) {
                        Timber.tag(TAG).e(e)
                        alarms.remove(it.token)
                    }
                }
        } catch (e: Throwable) {
            Timber.tag(TAG).e(e)
        }
    }

    @Handle("Delete")
    @Throws(IllegalArgumentException::class)
    private fun performDelete(body: DeleteAlarmBody) {
        val token = body.token
        // remove returns false for an unknown or null token, which leads to the failed event
        // instead of the succeeded one.
        val success = remove(token)
        Timber.tag(TAG).d("token $token, success $success")
        if (success) {
            KakaoI.sendEvent(Events.FACTORY.newAlarmDeleteSucceeded(token))
        } else {
            KakaoI.sendEvent(Events.FACTORY.newAlarmDeleteFailed(token))
        }
    }

    @Handle("DeleteAll")
    @Throws(IllegalArgumentException::class)
    private fun performDeleteAll(body: DefaultBody) {
        // The keys are copied first because remove changes the map during the loop. Each token
        // gets its own succeeded or failed event.
        for (token in alarms.keys.toList()) {
            val success = remove(token)
            Timber.tag(TAG).d("token $token, success $success")
            if (success) {
                KakaoI.sendEvent(Events.FACTORY.newAlarmDeleteSucceeded(token))
            } else {
                KakaoI.sendEvent(Events.FACTORY.newAlarmDeleteFailed(token))
            }
        }
        try {
            // Written even when the map was already empty, so storage then holds an empty list.
            updateAlertStorage()
        } catch (e: Throwable) {
            Timber.tag(TAG).e(e)
        }
    }

    @Handle("Set")
    private fun performSet(body: SetAlarmBody) {
        Timber.tag(TAG).d(body.toString())
        val alarm = Alarm(body, audioMaster)
        val token = alarm.token
        try {
            // An alarm already stored under the same token is cancelled without a stop event.
            alarms.put(token, alarm)?.apply {
                Timber.w("prev alert exists. it will be stop quietly")
                cancel()
            }
            // If scheduling or storing throws, the catch sends the set-failed event and drops the
            // new alarm from the map.
            alarm.schedule(agent, speakerManager)
            updateAlertStorage()
            Timber.tag(TAG).d("token $token, success true")
            KakaoI.sendEvent(Events.FACTORY.newAlarmSetSucceeded(token))
        } catch (e: Exception) {
            Timber.tag(TAG).e(e)
            Timber.tag(TAG).d("token $token, success false")
            KakaoI.sendEvent(Events.FACTORY.newAlarmSetFailed(token))
            alarms.remove(token)
        }
    }

    @Handle("SetRingtone")
    private fun performSetRingtone(body: SetAlarmRingtoneBody) {
        // The block returns null when a ringtone body is already set, so only the first
        // SetRingtone for an alarm takes effect. The elvis warning runs both when no alarm has
        // this token and in that skip case.
        alarms[body.token]?.run {
            val skip = ringtoneBody != null
            if (skip) {
                return@run null
            }
            ringtoneBody = body
            // update ringtone if alarm is playing
            token?.let {
                // The new ringtone is played only while this alarm is playing and its action
                // includes ringtone playback. It is marked last, and its behavior is parsed from
                // the ringtone body's action.
                if (audioMaster.isPlayingAlarm(it) &&
                    arrayOf("All", "RingtoneOnly", "PreviewOnly").contains(alarmBody.action)
                ) {
                    AlarmItem.newCustomRingtoneAlarmItem(this, body)
                        .also { it.isLast = true }
                        .let { audioMaster.playAlarm(it, Player.Behavior.parse(body.action)) }
                }
            }
            return@run true
        } ?: Timber.tag(TAG).w("alarm is not activated ${body.token}")
    }

    @StateProvide("AlarmState")
    private fun provideAlarmState(): AlarmStateBody {
        // Taken under the map's lock so that later filtering does not race with handlers.
        val snapshot = synchronized(alarms) { alarms.values.toList() }
        return AlarmStateBody().also {
            it.setAllAlarms(snapshot.map {
                it.alarmBody
            })

            // The playing alarm counts only while the player reports an ongoing alarm with a
            // non-blank token. Otherwise the latest valid missed alarm is used: with missed alarms
            // at 07:00 and 07:30 and none playing, the 07:30 one is reported. At most one alarm is
            // ever listed as active.
            val playingAlarm = audioMaster.alarmItem
                ?.token?.takeIf { audioMaster.isAlarmOngoing && it.isNotBlank() }
                ?.let { token ->
                    snapshot.firstOrNull { it.token == token }
                }
            val targetAlarm = playingAlarm ?: snapshot.asSequence()
                .filter { it.isValid && it.wasMissed }
                .maxByOrNull { it.zonedDateTime }
            it.setActiveAlarms(targetAlarm?.let { listOf(it.alarmBody) } ?: emptyList())
        }
    }

    private fun updateAlertStorage() {
        // Same shape that loadFromStorage reads back as Array<AlarmBody>.
        val json = JsonUtils.toJson(synchronized(alarms) { alarms.values.map { it.alarmBody } })
        Timber.tag(TAG)
            .d("stored alerts : $json")
        favor.set(KEY_STORAGE_ALERTS, json)
    }

    fun cancelAll() {
        // Cancels every alarm but leaves the map and storage unchanged, unlike dispose.
        synchronized(alarms) { alarms.values.forEach { it.cancel() } }
    }

    override fun dispose() {
        // Removing each alarm also stops one that is playing. The storage write afterwards means
        // the next loadFromStorage finds no alarms if every removal succeeded.
        for (it in alarms.keys.toList()) {
            remove(it)
        }
        try {
            updateAlertStorage()
        } catch (e: Throwable) {
            Timber.tag(TAG).e(e)
        }
    }

    fun onAlarmItemReplaced(item: AlarmItem) {
        val token = item.alarm.token
        // An item that is both first and last sends the started event and then the stopped event.
        if (item.isFirst) {
            KakaoI.sendEvent(Events.FACTORY.newAlarmStarted(token, null, null))
        }
        if (item.isLast) {
            KakaoI.sendEvent(Events.FACTORY.newAlarmStopped(token, "replaced"))
            remove(token)
        }
    }

    fun onProgressChanged(
        item: AlarmItem?,
        lastOffset: Long,
        offset: Long,
        progressInMillis: Long,
        cumulativeRepeatCount: Long,
        cumulativeRepeatProgress: Long
    ) {
        // Progress from a null item is ignored.
        item ?: return

        val alarm = item.alarm
        val playType = item.playType
        val progressReport = item.audioItemReader?.progressReport ?: 0L
        // The report fires once, in the call whose range (lastOffset, offset] contains the
        // reporting point. For a reporting point of 5000, lastOffset 4800 and offset 5100 give
        // 4801 ≤ 5000 ≤ 5100, so it fires. The next call starts at 5100, so it does not fire
        // again.
        if (playType == AlarmManager.PlayType.CustomRingtone &&
            progressReport > 0 &&
            lastOffset + 1 <= progressReport && progressReport <= offset
        ) {
            Timber.tag(TAG).d("notify progress: offset? $offset")
            KakaoI.sendEvent(
                Events.FACTORY.newAlarmRingtoneProgressReport(
                    alarm.token,
                    offset
                )
            )
        }

        Timber.tag(TAG).d("isTimeout ${alarm.isTimeout()}")
        // A timed-out alarm is removed here, which also stops its playback.
        if (alarm.isTimeout()) {
            Timber.i("alarm is timeout ${alarm.token}")
            remove(alarm.token)
        }
    }

    fun onStateChanged(
        player: Player<AlarmItem>,
        alarmItem: AlarmItem,
        newAlarmState: AudioMaster.AlarmState
    ) {
        when (newAlarmState) {
            AudioMaster.AlarmState.PLAYING -> {
                val alarm = alarmItem.alarm
                Timber.tag(TAG).d("item $alarmItem, $alarm")
                // Only the first item of an alarm sends the started event. Its flag is the inverse
                // of hasRingtone. A plain Ringtone item sends no further event.
                if (alarmItem.isFirst) {
                    KakaoI.sendEvent(
                        Events.FACTORY.newAlarmStarted(
                            alarm.token,
                            !alarm.hasRingtone, alarmItem.cause
                        )
                    )
                }
                when (alarmItem.playType) {
                    AlarmManager.PlayType.Announce ->
                        KakaoI.sendEvent(Events.FACTORY.newAlarmAnnounceStarted(alarm.token))
                    AlarmManager.PlayType.CustomRingtone ->
                        KakaoI.sendEvent(
                            Events.FACTORY.newAlarmRingtoneStarted(
                                alarm.token, false,
                                alarmItem.repeatCount
                            )
                        )
                    else -> Timber.tag(TAG).d("skip sendEvent")
                }
                // Speech is stopped whenever an alarm item starts playing.
                audioMaster.stopSpeech("onAlarmStateChanged.PLAYING")
            }

            AudioMaster.AlarmState.FINISHED -> {
                val alarm = alarmItem.alarm
                val playType = alarmItem.playType
                if (playType == AlarmManager.PlayType.Announce) {
                    KakaoI.sendEvent(Events.FACTORY.newAlarmAnnounceFinished(alarm.token))
                }
                // An alarm counts as finished only when no more alarm items are pending. Until
                // then it stays in the map.
                if (!audioMaster.isAlarmOngoing) {
                    if (playType == AlarmManager.PlayType.CustomRingtone) {
                        KakaoI.sendEvent(Events.FACTORY.newAlarmRingtoneStopped(alarm.token))
                    }
                    KakaoI.sendEvent(Events.FACTORY.newAlarmStopped(alarm.token, alarmItem.cause))
                    remove(alarm.token)
                } else {
                    Timber.tag(TAG).d("alarm player queue is not empty")
                }
            }

            AudioMaster.AlarmState.FAILED -> {
                val alarm = alarmItem.alarm
                // A failed custom ringtone falls back to the default ringtone, queued only if the
                // action includes ringtone playback. It reports the failure with the player
                // position and keeps the alarm. Any other failed item ends the alarm.
                if (alarmItem.playType == AlarmManager.PlayType.CustomRingtone) {
                    Timber.tag(TAG)
                        .d("custom ringtone failed, replace default ringtone")
                    if (StringUtils.equalsAny(alarm.alarmBody.action, "All", "RingtoneOnly", "PreviewOnly")) {
                        val defaultRingtoneItem = AlarmItem.newRingtoneItem(alarm)
                        audioMaster.playAlarm(defaultRingtoneItem, Player.Behavior.ENQUEUE)
                    }
                    val errorMessage = MessageBody().apply {
                        type = "INTERNAL_ERROR"
                        // The message holds the dumped exception when there is one, otherwise the
                        // item's cause.
                        message = alarmItem.exception?.let { ThrowableUtils.dump(it) } ?: alarmItem.cause
                    }
                    KakaoI.sendEvent(
                        Events.FACTORY.newAlarmRingtoneFailed(
                            alarmItem.token,
                            player.getPosition().toLong(),
                            alarmItem.cause,
                            errorMessage
                        )
                    )
                } else {
                    remove(alarm.token)
                }
            }

            else -> {}
        }
    }

    /**
     * Returns true only when the token is non-null and an alarm was mapped to it. Any exception is
     * logged and yields false.
     */
    internal fun remove(token: String?) = try {
        val alarm = alarms.remove(token)
        if (token != null && alarm != null) {
            alarm.cancel()
            // Both the player and the state listener are stopped, but only when this token's alarm
            // is the one playing.
            if (audioMaster.isPlayingAlarm(token)) {
                audioMaster.stopAlarm()
                audioMaster.alarmStateListener?.stopAlarm()
            }
            updateAlertStorage()
            true
        } else {
            Timber.tag(TAG).w("Alarm does not exists $token")
            false
        }
    } catch (e: Throwable) {
        Timber.tag(TAG).e(e)
        false
    }

    @Keep
    @Synchronized
    fun setup() {
        Timber.tag(TAG).d("alarm setup")
        try {
            // Invalid alarms are dropped, and storage is rewritten only if something was removed.
            if (synchronized(alarms) { alarms.values.removeAll { !it.isValid } }) updateAlertStorage()

            // Of the missed alarms, only the latest is scheduled, and older missed ones stay in
            // the map unscheduled. Alarms that are not missed are scheduled unless already
            // playing, and a null token excludes an alarm.
            val (alertOffSoon, other) = synchronized(alarms) { alarms.values.partition { it.wasMissed } }
            alertOffSoon.maxByOrNull { it.zonedDateTime }
                ?.schedule(agent, speakerManager)
            other.filter { alarm -> alarm.token?.let { !audioMaster.isPlayingAlarm(it) } ?: false }
                .forEach { it.schedule(agent, speakerManager) }
        } catch (e: Throwable) {
            Timber.tag(TAG).e(e)
        }
    }

    /**
     * Asset locations that subclasses can override to change the bundled sounds.
     */
    open fun getAlarmAnnounceAsset() = "assets:sdk/pu3.mp3"

    open fun getAlarmNoSoundAsset() = "assets:sdk/default_alarm_no_sound.mp3"

    open fun getAlarmRingtoneAsset() = "assets:sdk/alarm_default.mp3"

    open fun getTimerAnnounceAsset() = "assets:sdk/pu7.mp3"

    open fun getTimerRingtoneAsset() = "assets:sdk/timer_default.mp3"
}
