/*
 * Turns an Alarm into a playable Item with one of three subtypes: a built-in looping ringtone, a
 * spoken announcement, or a looping custom ringtone taken from a SetAlarmRingtoneBody. The base
 * constructor is private, so callers can get instances only from the companion factories. Each
 * factory resolves the audio URI from the alarm's type and action, or from the ringtone body's
 * audio item URL. The two ringtone subtypes implement Cloneable so that copy() can duplicate them,
 * while announcements cannot be copied.
 */
package com.kakao.i.council

import androidx.annotation.Keep
import com.kakao.i.KakaoI
import com.kakao.i.master.Item
import com.kakao.i.message.AudioItem
import com.kakao.i.message.AudioItemReader
import com.kakao.i.message.SetAlarmRingtoneBody
import com.kakao.i.util.StringUtils
import java.lang.reflect.InvocationTargetException

@Keep
abstract class AlarmItem private constructor(
    uri: String,
    token: String?,
    audioItem: AudioItem?,
    val alarm: Alarm,
    val playType: AlarmManager.PlayType
) : Item(uri, token, null, null, false, audioItem) {
    /**
     * repeatCount, isFirst and isLast are mutable per-instance state that callers set after
     * construction; copy() does not carry them over.
     */
    var repeatCount = 0
    var isFirst = false
    var isLast = false
    protected var isLooping = false

    /**
     * Calls clone() through reflection on Cloneable subtypes and returns null for any other
     * subtype, such as the announcement. Reflection failures become RuntimeException, and an
     * exception thrown inside clone() is rethrown with its own cause. Both clone() implementations
     * build a new item from the constructor, so the copy starts with repeatCount 0 and both flags
     * false.
     */
    internal fun copy(): AlarmItem? {
        if (this is Cloneable) {
            try {
                return this.javaClass.getMethod("clone").invoke(this) as AlarmItem
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cloneable type " + this.javaClass.name + " has no clone method", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot clone Cloneable type " + this.javaClass.name, e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Exception cloning Cloneable type " + this.javaClass.name, e.cause)
            }
        }
        return null
    }

    private class RingtoneAlarmItem(alarm: Alarm) : AlarmItem(getRingtone(alarm), alarm.token, null, alarm, AlarmManager.PlayType.Ringtone), Cloneable {
        init {
            // Both built-in and custom ringtones loop, while announcements keep the default of
            // false.
            isLooping = true
        }

        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            if (RingtoneAlarmItem::class.java != RingtoneAlarmItem::class.java) {
                throw CloneNotSupportedException("clone() should be overridden.")
            }
            return RingtoneAlarmItem(alarm)
        }

        override val audioType: String
            get() = "music"
    }

    private class AnnouncementAlarmItem(alarm: Alarm) : AlarmItem(getAnnouncementUri(alarm), alarm.token, null, alarm, AlarmManager.PlayType.Announce) {
        override fun createAudioItemReader(audioItem: AudioItem): AudioItemReader {
            // The gain is changed only when this announcement resolved to the no-sound asset
            // (compared ignoring case), which happens for the RingtoneOnly, PreviewOnly and
            // NoAction actions. Any other announcement keeps the gain already on its audio item.
            if (StringUtils.equalsIgnoreCase(uri, KakaoI.getSuite().alarmManager.getAlarmNoSoundAsset())) {
                audioItem.gain = -1.0
            }
            return AudioItemReader(audioItem)
        }

        override val audioType: String
            get() = "speak"
    }

    /**
     * The URL, token and audio item all come from the ringtone body, not from the alarm, so the
     * alarm's own token is not used here.
     */
    private class CustomRingtoneAlarmItem(alarm: Alarm, val ringtoneBody: SetAlarmRingtoneBody) : AlarmItem(ringtoneBody.audioItem.url, ringtoneBody.token, ringtoneBody.audioItem, alarm, AlarmManager.PlayType.CustomRingtone), Cloneable {
        init {
            isLooping = true
        }

        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any {
            if (CustomRingtoneAlarmItem::class.java != CustomRingtoneAlarmItem::class.java) {
                throw CloneNotSupportedException("clone() should be overridden.")
            }
            return CustomRingtoneAlarmItem(alarm, ringtoneBody)
        }

        override val audioType: String
            get() = "music"
    }

    companion object {
        @JvmStatic
        fun newAnnouncementItem(alarm: Alarm): AlarmItem {
            return AnnouncementAlarmItem(alarm)
        }

        @JvmStatic
        fun newRingtoneItem(alarm: Alarm): AlarmItem {
            return RingtoneAlarmItem(alarm)
        }

        @JvmStatic
        fun newCustomRingtoneAlarmItem(alarm: Alarm, body: SetAlarmRingtoneBody): AlarmItem {
            return CustomRingtoneAlarmItem(alarm, body)
        }

        private fun getRingtone(alarm: Alarm): String {
            // A type of "timer" in any letter case selects the timer ringtone, and every other
            // type falls back to the alarm ringtone.
            return if (StringUtils.equalsIgnoreCase(alarm.getType(), "timer")) {
                KakaoI.getSuite().alarmManager.getTimerRingtoneAsset()
            } else KakaoI.getSuite().alarmManager.getAlarmRingtoneAsset()
        }

        private fun getAnnouncementUri(alarm: Alarm): String {
            // The action is checked before the type. For example, a timer whose action is NoAction
            // gets the no-sound asset, not the timer announcement.
            return if (StringUtils.equalsAny(alarm.alarmBody.action, "RingtoneOnly", "PreviewOnly", "NoAction")) {
                KakaoI.getSuite().alarmManager.getAlarmNoSoundAsset()
            } else if (StringUtils.equalsIgnoreCase(alarm.getType(), "timer")) {
                KakaoI.getSuite().alarmManager.getTimerAnnounceAsset()
            } else KakaoI.getSuite().alarmManager.getAlarmAnnounceAsset()
        }
    }
}
