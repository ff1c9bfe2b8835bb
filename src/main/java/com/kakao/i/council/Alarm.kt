/*
 * Schedules one alarm described by an AlarmBody and plays it through AudioMaster when its time
 * comes. schedule() chains two delays on a shared single-thread scheduler: it wakes a random 1 to
 * 10 seconds early to send a pending notification, then waits out the remaining time before
 * building the announcement and ringtone items and handing them to startPlay. startPlay picks what
 * to queue from the body's action, then starts a volume ramp that raises the speaker level step by
 * step and restores the saved level once the alarm ends. The disposable kept between schedule and
 * cancel is what marks the alarm as scheduled.
 */
package com.kakao.i.council

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.concurrent.ExceptionHandleExecutors
import com.kakao.i.master.AudioMaster
import com.kakao.i.master.Player
import com.kakao.i.message.AlarmBody
import com.kakao.i.message.Events
import com.kakao.i.message.SetAlarmRingtoneBody
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.util.Moment
import com.kakao.i.util.ThreadUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.observables.ConnectableObservable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber
import java.lang.System
import java.util.concurrent.TimeUnit
import kotlin.random.Random

@Keep
class Alarm(val alarmBody: AlarmBody, val audioMaster: AudioMaster) {
    /**
     * Parsed on first access; isValid tests for a null or blank time before reading it.
     */
    internal val zonedDateTime: ZonedDateTime by lazy { ZonedDateTime.parse(alarmBody.time, DateTimeFormatter.ISO_OFFSET_DATE_TIME) }
    /**
     * Non-null and not disposed while a schedule is pending; isScheduled and cancel rely on it.
     */
    private var disposable: Disposable? = null
    /**
     * Set when playback starts; isTimeout measures elapsed play time from here.
     */
    private var startTime = Moment.UNDEFINED
    /**
     * When set, schedule plays a custom ringtone item built from it instead of the default
     * ringtone.
     */
    internal var ringtoneBody: SetAlarmRingtoneBody? = null

    init {
        Timber.tag(TAG).d(alarmBody.toString())
    }

    val token: String?
        get() = alarmBody.token

    fun getType(): CharSequence? {
        return alarmBody.type
    }

    internal val hasRingtone: Boolean
        get() = ringtoneBody != null

    /**
     * Emits its first tick after 1 second and then every 15 seconds, ending as soon as this token
     * is no longer the playing alarm or the speaker reaches its alarm maximum. Published so the
     * raise and restore subscribers in volumeUpSlightly share one timer that starts only at
     * connect().
     */
    private fun createTimeCheckObservable(token: String, alarmSpeaker: Speaker): ConnectableObservable<Long> {
        return Observable.interval(1, 15, TimeUnit.SECONDS)
            .takeWhile {
                audioMaster.isPlayingAlarm(token)
                        && alarmSpeaker.volumeLevel < alarmSpeaker.alarmMaxVolumeLevel
            }
            .publish()
    }


    private fun getDelay(zonedDateTime: ZonedDateTime): Long {
        // A time already past gives 0, so the delays in schedule fire at once.
        val delay = zonedDateTime.toInstant().toEpochMilli() - System.currentTimeMillis()
        return delay.coerceAtLeast(0L)
    }

    // 현재 시간 기준으로 알람이 실패한 알람으로 파악되는지를 확인. 예를 들어 현재시간이 3시20분인데 알람이 3시에 울리기로 예약한 알람은 실패한 알람으로 파악됨
    internal val wasMissed: Boolean
        get() = zonedDateTime.isBefore(ZonedDateTime.now())

    /**
     * True once playback has run at least fixedTimeout ms since startTime; with a playTimeout of
     * zero or less the 600,000 ms default applies.
     */
    internal fun isTimeout(): Boolean {
        Timber.tag(TAG).d("timeout ${fixedTimeout}, elapsed ${startTime.elapsedMillis()}")
        return startTime.elapsedMillis() >= fixedTimeout
    }

    internal val isValid: Boolean
        get() {
            // fixedExpire is in milliseconds and is cut to whole minutes, so an expire of 90,000
            // ms allows one minute of lateness.
            return if (alarmBody.time == null || alarmBody.time.isBlank()) false else {
                !zonedDateTime.isBefore(ZonedDateTime.now().minusMinutes(fixedExpire / 60000L))  // 알람 예정 시각 기준으로 만료 시간이 지나지 않았을때만 유효
            }
        }


    /**
     * Falls back to DEFAULT_EXPIRATION_TIME when the body gives zero or a negative expire.
     */
    private val fixedExpire: Long
        get() = if (alarmBody.expire <= 0) DEFAULT_EXPIRATION_TIME else alarmBody.expire


    private val fixedTimeout: Long
        get() = if (alarmBody.playTimeout <= 0) DEFAULT_PLAY_TIMEOUT else alarmBody.playTimeout


    private fun isScheduled(): Boolean {
        return disposable != null && !disposable!!.isDisposed
    }

    /**
     * An expired alarm only stops its own playing copy, and a second call is ignored while a
     * schedule is still pending.
     */
    internal fun schedule(agent: KakaoIAgent, speakerManager: Speaker) {
        if (!isValid) {                // 인스턴스가 만료되어 있는 경우
            Timber.tag(TAG).d("alarm is not valid. ${alarmBody.token}")
            alarmBody.token?.let {
                if (audioMaster.isPlayingAlarm(it)) {
                    audioMaster.stopAlarm()        // 알람이 재생중인 경우라면 재생중지
                }
            }
            return
        }
        if (isScheduled()) {
            Timber.tag(TAG).w("alarm is already scheduled. $this")
            return
        }
        // 1~10초 사이의 임의 시간만큼 먼저 깨어남
        val randomDelay = Random.nextLong(TimeUnit.SECONDS.toMillis(1), TimeUnit.SECONDS.toMillis(10))
        // Example: an alarm 60,000 ms away with randomDelay 4,000 wakes at 56,000 ms, sends the
        // pending event, then the second delay recomputes about 4,000 ms from the clock rather
        // than reusing randomDelay.
        var pendingDelay = (getDelay(zonedDateTime) - randomDelay).coerceAtLeast(0L)
        Timber.tag(TAG).i("prepareAlarm. pendingDelay: $pendingDelay")

        disposable = Single.just(this)
            .observeOn(scheduler)
            .delay(pendingDelay, TimeUnit.MILLISECONDS, scheduler)
            .doOnSuccess { KakaoI.sendEvent(Events.FACTORY.newAlarmNotifyPending(token)) }
            .flatMap {
                // PreviewOnly does not wait for the alarm time; it plays one second after the
                // pending event.
                if (alarmBody.action != "PreviewOnly") {
                    Timber.tag(TAG).d("getDelay : ${getDelay(zonedDateTime)}")
                    Single.just(it).delay(getDelay(zonedDateTime), TimeUnit.MILLISECONDS, scheduler)
                } else {
                    Single.just(it).delay(1 * 1000, TimeUnit.MILLISECONDS, scheduler)
                }
            }
            .subscribeBy(onError = { t -> Timber.tag(TAG).e(t) }
            ) { _ ->
                Timber.tag(TAG).i("startAlarm.")
                // Recorded before playback so isTimeout counts from the moment the alarm starts.
                startTime = Moment.current()
                val ttsAlarmItem = AlarmItem.newAnnouncementItem(this)

                val alarmItem =
                    ringtoneBody?.let { AlarmItem.newCustomRingtoneAlarmItem(this, it) }
                        ?: AlarmItem.newRingtoneItem(this)
                startPlay(agent, speakerManager, ttsAlarmItem, alarmItem)
            }
        Timber.tag(TAG).d("alert $token")
    }

    private fun startPlay(
        kakaoIAgent: KakaoIAgent,
        alarmSpeaker: Speaker,
        announcementItem: AlarmItem,
        alarmItem: AlarmItem
    ) {
        val alarmToken = this.token
        if (alarmToken == null) {
            Timber.tag(TAG).e("token is null")
            return
        }
        Timber.tag(TAG).d("token $alarmToken")
        val action = alarmBody.action
        // NoAction never plays audio: it reports started and stopped back to back and drops the
        // alarm from the suite's alarm manager.
        if (action == "NoAction") {
            KakaoI.sendEvent(Events.FACTORY.newAlarmStarted(alarmToken, null, null))
            KakaoI.sendEvent(Events.FACTORY.newAlarmStopped(alarmToken, null))
            KakaoI.getSuite().alarmManager.remove(alarmToken)
        } else {
            // Stops any alarm already playing and cancels a pending expect-speech so this alarm
            // takes the audio.
            audioMaster.stopAlarm()
            if (kakaoIAgent.isExpectSpeechPending()) {
                Timber.d("The expect speech is canceled because an alarm must be activated.")
                kakaoIAgent.cancelPendingExpectSpeech()
            }

            alarmSpeaker.setPreferredVolumeIfNeeded()

            // REPLACE_ALL clears what the player holds; for All the ringtone is then queued behind
            // the announcement, and isFirst/isLast mark the two ends of the sequence.
            when (action) {
                "All" -> {
                    announcementItem.isFirst = true
                    alarmItem.isLast = true
                    audioMaster.playAlarm(announcementItem, Player.Behavior.REPLACE_ALL)
                    audioMaster.playAlarm(alarmItem, Player.Behavior.ENQUEUE)
                    audioMaster.alarmStateListener?.startAlarm(alarmItem)
                }

                "AnnounceOnly" -> {
                    announcementItem.isFirst = true
                    announcementItem.isLast = true
                    audioMaster.playAlarm(announcementItem, Player.Behavior.REPLACE_ALL)
                }

                "RingtoneOnly", "PreviewOnly" -> {
                    alarmItem.isFirst = true
                    alarmItem.isLast = true
                    audioMaster.playAlarm(alarmItem, Player.Behavior.REPLACE_ALL)
                    audioMaster.alarmStateListener?.startAlarm(alarmItem)
                }
            }

            volumeUpSlightly(alarmSpeaker)
        }
    }

    private fun volumeUpSlightly(alarmSpeaker: Speaker) {
        val token = this.token
        if (token == null) {
            Timber.tag(TAG).e("token is null")
            return
        }

        // The level before ramping is kept so it can be put back when the alarm ends.
        val savedVolume = alarmSpeaker.volumeLevel
        if (savedVolume < alarmSpeaker.alarmMaxVolumeLevel) {
            Timber.tag(TAG).d("save volume : $savedVolume")
            val observable = createTimeCheckObservable(token, alarmSpeaker)
            // The tick at 1 second is skipped, so raises come at about 16, 31 and 46 seconds, one
            // level each.
            observable.skip(1)
                .subscribe(
                    {
                        Timber.tag(TAG).d("raise volume : ${alarmSpeaker.volumeLevel + 1}")
                        alarmSpeaker.setVolumeLevel(alarmSpeaker.volumeLevel + 1)
                    }, { e ->
                        Timber.tag(TAG).e(e)
                    })


            // The first tick starts a 100 ms poll that completes once the alarm neither plays this
            // token nor is ongoing, then restores savedVolume; if the timed stream ends without a
            // first tick, the restore runs right away.
            observable.firstElement()
                .flatMapObservable { return@flatMapObservable Observable.interval(100, 100, TimeUnit.MILLISECONDS) }
                .takeWhile { return@takeWhile audioMaster.isPlayingAlarm(token) || audioMaster.isAlarmOngoing }
                .ignoreElements()
                .subscribe({
                    Timber.tag(TAG).d("restore volume : $savedVolume")
                    if (alarmSpeaker.volumeLevel != savedVolume) {
                        alarmSpeaker.setVolumeLevel(savedVolume)
                    }
                }, { e -> Timber.tag(TAG).e(e) })

            // Connecting after both subscriptions lets each of them see every tick from the start.
            observable.connect()
        }
    }

    /**
     * Disposing stops only a pending schedule; audio already handed to AudioMaster is not touched
     * here.
     */
    internal fun cancel() {
        Timber.tag(TAG).w("stop $this")
        if (!isScheduled()) {
            Timber.tag(TAG).w("alarm is not scheduled $this")
        }
        disposable?.dispose()
        disposable = null
    }

    override fun toString(): String {
        return "Alarm{actionType=" + alarmBody.action +
                ", startTime=" + startTime +
                ", alarmBody=" + alarmBody + "}"
    }

    companion object {
        private const val TAG = "Alarm"
        private const val DEFAULT_EXPIRATION_TIME = 0x1B7740L
        private const val DEFAULT_PLAY_TIMEOUT = 600000L
        private const val DOWNLOAD_TIME_MILLIS = 1000L

        /**
         * One thread shared by every Alarm instance, so all alarm delays and start handling run in
         * order on it.
         */
        private val scheduler = Schedulers.from(
            ExceptionHandleExecutors.newSingleThreadScheduledExecutor(
                ThreadUtils.newFactory("alarms")
            )
        )
    }

}
