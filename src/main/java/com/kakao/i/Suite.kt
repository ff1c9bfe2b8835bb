/*
 * Builds the assistant's service objects on demand from the injected module and passes components
 * on to the arbitrator. Each property is a lazy value, created on first read and then reused. A
 * property that needs another service reads that service's property, so reading one property can
 * build a chain of others in dependency order. The register and unregister methods build the
 * arbitrator on first call, along with everything it depends on.
 */
package com.kakao.i

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo

import androidx.annotation.Keep

import com.kakao.i.appserver.AppClient
import com.kakao.i.auth.AuthDelegate
import com.kakao.i.auth.AuthManager
import com.kakao.i.council.AlarmManager
import com.kakao.i.council.Arbitrator
import com.kakao.i.council.AudioPlayer
import com.kakao.i.council.CouncilManager
import com.kakao.i.council.PhoneCallManager
import com.kakao.i.council.Speaker
import com.kakao.i.council.SpeechRecognizer
import com.kakao.i.council.SpeechSynthesizer
import com.kakao.i.council.SystemController
import com.kakao.i.council.TemplateManager
import com.kakao.i.http.KakaoIClient
import com.kakao.i.master.AudioMaster
import com.kakao.i.mediasession.IMediaSessionManager
import com.kakao.i.service.Auditorium
import com.kakao.i.service.InstructionManager
import com.kakao.i.service.KakaoIAgent
import com.kakao.i.service.WakeWordDetector
import com.kakao.i.system.Favor
import com.kakao.i.util.SystemInfo

class Suite(
    val context: Context,
    val config: KakaoI.Config,
    val module: com.kakao.i.di.Module
) {

    val auditorium: Auditorium by lazy { module.provideAuditorium() }
    /**
     * Reading agent first builds kakaoIClient and audioMaster, then adds the agent as a listener
     * on wakeupDetector. Until agent is read, the detector has no listener for it.
     */
    val agent: KakaoIAgent by lazy {
        module.provideAgent(kakaoIClient, audioMaster).also {
            wakeupDetector.addListener(it)
        }
    }
    val systemManager: com.kakao.i.council.System by lazy { module.provideSystemManager(context, kakaoIClient, audioMaster) }
    val systemController: SystemController by lazy { module.provideSystemController(kakaoIClient) }
    /**
     * Unlike its neighbours, this one is built directly rather than through the module, but it
     * still shares the same systemController instance.
     */
    val councilManager: CouncilManager by lazy { CouncilManager(systemController) }
    val alarmManager: AlarmManager by lazy { module.provideAlertManager(audioMaster, agent, favor, speakerManager) }
    val audioPlayer: AudioPlayer by lazy { module.provideAudioPlayer(audioMaster, kakaoIClient) }
    val speechSynthesizer: SpeechSynthesizer by lazy { module.provideSpeechSynthesizer(audioMaster, agent) }
    val speechRecognizer: SpeechRecognizer by lazy { module.provideSpeechRecognizer(context, agent, audioMaster) }
    val instructionManager: InstructionManager by lazy { module.provideInstructionManager(audioPlayer, speechRecognizer, speechSynthesizer) }
    /**
     * The first read builds most of the graph. For example, speechRecognizer needs agent, which in
     * turn builds kakaoIClient, audioMaster and wakeupDetector. The instruction handlers are
     * requested from the module only once, because the arbitrator itself is built once.
     */
    val arbitrator: Arbitrator by lazy {
        module.provideArbitrator(
            speechRecognizer, speechSynthesizer, systemManager, systemController,
            alarmManager, speakerManager, audioPlayer, templateManager, phoneCallManager,
            module.provideInstructionHandlers(context)
        )
    }
    val kakaoIClient: KakaoIClient by lazy { module.provideKakaoIClient(context, audioMaster, config) }
    val appClient: AppClient by lazy { module.provideAppClient(context, config) }
    val audioMaster: AudioMaster by lazy { module.provideAudioMaster(context, config) }
    val speakerManager: Speaker by lazy { module.provideSpeakerManager(context) }
    val wakeupDetector: WakeWordDetector by lazy { module.provideWakeupDetector(context) }
    /**
     * The anonymous-auth flag comes from KakaoI.getConfig(), not from the config passed to this
     * Suite, so the two configs can disagree.
     */
    val kakaoIAuth: KakaoIAuth by lazy { if (KakaoI.getConfig().useAnonymousAuth) AuthDelegate() else module.provideKakaoIAuth() }
    val systemInfo: SystemInfo by lazy { module.provideSystemInfo() }
    val favor: Favor by lazy { module.provideFavor(context) }
    val templateManager: TemplateManager by lazy { module.provideTemplateHandler(context) }
    val phoneCallManager: PhoneCallManager by lazy { module.providePhoneCallManager(context) }
    val packageInfo: PackageInfo by lazy { module.providePackageInfo(context) }
    val mediaSessionManager: IMediaSessionManager by lazy { module.provideMediaSessionManager(context) }
    val connectServerClient: AppClient by lazy { module.provideConnectServerClient(context, config) }
    /**
     * This is null unless anonymous auth is on. In that case it wraps the same kakaoIAuth
     * instance, which is then an AuthDelegate.
     */
    val authManager: AuthManager? by lazy { if (KakaoI.getConfig().useAnonymousAuth) AuthManager(kakaoIAuth) else null }

    fun isAudioRouteActive(audioRoute: String): Boolean = module.isAudioRouteActive(audioRoute)

    fun newSettingActivityIntent(): Intent = module.provideSettingActivityIntent(context)

    @Keep
    fun register(vararg components: Any) {
        // All components are forwarded to the arbitrator together in a single vararg call.
        arbitrator.register(*components)
    }

    @Keep
    fun registerInternal(vararg component: Any) {
        arbitrator.registerInternal(*component)
    }

    @Keep
    fun unregister(vararg components: Any) {
        // Each component is removed with its own call, one at a time. An empty call does nothing
        // except build the arbitrator on first use.
        components.forEach {
            arbitrator.unregister(it)
        }
    }
}
