/*
 * A factory with one provide method per SDK component; each builds a default instance from the
 * dependencies passed in, and most are open so a subclass can replace a single piece. Shared
 * pieces such as AudioMaster, KakaoIClient and KakaoIAgent must be built before the providers that
 * take them as arguments. provideArbitrator then joins the components by registering each one with
 * an Arbitrator built around System. Phone-call and template handling default to no-op classes,
 * and the default auth returns fixed placeholder values.
 */
package com.kakao.i.di

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import androidx.annotation.Keep

import com.kakao.i.KakaoI
import com.kakao.i.KakaoIAuth
import com.kakao.i.app.SdkSettingActivity
import com.kakao.i.appserver.AppClient
import com.kakao.i.council.AlarmManager
import com.kakao.i.council.Arbitrator
import com.kakao.i.council.AudioPlayer
import com.kakao.i.council.NoOpPhoneCallManager
import com.kakao.i.council.NoOpTemplateManager
import com.kakao.i.council.PhoneCallManager
import com.kakao.i.council.Speaker
import com.kakao.i.council.SpeechRecognizer
import com.kakao.i.council.SpeechSynthesizer
import com.kakao.i.council.System
import com.kakao.i.council.SystemController
import com.kakao.i.council.TemplateManager
import com.kakao.i.http.KakaoIClient
import com.kakao.i.iot.IoT
import com.kakao.i.iot.IoTController
import com.kakao.i.master.AudioMaster
import com.kakao.i.mediasession.IMediaSessionManager
import com.kakao.i.mediasession.MediaSessionManager
import com.kakao.i.service.Auditorium
import com.kakao.i.service.DetectorImpl
import com.kakao.i.service.InstructionManager
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.service.WakeUpSoundEffect
import com.kakao.i.service.WakeWordDetector
import com.kakao.i.system.Favor
import com.kakao.i.system.SdkFavor
import com.kakao.i.util.SystemInfo

@Keep
open class Module {

    open fun provideKakaoIClient(
        context: Context,
        audioMaster: AudioMaster,
        config: KakaoI.Config
    ): KakaoIClient {
        return KakaoIClient(context, config)
    }

    /**
     * Reads this app's own package info with flags 0. A NameNotFoundException is rethrown as an
     * Error, so handlers that only catch Exception do not catch it.
     */
    open fun providePackageInfo(context: Context): PackageInfo {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            throw Error("WTF", e)
        }
    }

    /**
     * Not open, so a subclass cannot change how AudioMaster is built.
     */
    fun provideAudioMaster(context: Context, config: KakaoI.Config): AudioMaster {
        return AudioMaster(context, config)
    }

    /**
     * Built the same way as provideConnectServerClient. Only the base URL differs: this one uses
     * appServerUrl.
     */
    open fun provideAppClient(context: Context, config: KakaoI.Config): AppClient {
        return AppClient
            .Builder(context, config.appServerUrl)
            .build()
    }

    open fun provideConnectServerClient(context: Context, config: KakaoI.Config): AppClient {
        return AppClient
            .Builder(context, config.connectServerUrl)
            .build()
    }

    open fun provideAudioPlayer(
        audioMaster: AudioMaster,
        kakaoIClient: KakaoIClient
    ): AudioPlayer {
        return AudioPlayer(audioMaster, kakaoIClient)
    }

    open fun provideInstructionManager(
        audioPlayer: AudioPlayer,
        speechRecognizer: SpeechRecognizer,
        speechSynthesizer: SpeechSynthesizer
    ): InstructionManager {
        return InstructionManager(audioPlayer, speechRecognizer, speechSynthesizer)
    }

    /**
     * Empty by default. provideArbitrator takes a list of the same type and registers each element
     * after the built-in components.
     */
    open fun provideInstructionHandlers(context: Context): List<Any> {
        return emptyList()
    }

    open fun provideSystemInfo(): SystemInfo {
        return SystemInfo()
    }

    open fun provideSystemController(kakaoIClient: KakaoIClient): SystemController {
        return SystemController(kakaoIClient)
    }

    open fun provideSystemManager(
        context: Context,
        kakaoIClient: KakaoIClient,
        audioMaster: AudioMaster
    ): System {
        return System(context, kakaoIClient, audioMaster)
    }

    /**
     * Needs the agent, favor and Speaker, so these must be created before the AlarmManager.
     */
    open fun provideAlertManager(
        audioMaster: AudioMaster,
        agent: KakaoIAgent,
        favor: Favor,
        speakerManager: Speaker
    ): AlarmManager {
        return AlarmManager(audioMaster, agent, favor, speakerManager)
    }

    open fun provideFavor(context: Context): Favor {
        return SdkFavor(context)
    }

    open fun provideAgent(
        client: KakaoIClient,
        audioMaster: AudioMaster
    ): KakaoIAgent {
        return KakaoIAgent(client, audioMaster).apply {
            wakeUpSoundEffect = WakeUpSoundEffect()
            // The HFP wake-up effect is built with the argument 0, while the normal effect uses
            // the default constructor.
            hfpWakeUpSoundEffect = WakeUpSoundEffect(0)
        }
    }

    open fun provideSpeechSynthesizer(
        audioMaster: AudioMaster,
        agent: KakaoIAgent
    ): SpeechSynthesizer {
        return SpeechSynthesizer(audioMaster, agent)
    }

    open fun provideSpeechRecognizer(
        context: Context,
        agent: KakaoIAgent,
        audioMaster: AudioMaster
    ): SpeechRecognizer {
        return SpeechRecognizer(context, agent, audioMaster)
    }

    open fun provideSpeakerManager(context: Context): Speaker {
        return Speaker(context)
    }

    open fun provideAuditorium(): Auditorium {
        return Auditorium()
    }

    /**
     * Not open. Registration order is fixed: the nine injected components first, then the IoT and
     * IoTController objects, which are referenced directly rather than passed in, and then the
     * extra handlers. For example, two instruction handlers give 11 + 2 = 13 register calls.
     * System is used both as the constructor argument and as a registered component.
     */
    fun provideArbitrator(
        speechRecognizer: SpeechRecognizer,
        speechSynthesizer: SpeechSynthesizer,
        system: System,
        systemController: SystemController,
        alarmManager: AlarmManager,
        speakerManager: Speaker,
        audioPlayer: AudioPlayer,
        templateManagerManager: TemplateManager,
        phoneCallManager: PhoneCallManager,
        instructionHandlers: List<Any>
    ): Arbitrator {
        return Arbitrator(system).apply {
            register(speechRecognizer)
            register(speechSynthesizer)
            register(system)
            register(systemController)
            register(alarmManager)
            register(speakerManager)
            register(audioPlayer)
            register(templateManagerManager)
            register(phoneCallManager)
            register(IoT)
            register(IoTController)
            instructionHandlers.forEach(this::register)
        }
    }

    /**
     * By default every audio route is reported as inactive.
     */
    open fun isAudioRouteActive(audioRoute: String): Boolean {
        return false
    }

    /**
     * Not open. It wraps the detector returned by DetectorImpl.create.
     */
    fun provideWakeupDetector(context: Context): WakeWordDetector {
        return WakeWordDetector(DetectorImpl.create(context))
    }

    @Keep
    open fun provideSettingActivityIntent(context: Context): Intent {
        return SdkSettingActivity.newIntent(context)
    }

    /**
     * An anonymous object with fixed values: app user id 0L and empty access and refresh tokens.
     * Override this to supply other credentials.
     */
    open fun provideKakaoIAuth(): KakaoIAuth {
        return object : KakaoIAuth {
            override fun getAppUserId(): Long = 0L
            override fun getAccessToken(): String = ""
            override fun getRefreshToken(): String = ""
        }
    }

    @Keep
    open fun providePhoneCallManager(context: Context): PhoneCallManager {
        return NoOpPhoneCallManager(context)
    }

    /**
     * The default is NoOpTemplateManager, whose handlers are inherited from TemplateManager.
     */
    @Keep
    open fun provideTemplateHandler(context: Context): TemplateManager {
        return NoOpTemplateManager(context)
    }

    @Keep
    open fun provideMediaSessionManager(context: Context): IMediaSessionManager {
        return MediaSessionManager(context)
    }
}
