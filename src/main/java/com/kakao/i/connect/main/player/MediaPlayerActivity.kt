/*
 * Drives the player screen from a media session reached through MediaPlayerViewDelegator. In
 * onCreate, the delegator's metadata, button-state, progress and release callbacks are set before
 * initialize(); they feed onMetadata, onButtonState and onProgress, and release finishes the
 * screen. For a Melon source, the first button update starts an account chain whose result picks a
 * MelonSettingBinder for the Melon shortcut. While the state is playing, a one-second timer
 * carries the position forward between session reports. Clicks are reported through trackClick
 * with small event objects, RxBus delivers FinishEvent, and onDestroy unregisters from RxBus and
 * releases the delegator.
 */
package com.kakao.i.connect.main.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.SeekBar
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelLazy
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.response.MetaApplicationTypeResult
import com.kakao.i.connect.base.KakaoIBaseActivity
import com.kakao.i.connect.databinding.ActivityMediaPlayerBinding
import com.kakao.i.connect.main.FinishEvent
import com.kakao.i.connect.main.MelonGuideDialogFragment
import com.kakao.i.connect.service.AccountLinkUtils
import com.kakao.i.connect.service.MelonUtils
import com.kakao.i.connect.service.inhouse.DeviceServiceSettingBaseActivity
import com.kakao.i.connect.service.inhouse.DeviceType
import com.kakao.i.connect.service.inhouse.MelonSettingActivity
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.util.millisToReadableTime
import com.kakao.i.extension.visible
import com.kakao.i.sdk.agent.ui.MiniVoiceAgentFragment
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * True only for the exact string SHOW_CONTENT_LIST; a null receiver gives false rather than
 * throwing.
 */
fun String?.isContentsList(): Boolean {
  return this == "SHOW_CONTENT_LIST"
}

/**
 * Exact, case-sensitive match, so "Melon" and null both give false.
 */
fun String?.isMelonSource(): Boolean {
  return this == "melon"
}

/**
 * The full-screen player of the shared media session: cover, title and singer, seek bar and
 * transport buttons, the Melon setting shortcut, the contents list or plugin shortcut of the
 * playing bot, and the mic with its mini voice agent. The screen closes when the session ends.
 */
class MediaPlayerActivity : KakaoIBaseActivity(), MiniVoiceAgentFragment.Listener {

    /**
     * Set in onCreate before any listener is registered; reading it earlier throws
     * UninitializedPropertyAccessException. MelonSettingBinder and MediaPlayerCoverTarget reach
     * views through it, so it is not private.
     */
    lateinit var binding: ActivityMediaPlayerBinding

    /**
     * Built once, on first access, so the driving-mode check in MediaPlayerTiaraPage reflects the
     * mode at that moment and not later changes.
     */
    override val tiaraPage: Tiara.Event by lazy(MediaPlayerTiaraPage)

    /**
     * Resolved on first use; the cast throws if the layout has no fragment with id
     * miniAgentFragment or it is of another type.
     */
    val miniVoiceAgentFragment: MiniVoiceAgentFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.miniAgentFragment) as MiniVoiceAgentFragment
    }

    /**
     * Uses this activity's own ViewModelStore and default factory, and its default creation extras
     * because the extras producer is null, so the model is kept across configuration changes.
     */
    private val viewModel: MediaPlayerViewModel by ViewModelLazy(
        MediaPlayerViewModel::class,
        MediaPlayerViewModelStore(this),
        MediaPlayerViewModelFactory(this),
        MediaPlayerViewModelCreationExtras(null, this)
    )

    /**
     * Its callbacks are set and initialize() is called in onCreate; release() is called in
     * onDestroy.
     */
    private val delegator = MediaPlayerViewDelegator(this)

    /**
     * Held here because Picasso keeps only a weak reference to its target.
     */
    private var coverTarget: MediaPlayerCoverTarget? = null

    /**
     * Non-null only while the tick runs; stopProgressTimer disposes and clears it so
     * startProgressTimer can begin a new one.
     */
    private var progressTimer: Disposable? = null

    /**
     * Never reset to null once set, so onButtonState starts the Melon fetch at most once per
     * activity.
     */
    private var melonAccountDisposable: Disposable? = null

    /**
     * The bot, source and list mode of the last contents request; PageMetaUpdate compares the
     * playing item's against them.
     */
    var lastBotId: String? = null
    var lastSourceId: String? = null
    var lastIsContentsList: Boolean = false

    /**
     * What the Melon shortcut does, by the state of the user's Melon account.
     */
    sealed class MelonSettingBinder(
        protected val activity: MediaPlayerActivity,
        private val track: (Tiara.Event) -> Unit
    ) {
        /**
         * The state's action, run after the click has been reported.
         */
        abstract fun onClick()

        /**
         * Every click first reports this binder's event, then runs onClick.
         */
        fun bind() {
            activity.binding.ivMelonSetting.onClick {
                activity.trackClick(track)
                onClick()
            }
        }

        /** No Melon account linked: Melon settings, where the user logs in. */
        class NotLogin(activity: MediaPlayerActivity) : MelonSettingBinder(activity, NotLoginOnClick) {
            override fun onClick() {
                activity.startMelonSettingActivity()
            }
        }

        /** Linked, but without a usable voucher. */
        class LoginWithoutTicket(activity: MediaPlayerActivity) :
            MelonSettingBinder(activity, LoginWithoutTicketOnClick) {
            override fun onClick() {
                MelonUtils.onClickBuyVoucher(activity)
            }
        }

        /**
         * Linked, with a usable voucher and Melon on for this app: opens Melon settings like
         * NotLogin, but reports a different event.
         */
        class LoginWithTicket(activity: MediaPlayerActivity) :
            MelonSettingBinder(activity, LoginWithTicketOnClick) {
            override fun onClick() {
                activity.startMelonSettingActivity()
            }
        }

        /** Linked with a voucher, but Melon is not turned on for this app. */
        class MelonSettingDisabled(
            activity: MediaPlayerActivity,
            private val metaApplicationType: MetaApplicationTypeResult
        ) : MelonSettingBinder(activity, LoginWithTicketOnClick) {
            /**
             * Opens the device service setting screen for melon on this meta app; a missing name
             * or display name is passed as an empty string. Its click is reported with the
             * LoginWithTicket event.
             */
            override fun onClick() {
                activity.startActivity(
                    DeviceServiceSettingBaseActivity.newIntent(
                        activity,
                        "melon",
                        metaApplicationType.name.orEmpty(),
                        metaApplicationType.displayName.orEmpty(),
                        DeviceType.META_APP
                    )
                )
            }
        }
    }

    /**
     * True only for a contents-list request whose source is exactly melon;
     * MediaPlayerContentsListAction uses it to open the list by URL without a title.
     */
    fun isMelonPlayList(source: String, isContentList: Boolean): Boolean {
        return isContentList && source.isMelonSource()
    }

    fun startMelonSettingActivity() {
        startActivity(MelonSettingActivity.newIntent(this))
    }

    /**
     * Asks for the contents of the playing bot; the answer sets the contents list and plugin
     * shortcuts.
     */
    fun requestDomainAgentContents(botId: String, source: String?, isContentsList: Boolean) {
        // Each call attaches another observer tied to this activity's lifecycle. Each delivered
        // result rebinds both icons' click actions to that result, so a click acts on the most
        // recently delivered contents.
        viewModel.getDomainAgentContents(botId, source, isContentsList)
            .observe(this, MediaPlayerObserver { contents ->
                binding.ivContentListIcon.onClick(
                    listener = MediaPlayerContentsListAction(contents, source.orEmpty(), this, isContentsList)
                )
                binding.ivInfoIcon.onClick(listener = MediaPlayerPluginSettingAction(contents, this))
            })
    }

    /**
     * The account must hold Melon data (else the login guide), a product (else the voucher
     * shortcut) and Melon turned on for this app (else the setting guide).
     */
    private fun fetchMelonAccountInfo() {
        // Cancels a request still in flight, so two answers cannot both bind the shortcut.
        melonAccountDisposable?.dispose()
        // The chain runs the melon account link, including the app user id, then a check of its
        // Melon data, then the products and app type fetched together. Results come back on the
        // main thread because they touch views.
        melonAccountDisposable = AccountLinkUtils.getAccountLink("melon", mapOf("include_app_user_id" to true))
            .doOnSuccess(MelonDataCheck)
            .flatMap(MediaPlayerFetchProductsAndMetaApp)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (products, account, metaApplicationType) ->
                val binder = when {
                    // Order matters: with no available product, the voucher shortcut wins even if
                    // Melon is off for this app, so the setting guide dialog appears only when a
                    // product exists.
                    !products.hasAnyAvailableProduct() -> MelonSettingBinder.LoginWithoutTicket(this)
                    !account.isAccountLinkActivatedForMetaApp(metaApplicationType.name) ->
                        MelonSettingBinder.MelonSettingDisabled(this, metaApplicationType).also {
                            // The dialog's action reuses this same binder, so confirming the
                            // dialog opens the same screen as the shortcut.
                            MelonGuideDialogFragment.showSettingGuideDialog(
                                this, MediaPlayerSettingGuideAction(this, it)
                            )
                        }
                    else -> MelonSettingBinder.LoginWithTicket(this)
                }
                binder.bind()
            }, {
                // Any failure in the chain lands here, a failed Melon data check included; the
                // shortcut falls back to the login path and the login guide is shown.
                Timber.w(it)
                MelonSettingBinder.NotLogin(this).bind()
                MelonGuideDialogFragment.showLoginGuideDialog(this, MediaPlayerLoginGuideAction(this))
            })
        // Also added to the shared disposables, so it is disposed along with the activity's other
        // subscriptions.
        melonAccountDisposable?.let { disposables.add(it) }
    }

    /**
     * Runs on each metadata update from the delegator: the title first, then the cover when there
     * is an icon URI, then the page for the media id.
     */
    private fun onMetadata(metadata: MediaMetadataCompat) {
        UpdateSongTitle(metadata, this).invoke()
        // With no icon URI, the previous cover and its target are left as they are.
        metadata.description.iconUri?.let { uri ->
            coverTarget = MediaPlayerCoverTarget({ binding.ivCover.visible() }, this, this, uri).also {
                Picasso.get().load(uri).into(it)
            }
        }
        // A missing media id becomes an empty string.
        val mediaId = metadata.description.mediaId.orEmpty()
        updatePage(true, UpdatePage(mediaId, this, metadata))
    }

    /**
     * Called by the delegator with the playback state and its source. It shows or hides the Melon
     * views, enables buttons from the state's action bit mask, sets up play or pause, and starts
     * or stops the timer.
     */
    private fun onButtonState(state: PlaybackStateCompat, source: String?) {
        val isMelon = source.isMelonSource()
        binding.ivMelonBi.visible(isMelon)
        binding.ivMelonSetting.visible(isMelon)
        if (isMelon && melonAccountDisposable == null) {
            fetchMelonAccountInfo()
        }
        // The actions field is a bit mask. For example, with ACTION_SKIP_TO_NEXT (32) set, actions
        // and 32 gives 32, which is above 0, so next is enabled; without that bit the result is 0.
        binding.ivNext.isEnabled = (state.actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT) > 0
        binding.ivPrev.isEnabled = (state.actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) > 0
        // Without the seek action the whole seek group is hidden, not just disabled.
        binding.grpSeekBar.visible((state.actions and PlaybackStateCompat.ACTION_SEEK_TO) > 0)
        // Stopped and paused offer play; every other state offers pause.
        val paused = delegator.isPauseOrStop()
        binding.ivPlayAndPause.isSelected = !paused
        binding.ivPlayAndPause.contentDescription =
            getString(if (paused) R.string.cd_player_play else R.string.cd_player_pause)
        // The listener is rebuilt on every state update, so a click runs the action that matches
        // what the button shows.
        binding.ivPlayAndPause.onClick(1500L, listener = if (paused) PlayAction(this, delegator) else PauseAction(this, delegator))
        // Only STATE_PLAYING runs the timer; any other state stops it, leaving the last position
        // on screen.
        if (state.state == PlaybackStateCompat.STATE_PLAYING) startProgressTimer() else stopProgressTimer()
    }

    /**
     * Both values are milliseconds, as millisToReadableTime formats them. The max is set before
     * the progress because SeekBar clamps progress to the current max.
     */
    private fun onProgress(duration: Int, progress: Int) {
        binding.sbMusicPlay.max = duration
        // While the user holds the thumb, the tick does not move it, though the elapsed text still
        // updates.
        if (!binding.sbMusicPlay.isPressed) {
            binding.sbMusicPlay.progress = progress
        }
        binding.tvElapsedTime.text = progress.millisToReadableTime()
        binding.tvTotalTime.text = duration.millisToReadableTime()
    }

    /**
     * The session reports a position only when its state changes, so while playing the position
     * is carried forward once a second.
     */
    private fun startProgressTimer() {
        // A running timer is kept, so repeated playing updates do not stack intervals.
        if (progressTimer?.isDisposed == false) return
        progressTimer = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // A missing controller or state skips this tick; the timer keeps running.
                val controller = MediaControllerCompat.getMediaController(this) ?: return@subscribe
                val state = controller.playbackState ?: return@subscribe
                // Without a duration in the metadata, the bar's max falls back to 100.
                val duration = controller.metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.toInt() ?: 100
                // Extrapolated from the last report. For example, position 60000 reported 2500 ms
                // ago at speed 1.0 gives 62500; at speed 0 it stays 60000.
                val position = state.position +
                    ((SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed).toLong()
                // Clamped to 0..duration, so with a duration of 180000 an extrapolated 181200
                // shows as 180000.
                onProgress(duration, position.coerceIn(0, duration.toLong()).toInt())
            }
        progressTimer?.let { disposables.add(it) }
    }

    private fun stopProgressTimer() {
        progressTimer?.dispose()
        progressTimer = null
    }

    /**
     * Order: the binding is inflated before any listener, the delegator's callbacks are set before
     * initialize(), RxBus is registered, and the screen finishes at once if there is no session.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setAccessibilityDelegate(binding.ivPlayAndPause, NodeInfoDelegate())

        binding.ivCloseDown.onClick {
            trackClick(MediaPlayerMinimizeClick)
            finish()
        }
        binding.ivPrev.onClick(1000L) {
            trackClick(PrevClick)
            delegator.skipToPrevious()
        }
        binding.ivNext.onClick(1000L) {
            trackClick(NextClick)
            delegator.skipToNext()
        }
        binding.micFab.onClick {
            trackClick(VoiceClick)
            requestRecognition()
        }
        // During a drag only the elapsed text follows the thumb; the seek is sent once, on
        // release, with the bar's progress in milliseconds.
        binding.sbMusicPlay.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    binding.tvElapsedTime.text = progress.millisToReadableTime()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                trackClick(SeekClick)
                delegator.seekTo(seekBar.progress.toLong())
            }
        })

        // INFO shows the plugin icon, LIST and MELON both show the contents list icon, and any
        // other type hides both.
        viewModel.contentsIcon.observe(this, MediaPlayerObserver { type ->
            binding.ivInfoIcon.visible(type == MediaPlayerViewModel.IconType.INFO)
            binding.ivContentListIcon.visible(
                type == MediaPlayerViewModel.IconType.LIST || type == MediaPlayerViewModel.IconType.MELON
            )
        })

        delegator.setOnUpdatedMetadata { onMetadata(it) }
        delegator.setOnShouldUpdateButton { (state, source) -> onButtonState(state, source) }
        delegator.setOnPlayProgress { (duration, progress) -> onProgress(duration, progress) }
        // The session has ended: there is nothing left to show.
        delegator.setOnRelease { finish() }
        delegator.initialize()
        RxBus.get().register(this)

        // Checked after initialize(), so the screen closes at once when no session is reachable;
        // onDestroy still unregisters and releases.
        if (!delegator.hasMediaSession()) {
            Timber.tag(TAG).w("No media session to show.")
            finish()
        }
    }

    /**
     * Teardown runs in the reverse order of onCreate's registrations.
     */
    override fun onDestroy() {
        RxBus.get().unregister(this)
        delegator.release()
        super.onDestroy()
    }

    /**
     * Every call to finish here, from the close button, the session release or FinishEvent, gets
     * the slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.vertical_slide_out)
    }

    override fun onBackPressed() {
        // With the mini agent showing, back only hides it.
        if (miniVoiceAgentFragment.isShowing) {
            miniVoiceAgentFragment.hide(true)
            return
        }
        super.onBackPressed()
    }

    /**
     * The voice agent opens its result screen in place of the player.
     */
    @Subscribe
    fun onFinishEvent(event: FinishEvent.MediaPlayer) {
        // The event from any other source is ignored.
        if (event.from == FinishEvent.From.VoiceAgent) {
            finish()
        }
    }

    /**
     * Keeps the mic button's expanded state in step with the mini agent.
     */
    override fun onMiniAgentHidden() {
        binding.micFab.isExpanded = false
    }

    override fun onMiniAgentShown() {
        binding.micFab.isExpanded = true
    }

    companion object {
        private const val TAG = "MediaPlayerActivity"

        /**
         * With singleTop, a player already on top of the task is brought back instead of a second
         * one being stacked over it.
         */
        fun newIntent(context: Context, singleTop: Boolean = true): Intent {
            // With singleTop false the intent has no flags, so a new player may be stacked over an
            // existing one.
            return Intent(context, MediaPlayerActivity::class.java).apply {
                if (singleTop) {
                    // CLEAR_TOP also removes any activities above an existing player in the task.
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
        }
    }
}
