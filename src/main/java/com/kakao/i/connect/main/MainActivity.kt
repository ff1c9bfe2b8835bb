/*
 * Hosts the home screen and holds it empty until a chain of sign-in steps finishes. onCreate
 * registers on the RxBus event bus and starts the Initializer. Each step's activity result comes
 * back through onActivityResult and moves the chain on, ending in setReady, which calls onReady
 * exactly once. onReady builds the views with setThemeAndContentView from the static
 * BaseActivity.drivingMode flag; changeTheme rebuilds them the same way after an animation,
 * handing the new mode to setupDrivingMode through restoreDriving. Page buttons open agent
 * activities after an enter animation, and a ResetEvent from the bus plays the matching exit
 * animation when an agent closes.
 */
package com.kakao.i.connect.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.material.tabs.TabLayout
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.kakao.i.KakaoI
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.FcmWorker
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.Notice
import com.kakao.i.connect.api.appserver.response.SdkAppsResult
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.app.AppSettingActivity
import com.kakao.i.connect.app.CustomerCenterActivity
import com.kakao.i.connect.app.MyInfoActivity
import com.kakao.i.connect.app.PrivacyActivity
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.BaseFragment
import com.kakao.i.connect.base.KakaoIBaseActivity
import com.kakao.i.connect.base.item.DrawerMenuItem
import com.kakao.i.connect.base.item.PurchaseMenuItem
import com.kakao.i.connect.base.item.SdkAppsItem
import com.kakao.i.connect.databinding.ActivityMainVoiceAgentBinding
import com.kakao.i.connect.databinding.FragmentMusicBinding
import com.kakao.i.connect.databinding.FragmentVoiceAgentBinding
import com.kakao.i.connect.databinding.MenuItemMainBinding
import com.kakao.i.connect.device.config.DeviceListActivity
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.dictation.ui.DictationMainActivity
import com.kakao.i.connect.main.driving.DrivingModeGuideDialog
import com.kakao.i.connect.main.fragments.DictationFragment
import com.kakao.i.connect.main.fragments.TranslateFragment
import com.kakao.i.connect.main.lab.LabActivity
import com.kakao.i.connect.main.player.MediaPlayerViewDelegator
import com.kakao.i.connect.main.signup.EULAActivity
import com.kakao.i.connect.main.signup.IntroActivity
import com.kakao.i.connect.main.signup.PermissionUsageActivity
import com.kakao.i.connect.main.translate.TranslateActivity
import com.kakao.i.connect.service.AccountLinkUtils
import com.kakao.i.connect.service.DomainServiceSettingActivity
import com.kakao.i.connect.service.inhouse.KakaoServiceListActivity
import com.kakao.i.connect.service.plugin.PluginsListActivity
import com.kakao.i.connect.service.recommended.RecommendationActivity
import com.kakao.i.connect.util.Badge
import com.kakao.i.connect.util.CommonUtils
import com.kakao.i.connect.util.extension.centerInGlobal
import com.kakao.i.connect.util.extension.getThemeResource
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.kakao.i.kapi.adapter.KakaoSdkHelper
import com.kakao.i.template.SchemeManager
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

/**
 * Home screen. Its pages are voice (0), music (1), translate (2) and dictation (3), with a side
 * drawer and a driving mode. The content is set only once the Initializer has brought the user
 * through login, sign-up, name, permissions and tutorial; until then the screen stays empty.
 */
class MainActivity : KakaoIBaseActivity() {

    /**
     * Holds the intent factories together with the extra keys, request codes and page indexes that
     * they and the activity share.
     */
    companion object {
        private const val TAG = "MainActivity"

        /**
         * Keys of the extras that wakeupIfNeeded reads back; the translate and dictation extras
         * matter only when the page shown at that moment is the matching one.
         */
        private const val EXTRA_PAGE_ID = "main.extra.page.id"
        private const val EXTRA_WAKEUP = "main.extra.wakeup"
        private const val EXTRA_MODE = "main.extra.mode"
        private const val EXTRA_TRANSLATE_FINISH_BUTTON = "main.extra.translate.finish_button"
        private const val EXTRA_TRANSLATE_INPUT = "main.extra.translate.input"
        private const val EXTRA_TRANSLATE_OUTPUT = "main.extra.translate.output"
        private const val EXTRA_TRANSLATE_TEXT = "main.extra.translate.text"
        private const val EXTRA_TRANSLATE_SHOW_KEYBOARD = "main.extra.translate.show_keyboard"
        private const val EXTRA_TRANSLATE_AUTO_START = "main.extra.translate.auto_start"
        private const val EXTRA_DICTATION_START_RECORD = "main.extra.dictation.start_record"
        /**
         * Set by wakeupIfNeeded right after it consumes the wake-up extra.
         */
        private const val EXTRA_IGNORE_VOICE_COMMAND = "com.kakao.i.connect.extra.ignore_voice_command"

        /** Request codes of the Initializer's steps; 2, 5 and 8 are the ones its handlers use. */
        private const val REQUEST_LOGIN = 2
        private const val REQUEST_SIGN_UP = 3
        /**
         * onActivityResult hands this result to ActivityResultShowTutorial without checking the
         * result code.
         */
        private const val REQUEST_PERMISSIONS = 4
        private const val REQUEST_EDIT_NAME = 5
        private const val REQUEST_TUTORIAL = 8

        /**
         * These indexes must match PagerAdapter.getItem and the tab icons set in setupPager;
         * getCount returns 4, so adding a page means changing all three.
         */
        private const val PAGE_VOICE = 0
        private const val PAGE_MUSIC = 1
        private const val PAGE_TRANSLATE = 2
        private const val PAGE_DICTATION = 3

        /**
         * A negative page keeps the page shown; wakeup starts the page's agent once the screen is
         * ready; mode is "normal" or "driving".
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(context: Context, page: Int = -1, wakeup: Boolean = false, mode: String? = null): Intent =
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(EXTRA_PAGE_ID, page)
                .putExtra(EXTRA_WAKEUP, wakeup)
                .putExtra(EXTRA_MODE, mode)

        /** Opens the translate page, then the translator with the given languages and text. */
        @JvmStatic
        fun newIntentForTranslate(
            context: Context,
            page: Int,
            isFinishButtonNeeded: Boolean,
            input: String? = null,
            output: String? = null,
            text: String? = null,
            showKeyboard: Boolean = false,
            autoStart: Boolean = false
        ): Intent = newIntent(context, page, true)
            .putExtra(EXTRA_TRANSLATE_FINISH_BUTTON, isFinishButtonNeeded)
            .putExtra(EXTRA_TRANSLATE_INPUT, input)
            .putExtra(EXTRA_TRANSLATE_OUTPUT, output)
            .putExtra(EXTRA_TRANSLATE_TEXT, text)
            .putExtra(EXTRA_TRANSLATE_SHOW_KEYBOARD, showKeyboard)
            .putExtra(EXTRA_TRANSLATE_AUTO_START, autoStart)

        /** Opens the dictation page; with wakeup the dictation screen opens, recording at once when startRecord. */
        @JvmStatic
        fun newIntentForDictation(context: Context, page: Int, wakeup: Boolean, startRecord: Boolean): Intent =
            newIntent(context, page, wakeup)
                .putExtra(EXTRA_DICTATION_START_RECORD, startRecord)
    }

    /**
     * A page of the home pager. Labels hide while an agent opens over the page and come back
     * when it closes; alternate is the driving mode, where the second label stays hidden.
     */
    interface PagerFragmentCallbacks {
        /**
         * Called through setPageLabelsVisible on every attached fragment that implements this
         * interface, with alternate set to the current driving-mode flag.
         */
        fun setLabelVisibility(show: Boolean, alternate: Boolean)
        /**
         * Empties the first label's text without changing its visibility.
         */
        fun clearLabel()
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf("음성", "voice", "main")

    /**
     * Assigned only by setThemeAndContentView, so it exists only once the Initializer is ready,
     * and each mode change replaces it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainVoiceAgentBinding
        private set

    /**
     * Created together with the activity, so start() in onCreate can already use the activity's
     * disposables and startActivityForResult.
     */
    val initializer = Initializer()

    /** The page shown last; the driving-mode animations start from its button. */
    var latestPagerIndex = PAGE_VOICE
        /**
         * Updated by the pager listener and kept across rebuilds, so setupPager reopens the same
         * page after a mode change.
         */
        private set

    /** Bottom inset kept under the bottom container and the driving-mode views. */
    var windowInsetBottom = 0
        private set

    /** Whether the driving tip was seen; the tip shows outside driving mode until it is. */
    private var drivingTipShown: Boolean by DrivingTipObservable(false, this)

    /**
     * Null except between a mode change and the next setupDrivingMode. changeTheme stores the mode
     * being entered here, and setupDrivingMode reads it, clears it and picks the restore animation
     * from it. Null means a first build, which hides the transition view.
     */
    private var restoreDriving: Boolean? = null

    /**
     * Belongs to the current content. setupBottom releases the previous delegator before creating
     * a new one, and onDestroy releases the last one.
     */
    private var mediaPlayerViewDelegator: MediaPlayerViewDelegator? = null

    /**
     * Looked up on each access; the as? cast yields null instead of throwing when the service is
     * missing or of another type.
     */
    private val powerManager: PowerManager?
        get() = getSystemService(Context.POWER_SERVICE) as? PowerManager

    /**
     * No content view is set here. start() either calls setReady at once for a user who is already
     * set up, building the screen inside onCreate, or launches the first step of the chain.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Initializer asks for the permissions itself, after login.
        setRequestPermissionOnResume(false)
        // Registered before start() so that ResetEvent posts reach onResetEvent; that handler
        // ignores them until the screen is ready.
        RxBus.get().register(this)
        // Checked before the chain starts, so an assistant launch with the screen off shows over
        // the lock screen even while sign-in is still running.
        turnScreenOnIfNeeded(intent)
        initializer.start()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent first, so wakeupIfNeeded and other readers of intent see the
        // new extras.
        setIntent(intent)
        OnNewIntentAction(intent, this).invoke()
    }

    override fun onDestroy() {
        // Unregistered before super so that no bus event reaches a destroyed activity. The
        // delegator is released here because setupBottom releases only the previous one when the
        // screen is rebuilt.
        RxBus.get().unregister(this)
        mediaPlayerViewDelegator?.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // isReady is checked first because binding is not set until the content exists; while the
        // drawer is open, back only closes it.
        if (initializer.isReady() && binding.drawerContainer.isDrawerOpen(GravityCompat.START)) {
            binding.drawerContainer.closeDrawer(GravityCompat.START)
            return
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each Initializer step comes back here by its request code. A cancelled login or sign-up
        // finishes the activity, since the home screen has no content without a user. The
        // edit-name and permissions results go on whatever their result code, and the tutorial
        // result ends the chain through setReady.
        when (requestCode) {
            REQUEST_LOGIN -> if (resultCode == Activity.RESULT_OK) {
                DoKakaoLoginAction(initializer, data).invoke()
            } else {
                finish()
            }
            REQUEST_SIGN_UP -> if (resultCode == Activity.RESULT_OK) {
                DoCheckNameAction(initializer).invoke()
            } else {
                finish()
            }
            REQUEST_EDIT_NAME -> UpdateUserNameAction(data, initializer, this).invoke()
            REQUEST_PERMISSIONS -> ActivityResultShowTutorial(initializer).invoke()
            REQUEST_TUTORIAL -> initializer.setReady()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Before the Initializer is ready the menu stays empty; setThemeAndContentView calls
        // invalidateOptionsMenu, so this runs again once the content exists.
        if (!initializer.isReady()) return super.onCreateOptionsMenu(menu)
        // Menu.FIRST plus an offset keeps the three ids distinct. The items use action views, so
        // their clicks arrive through the listener set in addMenuItem and not through
        // onOptionsItemSelected.
        addMenuItem(menu, Menu.FIRST, "챗봇", OptionsMenuTrackChatbot, null) {
            startActivity(AppChatbotActivity.newIntent(this, null, null, null, false))
        }
        addMenuItem(menu, Menu.FIRST + 1, "내 소식", OptionsMenuTrackNotice, Badge.NOTI_CENTER) {
            startActivity(NotiListActivity.newIntent(this))
        }
        addMenuItem(menu, Menu.FIRST + 2, "기기 관리", OptionsMenuTrackDevice, Badge.DEVICE_MANAGEMENT) {
            startActivity(DeviceListActivity.newIntent(this))
        }
        return true
    }

    private fun addMenuItem(
        menu: Menu,
        id: Int,
        title: String,
        track: (Tiara.Event) -> Unit,
        badge: Badge?,
        action: () -> Unit
    ) {
        // Each item is always shown in the bar, and its action view is an inflated layout with a
        // title and a badge dot. A click tracks the event, clears the badge and then runs the
        // action.
        val item = menu.add(Menu.NONE, id, Menu.NONE, title)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        val itemBinding = MenuItemMainBinding.inflate(layoutInflater)
        itemBinding.title.text = title
        // A null badge compares as false, so an item without a Badge never shows the dot.
        itemBinding.badge.visible(badge?.shouldShow() == true)
        itemBinding.root.setOnClickListener {
            trackClick(track)
            badge?.clear()
            action()
        }
        // With an action view set, the bar draws this layout in place of a plain title.
        item.actionView = itemBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is the toolbar's navigation button. Before the screen is ready it falls through to
        // the default handling.
        if (item.itemId == android.R.id.home && initializer.isReady()) {
            trackClick(DrawerOpenedTrack)
            binding.drawerContainer.openDrawer(GravityCompat.START)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Sets the theme of the current mode and builds the screen; runs once the Initializer is ready. */
    fun setThemeAndContentView() {
        // The theme must be set before inflating, so that the theme attributes the pages read,
        // such as their labels, resolve for the current mode.
        setTheme(if (BaseActivity.drivingMode) R.style.AppTheme_Driving else R.style.AppTheme)
        MainBottomManager.setDrivingMode(BaseActivity.drivingMode)
        // The layout is inflated anew on every call, which replaces all views together with the
        // listeners set on them.
        binding = ActivityMainVoiceAgentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupPager()
        setupDrawer()
        setupDrivingMode()
        setupBottom()
        // Rebuilds the options menu, which until now was empty or bound to the previous views.
        invalidateOptionsMenu()
        // Reports the page shown after a rebuild, passing false where the pager listener passes
        // true.
        updatePage(false, UpdatePageTrack(latestPagerIndex))
    }

    /**
     * Switches between normal and driving mode on the running screen: the exit animation runs
     * on the old content, the screen is rebuilt in the new theme, and the restore animation runs
     * once the new views have a size.
     */
    fun changeTheme() {
        // Read after the driving button has already flipped the flag, so driving is the mode being
        // entered.
        val driving = BaseActivity.drivingMode
        // Entering driving mode plays enterAnimation and leaving it plays exitAnimation; both
        // start from the button of the page at latestPagerIndex.
        val animation = if (driving) {
            binding.drivingModeTransition.enterAnimation(
                binding.appbarLayout, binding.tab, binding.llDriving, binding.bottomContainer,
                latestPagerIndex, windowInsetBottom
            )
        } else {
            binding.drivingModeTransition.exitAnimation(
                binding.bottomContainer, binding.tab, binding.llDriving, latestPagerIndex, windowInsetBottom
            )
        }
        animation
            .compose(skipBackPressDuringCompletableJob())
            .subscribe({
                // Stored for setupDrivingMode, which setThemeAndContentView calls below and which
                // clears it again.
                restoreDriving = driving
                // The old pager detaches its pages, so the new pager attaches them under their tags again.
                binding.viewPager.adapter = null
                setThemeAndContentView()
            }, { Timber.tag(TAG).e(it) })
            .addTo(disposables)
    }

    /** Back is ignored while the Completable runs, as skipBackPressDuringSingleJob does for a Single. */
    fun skipBackPressDuringCompletableJob(): CompletableTransformer = CompletableTransformer { upstream ->
        upstream.toSingleDefault(true)
            .compose(skipBackPressDuringSingleJob())
            .ignoreElement()
    }

    /**
     * Starts what the intent asks for on the page shown: the page's agent for a wake-up or an
     * assistant intent, the translator with its languages, the dictation screen.
     */
    fun wakeupIfNeeded() {
        // isForRecognition is true for an assistant launch; that case always moves to the voice
        // page, whatever page the extras name.
        val forRecognition = MainActivityKt.isForRecognition(intent)
        // newIntentForTranslate always sets wakeup to true, so a translate intent always gets past
        // this check.
        if (!intent.getBooleanExtra(EXTRA_WAKEUP, false) && !forRecognition) return
        // Consumed, so a rebuilt screen or a later resume doesn't start the agent again.
        intent.removeExtra(EXTRA_WAKEUP)
        intent.putExtra(EXTRA_IGNORE_VOICE_COMMAND, true)
        if (forRecognition) {
            // false switches the page without the scroll animation.
            binding.viewPager.setCurrentItem(PAGE_VOICE, false)
        }
        // Posted to the pager's queue, so currentItem is read when the post runs and the agent
        // starts from the page shown at that moment.
        binding.viewPager.post {
            when (binding.viewPager.currentItem) {
                // A null centre skips the enter animation and starts the activity at once.
                PAGE_VOICE -> startVoiceAgentActivity(null)
                PAGE_MUSIC -> startMusicAgentActivity(null)
                // openText and openStt are both passed here, so startTranslateActivity's default
                // that derives openStt from source does not apply.
                PAGE_TRANSLATE -> startTranslateActivity(
                    container = null,
                    source = intent.getStringExtra(EXTRA_TRANSLATE_INPUT),
                    target = intent.getStringExtra(EXTRA_TRANSLATE_OUTPUT),
                    text = intent.getStringExtra(EXTRA_TRANSLATE_TEXT),
                    openText = intent.getBooleanExtra(EXTRA_TRANSLATE_SHOW_KEYBOARD, false),
                    openStt = intent.getBooleanExtra(EXTRA_TRANSLATE_AUTO_START, false)
                )
                // Only this branch reads EXTRA_DICTATION_START_RECORD; when the extra is missing
                // it is false.
                PAGE_DICTATION -> startActivity(
                    DictationMainActivity.newIntent(this, intent.getBooleanExtra(EXTRA_DICTATION_START_RECORD, false))
                )
            }
        }
    }

    /** An assistant intent that arrives while the screen is off wakes the screen and shows over the lock. */
    fun turnScreenOnIfNeeded(intent: Intent?) {
        // Both conditions must hold, so a normal launch, or one with the screen already on, never
        // changes the window.
        if (!MainActivityKt.isForRecognition(intent) || MainActivityKt.isScreenOnCompat(powerManager)) return
        // From API 27 the activity methods take the place of the window flags, which are
        // deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
    }

    /**
     * wakeupIfNeeded passes a null centre and the activity starts at once. A button press passes
     * the button's global centre, which the enter animation grows from before the activity starts.
     */
    fun startVoiceAgentActivity(centerPos: Pair<Int, Int>?) {
        val start = { startActivity(VoiceAgentActivity.newIntent(this, StartFrom.Main, centerPos)) }
        if (centerPos == null) {
            start()
            return
        }
        // The page labels hide for the animation; onResetEvent shows them again when the agent
        // closes.
        setPageLabelsVisible(false)
        // Back presses are ignored until the animation completes. The agent then starts with the
        // system transition turned off; an error is only logged, and the agent stays unopened.
        binding.voiceAgentTransition.enterAnimation(
            centerPos, binding.outerCircle, binding.appbarLayout, binding.tab, binding.llDriving, binding.bottomContainer
        )
            .compose(skipBackPressDuringCompletableJob())
            .subscribe({ start(); overridePendingTransition(0, 0) }, { Timber.tag(TAG).e(it) })
            .addTo(disposables)
    }

    fun startMusicAgentActivity(centerPos: Pair<Int, Int>?) {
        val start = { startActivity(MusicAgentActivity.newIntent(this, centerPos)) }
        if (centerPos == null) {
            start()
            return
        }
        setPageLabelsVisible(false)
        // The current driving flag is handed to the transition before its enter animation is
        // built.
        binding.musicAgentTransition.drivingMode(BaseActivity.drivingMode).enterAnimation(
            centerPos, binding.outerCircle, binding.appbarLayout, binding.tab, binding.llDriving, binding.bottomContainer
        )
            .compose(skipBackPressDuringCompletableJob())
            .subscribe({ start(); overridePendingTransition(0, 0) }, { Timber.tag(TAG).e(it) })
            .addTo(disposables)
    }

    /**
     * Fetches the translator's languages, runs the enter animation from the page's button (none
     * without a container) and opens the translator.
     */
    fun startTranslateActivity(
        container: Pair<Int, Int>?,
        source: String? = null,
        disableHandsFreeForTwoMode: Boolean = false,
        target: String? = null,
        text: String? = null,
        openText: Boolean = false,
        openStt: Boolean = !disableHandsFreeForTwoMode && source != null
    ) {
        // The language list is fetched first, then TranslateEnterAnimation runs before the
        // translator starts; a failed fetch shows an error and opens nothing. With the defaults,
        // openStt is true only when a source is given and hands-free is not disabled: a non-null
        // source gives true, and a null source gives false.
        connectApi.getAvailableLanguages()
            .flatMap(TranslateEnterAnimation(container, this))
            .subscribe({
                startActivity(
                    TranslateActivity.newIntent(
                        this, ArrayList(it.contents), container, source, target, text, openText, openStt
                    )
                )
                overridePendingTransition(0, 0)
            }, { showError(it) })
            .addTo(disposables)
    }

    fun startDictationAgentActivity(centerPos: Pair<Int, Int>?) {
        // Always starts with startRecord false; only wakeupIfNeeded passes the intent's
        // start_record flag.
        val start = { startActivity(DictationMainActivity.newIntent(this, false)) }
        if (centerPos == null) {
            start()
            return
        }
        setPageLabelsVisible(false)
        // Unlike the other transitions, this one also animates the pager.
        binding.dictationActivityTransition.enterAnimation(
            centerPos, binding.outerCircle, binding.appbarLayout, binding.tab, binding.llDriving,
            binding.bottomContainer, binding.viewPager
        )
            .compose(skipBackPressDuringCompletableJob())
            .subscribe({ start(); overridePendingTransition(0, 0) }, { Timber.tag(TAG).e(it) })
            .addTo(disposables)
    }

    /** An agent opened from a page closed: its transition goes and the page comes back. */
    @Subscribe
    fun onResetEvent(event: ResetEvent.Main) {
        // Before the screen is ready there is no binding and no enter animation has run, so the
        // event is dropped.
        if (!initializer.isReady()) return
        // The exit transition follows where the event came from; Result closes with the voice
        // transition, the same as VoiceAgent.
        val exit: Completable = when (event.from) {
            ResetEvent.From.VoiceAgent, ResetEvent.From.Result -> binding.voiceAgentTransition.exitAnimation(
                binding.appbarLayout, binding.tab, binding.outerCircle, binding.llDriving, binding.bottomContainer
            )
            ResetEvent.From.MusicAgent -> binding.musicAgentTransition.exitAnimation(
                binding.appbarLayout, binding.tab, binding.outerCircle, binding.llDriving, binding.bottomContainer
            )
            ResetEvent.From.Translate -> binding.translateActivityTransition.exitAnimation(
                binding.appbarLayout, binding.tab, binding.outerCircle, binding.llDriving, binding.bottomContainer
            )
            ResetEvent.From.Dictation -> binding.dictationActivityTransition.exitAnimation(
                binding.appbarLayout, binding.tab, binding.outerCircle, binding.llDriving,
                binding.bottomContainer, binding.viewPager
            )
        }
        // The tab gradient and the page labels come back only when the exit succeeds; on an error
        // it is only logged, and the labels stay hidden.
        exit.subscribe({
            binding.vTabGradient.visible()
            setPageLabelsVisible(true)
        }, { Timber.tag(TAG).e(it) })
            .addTo(disposables)
    }

    private fun setPageLabelsVisible(show: Boolean) {
        // Walks all fragments of the support manager, so every attached page gets the change and
        // not only the one shown.
        supportFragmentManager.fragments.filterIsInstance<PagerFragmentCallbacks>()
            .forEach { it.setLabelVisibility(show, BaseActivity.drivingMode) }
    }

    private fun setupToolbar() {
        // The navigation icon opens the drawer and tracks it the same way as the home menu item.
        binding.toolbar.setNavigationIcon(R.drawable.ico_bar_back)
        binding.toolbar.setNavigationOnClickListener {
            trackClick(DrawerOpenedTrack)
            binding.drawerContainer.openDrawer(GravityCompat.START)
        }
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun setupPager() = with(binding) {
        // A new adapter is set on each rebuild; changeTheme detaches the old one first.
        viewPager.adapter = PagerAdapter(supportFragmentManager)
        // With 3 offscreen pages all four pages stay created, so label changes reach every page
        // and switching pages does not recreate them.
        viewPager.offscreenPageLimit = 3
        // The tabs come from the pager, so icons can be set only after this call; getTabAt returns
        // null for an index past the tab count.
        tab.setupWithViewPager(viewPager)
        tab.getTabAt(PAGE_VOICE)?.setIcon(R.drawable.ico_mic_dark)
        tab.getTabAt(PAGE_MUSIC)?.setIcon(R.drawable.ico_music_dark)
        tab.getTabAt(PAGE_TRANSLATE)?.setIcon(R.drawable.ico_tab_translate_dark)
        tab.getTabAt(PAGE_DICTATION)?.setIcon(R.drawable.ico_tab_dictation_dark)
        // Runs before the listener below is added, so restoring the page reports nothing here;
        // setThemeAndContentView reports it through updatePage instead.
        viewPager.setCurrentItem(latestPagerIndex, false)
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                trackClick(TabSelectedTrack(tab))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // onPageSelected can arrive for the index already recorded. The click is tracked
                // only when the index changes, while updatePage runs either way.
                if (latestPagerIndex != position) {
                    trackClick(PageSelectedTrack)
                }
                latestPagerIndex = position
                updatePage(true, UpdatePageTrack(position))
            }
        })
    }

    private fun setupDrawer() {
        binding.drawerContainer.addDrawerListener(object : androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                trackClick(DrawerClosedTrack)
            }
        })
        binding.drawer.layoutManager = LinearLayoutManager(this)
        // The drawer is filled at once without apps, then built again with them when getSdkApps
        // answers; on failure the first list stays.
        reloadDrawer(null)
        connectApi.getSdkApps()
            .subscribe({ reloadDrawer(it) }, GetInsideAppsErrorHandler(this))
            .addTo(disposables)
    }

    private fun reloadDrawer(apps: SdkAppsResult?) {
        // The whole list is built again on each call, and the badges are read only at that time,
        // so a changed badge shows only after the next reload.
        val items = arrayListOf<SettingsAdapter.ViewInjector<*>>(
            DrawerMenuItem(R.string.title_my_info) { drawerAction(MyInfoTrack) { MyInfoActivity.newIntent(this) } },
            DrawerMenuItem("내 기기", badge = Badge.DEVICE_MANAGEMENT.shouldShow()) {
                drawerAction(MyDeviceClickEvent) { DeviceListActivity.newIntent(this) }
            },
            DrawerMenuItem("내 소식", badge = Badge.NOTI_CENTER.shouldShow()) {
                drawerAction(NotificationCenterClickEvent) { NotiListActivity.newIntent(this) }
            },
            DrawerMenuItem("Kakao i 서비스", badge = Badge.KAKAO_SERVICE.shouldShow()) {
                drawerAction(KakaoiServiceTrack) { KakaoServiceListActivity.newIntent(this) }
            },
            DrawerMenuItem("플러그인 서비스", badge = Badge.PLUGIN_SERVICE.shouldShow()) {
                drawerAction(PluginServiceClickEvent) { PluginsListActivity.newIntent(this) }
            },
            DrawerMenuItem("서비스 설정") { drawerAction(ServiceSettingClickEvent) { DomainServiceSettingActivity.newIntent(this) } },
            DrawerMenuItem(R.string.app_setting_title) { drawerAction(AppSettingClickEvent) { AppSettingActivity.newIntent(this) } },
            DrawerMenuItem("이렇게 말해보세요") { drawerAction(SampleTalkTrack) { RecommendationActivity.newIntent(this) } },
            DrawerMenuItem(R.string.title_laboratory, badge = LabManagerFactory.invoke().hasNewItems()) {
                drawerAction(LaboratoryTrack) { LabActivity.newIntent(this) }
            },
            DrawerMenuItem(R.string.title_notice, badge = Badge.NOTICE.shouldShow()) {
                drawerAction(NoticeClickEvent) { NoticeActivity.newIntent(this) }
            },
            DrawerMenuItem(R.string.title_help) { drawerAction(HelpClickEvent) { HelpActivity.newIntent(this) } },
            DrawerMenuItem(R.string.title_customer_center) {
                drawerAction(CustomerServiceClickEvent) { CustomerCenterActivity.newIntent(this) }
            },
            DrawerMenuItem(R.string.title_privacy) { drawerAction(PrivacyClickEvent) { PrivacyActivity.newIntent(this) } }
        )
        // The apps entry goes after the fixed entries, and only when the server has answered.
        apps?.let {
            items.add(SdkAppsItem(R.string.title_inside, it) { app ->
                trackClick(AppClickEvent(app))
                startActivity(SdkAppDetailActivity.newIntent(this, app.id))
            })
        }
        // The purchase entry appears only when the remote config has the "purchase-guide-menu"
        // field; a null result adds nothing.
        RemoteConfigManager.getConfig<RemoteConfigField.PurchaseGuideMenu>("purchase-guide-menu")?.let {
            items.add(PurchaseMenuItem(it.title, it.contents) { trackClick(MiniBannerTrack) })
        }
        binding.drawer.adapter = SettingsAdapter.newInstance(items)
    }

    /**
     * The intent is built only when the entry is clicked, after the click is tracked and the
     * drawer is closed.
     */
    private fun drawerAction(track: (Tiara.Event) -> Unit, intent: () -> Intent) {
        trackClick(track)
        binding.drawerContainer.closeDrawer(GravityCompat.START)
        startActivity(intent())
    }

    private fun setupDrivingMode() = with(binding) {
        btnDriving.onClick(1000) {
            trackClick(DrivingModeTrack)
            // The guide dialog shows only when entering driving mode, since the flag is checked
            // before it flips. The flag lives on BaseActivity, not on this activity's views.
            if (!BaseActivity.drivingMode) {
                DrivingModeGuideDialog().show(supportFragmentManager, "DrivingModeGuideDialog")
            }
            BaseActivity.drivingMode = !BaseActivity.drivingMode
            // Marks the tip as seen once driving mode has been tried.
            drivingTipShown = true
            changeTheme()
        }
        // Assigning the current value back goes through DrivingTipObservable's setter again on
        // every build.
        drivingTipShown = drivingTipShown
        // After a mode change the new content restores from the driving-mode views once measured.
        restoreDriving?.let { driving ->
            restoreDriving = null
            // The transition's start state is prepared before layout; the global layout listener
            // runs the restore once the root has a size.
            drivingModeTransition.prepareRestoreAnimation(false, latestPagerIndex, windowInsetBottom)
            root.viewTreeObserver.addOnGlobalLayoutListener(
                if (driving) RestoreDrivingAnimationAfterMeasured(root, this@MainActivity)
                else RestoreNormalAnimationAfterMeasured(root, this@MainActivity)
            )
        } ?: drivingModeTransition.gone()
    }

    private fun setupBottom() {
        // Releases the previous content's delegator before replacing it, so a rebuild keeps only
        // one.
        mediaPlayerViewDelegator?.release()
        val delegator = MediaPlayerViewDelegator(this).also { mediaPlayerViewDelegator = it }
        // The empty lambda leaves that callback doing nothing.
        MainBottomManager.bindMediaPlayer(binding.root, delegator) {}
        MainBottomManager.onClick(binding.musicPlayer) {
            trackClick(FullPlayerTrack)
            SchemeManager.process("heykakao://open/mediaplayer", this)
        }
        // initialize runs last, after the player is bound and its click is set.
        delegator.initialize()
    }

    /** Once ready: the screen, the intent's page and agent, pushes, the advertising id and notices. */
    private fun onReady() {
        // Turned back on now that the Initializer's own permission step is over.
        setRequestPermissionOnResume(true)
        setThemeAndContentView()
        // The launch intent's page and wake-up are handled only now, because before ready there
        // was no pager.
        OnNewIntentAction(intent, this).invoke()
        // One FcmWorker run is queued each time onReady runs, which setReady allows once per
        // activity instance.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(FcmWorker::class.java))
        // Only an id whose first element differs from the stored one is passed on to
        // UpdateAdvertisingIdSubscriber.
        CommonUtils.getAdvertisingId()
            .filter { it.first != ConnectApp.loadAdvertisingId() }
            .subscribe(UpdateAdvertisingIdSubscriber, LogAdvertisingIdError())
            .addTo(disposables)
        // Only the first notice with expose equal to 1 is shown; when none matches, or notices is
        // null, nothing shows.
        connectApi.getNotices()
            .subscribe({ result ->
                result.notices?.firstOrNull { it.expose == 1 }?.let { showNotice(it) }
            }, CheckNoticeAlertErrorLogger)
            .addTo(disposables)
    }

    private fun showNotice(notice: Notice) {
        // A notice with an image theme is a full-image notice.
        if (!notice.imageTheme.isNullOrBlank()) {
            NoticeFullImageDialog(this, notice, lifecycle).show()
        } else {
            NoticeDialog(this, notice, lifecycle).show()
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps offscreen pages at STARTED, so only the page
     * shown is resumed.
     */
    private class PagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Must match the four PAGE_ constants.
         */
        override fun getCount() = 4

        /**
         * FragmentPagerAdapter calls this only for a page with no fragment attached under its tag;
         * any index above 2 gives the dictation page.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            PAGE_VOICE -> VoiceFragment()
            PAGE_MUSIC -> MusicFragment()
            PAGE_TRANSLATE -> TranslateFragment()
            else -> DictationFragment()
        }
    }

    /**
     * The login and sign-up chain: Kakao login (IntroActivity), app user id, the app's instance
     * (AIID), sign-up (EULAActivity) for a user the server doesn't know, the user's name,
     * permissions and the service tutorial. The screen is built when the chain is through, or at
     * once for a user who is already set up.
     */
    inner class Initializer {
        /**
         * Lets the chain's handler objects reach the activity.
         */
        val activity: MainActivity
            get() = this@MainActivity

        private var ready = false

        fun isReady() = ready

        fun start() {
            // A user who is authorized and has a positive app user id skips the chain entirely. A
            // user with only an access token fetches the app user id, and a failure goes to
            // InvalidUserLoginHandler. Anyone else starts from the intro screen, whose result
            // arrives as REQUEST_LOGIN.
            when {
                KakaoI.isAuthorized() && KakaoI.getAppUserId() > 0L -> setReady()
                !KakaoI.getAccessToken().isNullOrBlank() ->
                    KakaoSdkHelper.getAppUserId()
                        .subscribe(SaveAppUserId(this), InvalidUserLoginHandler(this))
                        .addTo(disposables)
                else -> startActivityForResult(IntroActivity.newIntent(activity), REQUEST_LOGIN)
            }
        }

        fun doKakaoLogin(data: Intent?) {
            // Without data the auth type is null; with data but no extra it falls back to the
            // account type.
            val authType = data?.getIntExtra(KakaoSdkHelper.EXTRA_AUTH_TYPE, KakaoSdkHelper.AUTH_TYPE_KAKAO_ACCOUNT)
            KakaoSdkHelper.issueAccessToken(activity, authType)
                .flatMap(LogAccessTokenAndFetchAppUserId())
                .subscribe(SaveAppUserId(this), KakaoLoginErrorHandler(this, activity))
                .addTo(disposables)
        }

        fun doCheckAiid() {
            // Reads the server's user and adds an app instance when needed; SaveAiidAndCheckName
            // then carries the chain on.
            api.getUser()
                .flatMap(AddInstanceIfNeeded())
                .subscribe(SaveAiidAndCheckName(this), InvalidUserLoginHandler(this))
                .addTo(disposables)
        }

        fun doCheckName() {
            // onActivityResult calls this after a successful sign-up; the user is read again from
            // the server.
            api.getUser()
                .subscribe(CheckNameUserHandler(this, activity), CheckNameInvalidUserHandler(this))
                .addTo(disposables)
        }

        /** An account that has agreed to no terms (482) signs up; any other failure starts over from login. */
        fun handleInvalidUser(e: Throwable) {
            if (e is ApiException && e.code == 482) {
                startActivityForResult(EULAActivity.newIntent(activity), REQUEST_SIGN_UP)
            } else {
                // The error is logged first, then login starts again with the login intent rather
                // than the plain intro one.
                LogAndDisposeHandler().invoke(e)
                startActivityForResult(IntroActivity.newIntentForLogin(activity), REQUEST_LOGIN)
            }
        }

        fun ensurePermissions() {
            // When startIfAnyDenied starts nothing, the chain goes on to the tutorial directly;
            // otherwise it goes on through the REQUEST_PERMISSIONS result.
            if (!PermissionUsageActivity.startIfAnyDenied(activity, REQUEST_PERMISSIONS)) {
                EnsurePermissionsShowTutorial(this).invoke()
            }
        }

        fun showServiceTutorial() {
            // Checks the "talk" account link. A failure is logged and the screen is still built,
            // so this step cannot hold the home screen back.
            AccountLinkUtils.getAccountLink("talk", emptyMap())
                .subscribe(TutorialResultHandler(activity, this)) {
                    Timber.tag(TAG).e(it)
                    setReady()
                }
                .addTo(disposables)
        }

        fun setReady() {
            // This guard makes onReady run only once, even if more than one path reaches setReady.
            if (ready) return
            ready = true
            onReady()
        }
    }

    /** Voice page: the mic button opens the voice agent; a recommended command is shown under it. */
    class VoiceFragment : BaseFragment<MainActivity, FragmentVoiceAgentBinding>(), PagerFragmentCallbacks {

        override fun inflateBinding(inflater: LayoutInflater) = FragmentVoiceAgentBinding.inflate(inflater)

        override fun setLabelVisibility(show: Boolean, alternate: Boolean) {
            // alternate hides the suggestion even when show is true: show true with alternate true
            // leaves the hey label visible and the suggestion gone.
            binding.sayHeyKakao.visibility = if (show) View.VISIBLE else View.GONE
            binding.speechSuggest.visibility = if (show && !alternate) View.VISIBLE else View.GONE
        }

        override fun clearLabel() {
            binding.sayHeyKakao.text = null
        }

        override fun onInitView(activity: MainActivity, binding: FragmentVoiceAgentBinding) = binding.run {
            // In driving mode the whole page acts as the button, starting the animation from the
            // mic button's centre.
            if (BaseActivity.drivingMode) {
                root.onClick(1000) {
                    activity?.trackClick(VoiceAgentDrivingTrackClick)
                    activity?.startVoiceAgentActivity(recognizeButton.centerInGlobal)
                }
            }
            recognizeButton.onClick(1000) {
                activity?.trackClick(VoiceAgentButtonTrackClick)
                activity?.startVoiceAgentActivity(recognizeButton.centerInGlobal)
            }
            buttonSayThis.onClick(1000) {
                activity?.trackClick(VoiceSampleTalkTrackClick)
                activity?.let { it.startActivity(RecommendationActivity.newIntent(it)) }
            }
            // Read from the current theme, which setThemeAndContentView set before inflating.
            sayHeyKakao.text = acquireHeyKakaoLabel(activity)
            speechSuggest.visible(!BaseActivity.drivingMode)
            // The request is bound to DESTROY_VIEW, so a rebuilt screen drops it. An empty list
            // leaves the suggestion without text or a click action.
            api.getMainRecommendations(false)
                .map(RecommendationsMapper)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe({ list ->
                    list.randomOrNull()?.displayMessage?.let { message ->
                        speechSuggestText.text = message
                        speechSuggest.onClick(1000) {
                            activity?.trackClick(VoiceRecommendTrackClick)
                            activity?.startVoiceAgentActivity(recognizeButton.centerInGlobal)
                        }
                    }
                }, { Timber.tag(TAG).e(it) })
            // Driving mode fades the label in over 400 ms.
            if (BaseActivity.drivingMode) {
                sayHeyKakao.alpha = 0f
                sayHeyKakao.animate().alpha(1f).setDuration(400).start()
            }
        }

        companion object {
            /** The text comes from a theme attribute, so the driving theme gives its own label. */
            fun acquireHeyKakaoLabel(activity: Activity): String =
                activity.getString(activity.getThemeResource(R.attr.theme_hey_kakao_label))
        }
    }

    /** Music page: the button opens music recognition. */
    class MusicFragment : BaseFragment<MainActivity, FragmentMusicBinding>(), PagerFragmentCallbacks {

        override fun inflateBinding(inflater: LayoutInflater) = FragmentMusicBinding.inflate(inflater)

        override fun setLabelVisibility(show: Boolean, alternate: Boolean) {
            // alternate hides the second label even when show is true, as on the voice page.
            binding.musicLabel.visibility = if (show) View.VISIBLE else View.GONE
            binding.musicLabel2.visibility = if (show && !alternate) View.VISIBLE else View.GONE
        }

        override fun clearLabel() {
            binding.musicLabel.text = null
        }

        override fun onInitView(activity: MainActivity, binding: FragmentMusicBinding) = binding.run {
            // In driving mode the whole page acts as the button, starting from the music button's
            // centre.
            if (BaseActivity.drivingMode) {
                root.onClick(1000) {
                    activity?.trackClick(MusicAgentDrivingTrackClick)
                    activity?.startMusicAgentActivity(button.centerInGlobal)
                }
            }
            button.onClick(1000) {
                activity?.trackClick(MusicAgentButtonTrackClick)
                activity?.startMusicAgentActivity(button.centerInGlobal)
            }
            // The second label is hidden in driving mode, matching what setLabelVisibility does
            // with alternate.
            musicLabel2.visible(!BaseActivity.drivingMode)
            musicLabel.text = acquireMusicRecognitionLabel(activity)
            // Driving mode fades the label in over 400 ms.
            if (BaseActivity.drivingMode) {
                musicLabel.alpha = 0f
                musicLabel.animate().alpha(1f).setDuration(400).start()
            }
        }

        companion object {
            /** The text comes from a theme attribute, so the driving theme gives its own label. */
            fun acquireMusicRecognitionLabel(activity: Activity): String =
                activity.getString(activity.getThemeResource(R.attr.theme_music_recognition_label))
        }
    }
}
