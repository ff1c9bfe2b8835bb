/*
 * Shows one stamp sheet, picked by the id and type in the launching intent, and lets the user add
 * or remove stamps, open recommended contents or edit the sheet. The nested factory builds
 * StampDetailViewModel from those extras. The activity observes its stampSheet LiveData to rebuild
 * the sheet view and report the page, and collects its event flow to show dialogs or open other
 * screens. Player listeners, registered in onStart and removed in onStop, report finished playback
 * back to the view model. After a 2-second quiet period that report triggers a refetch, while the
 * first fetch waits for the permission check.
 */
package com.kakao.i.connect.main.stamp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.KakaoIActivityDelegate
import com.kakao.i.connect.base.KakaoIEventListenerCreator
import com.kakao.i.connect.databinding.ActivityDetailStampBinding
import com.kakao.i.connect.main.ResultActivity
import com.kakao.i.connect.main.player.MediaPlayerActivity
import com.kakao.i.connect.main.player.MediaPlayerViewDelegator
import com.kakao.i.connect.service.inhouse.ContentsListActivity
import com.kakao.i.connect.service.inhouse.kids.KidsAddEditActivity
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity
import com.kakao.i.master.Item
import com.kakao.i.master.Player
import kotlinx.coroutines.flow.debounce

class StampDetailActivity : BaseActivity(), KakaoIEventListenerCreator {

    companion object {

        /**
         * Intent extra keys written by newIntent and read back by the view model factory and
         * setConfirmButtonVisibility; the type extra must be present, or the cast to
         * StampSheetType fails.
         */
        private const val EXTRA_STAMP_SHEET_ID = "com.kakao.i.connect.main.stamp.StampDetailActivity.EXTRA_STAMP_SHEET_ID"
        private const val EXTRA_STAMP_SHEET_TYPE = "com.kakao.i.connect.main.stamp.StampDetailActivity.EXTRA_STAMP_SHEET_TYPE"

        /**
         * The same request code is used for the sheet edit screen and the kid edit screen, so
         * onActivityResult handles a deletion from either one.
         */
        private const val REQUEST_CODE_EDIT_STAMP = 5656
        /**
         * When a screen started with REQUEST_CODE_EDIT_STAMP returns this code, this activity
         * finishes.
         */
        const val RESULT_CODE_DELETED = 2

        fun newIntent(context: Context, stampSheetId: Int, stampSheetType: StampSheetType) =
            Intent(context, StampDetailActivity::class.java)
                .putExtra(EXTRA_STAMP_SHEET_ID, stampSheetId)
                .putExtra(EXTRA_STAMP_SHEET_TYPE, stampSheetType)
    }

    private lateinit var binding: ActivityDetailStampBinding

    /**
     * Set once in onCreate by setConfirmButtonVisibility; only CUSTOM sheets show the edit button.
     */
    override var isConfirmButtonVisible = false
    override val confirmButtonTextRes = R.string.stamp_button_edit
    override val confirmButtonTextColorRes = R.color.textColorLink

    /**
     * Created lazily on first access, which is the binding assignment in onCreate; a missing id
     * extra becomes -1.
     */
    private val viewModel: StampDetailViewModel by viewModels {
        val sheetId = intent.getIntExtra(EXTRA_STAMP_SHEET_ID, -1)
        val type = intent.getSerializableExtra(EXTRA_STAMP_SHEET_TYPE) as StampSheetType
        StampDetailViewModelFactory(sheetId, type)
    }

    /**
     * Started in onResume and stopped in onPause, so it runs only while this screen is in the
     * foreground.
     */
    private val kakaoIActivityDelegate = KakaoIActivityDelegate(this, this, false)

    /**
     * Only a PLAYING to FINISHED change on the content player counts, so pausing or stopping never
     * causes a refetch.
     */
    private val contentPlayerListener = object : Player.StateListener<Item.PlayItem> {

        override fun onStateChanged(
            player: Player<Item.PlayItem>,
            newState: Player.State,
            oldState: Player.State
        ) {
            if (oldState == Player.State.PLAYING && newState == Player.State.FINISHED) {
                viewModel.notifyPlayFinished()
            }
        }
    }

    /**
     * Same rule as contentPlayerListener, applied to the speech player, so a finished spoken
     * answer also reaches the view model.
     */
    private val speechPlayerListener = object : Player.StateListener<Item.SpeakBodyItem> {

        override fun onStateChanged(
            player: Player<Item.SpeakBodyItem>,
            newState: Player.State,
            oldState: Player.State
        ) {
            if (oldState == Player.State.PLAYING && newState == Player.State.FINISHED) {
                viewModel.notifyPlayFinished()
            }
        }
    }

    /**
     * Initialized only when the user confirms a recommendation for the kidszoo service, and
     * released in onStop.
     */
    private val mediaPlayerDelegator = MediaPlayerViewDelegator(this)

    /**
     * Passed to the base updatePage on each call and flipped to false after the first call, so
     * only the first sheet update passes true.
     */
    private var trackPage = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_detail_stamp)
        // The view model must be bound before the observers below are registered, and the layout
        // reads it through data binding.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Both collectors use launchWhenStarted, so events are handled only while the activity is
        // at least started.
        observeEvents()
        observeStampSheet()
        observePlayFinishEvents()
        showNavigationButton()
        setConfirmButtonVisibility()
    }

    /**
     * The first fetch waits for the base permission check, so stampSheet stays empty and nothing
     * is drawn until then.
     */
    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        viewModel.fetch()
    }

    override fun onResume() {
        super.onResume()
        kakaoIActivityDelegate.start()
        // A new one-shot layout check runs on each resume, because the sheet may have changed size
        // while the screen was away.
        expandAppBarIfAvailable()
    }

    override fun onPause() {
        super.onPause()
        kakaoIActivityDelegate.stop()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_CODE_EDIT_STAMP together with RESULT_CODE_DELETED does anything here; every
        // other result is ignored.
        when (requestCode) {
            REQUEST_CODE_EDIT_STAMP -> {
                when (resultCode) {
                    StampDetailActivity.RESULT_CODE_DELETED -> {

                        finish()
                    }
                }
            }
        }
    }

    override fun onConfirm() {
        super.onConfirm()

        // Reopens the current sheet for editing, using the id and type the view model was built
        // with.
        startActivityForResult(
            StampAddEditActivity.newIntent(
                this,
                viewModel.sheetId,
                viewModel.stampSheetType
            ),
            REQUEST_CODE_EDIT_STAMP
        )
    }

    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // The safe calls skip registration when a player is null; each listener is removed again
        // in onStop.
        KakaoI.getAudioMaster().contentPlayer?.addStateListener(contentPlayerListener)
        KakaoI.getAudioMaster().speechPlayer?.addStateListener(speechPlayerListener)
        // Each content template emitted while started opens ResultActivity; bindToLifecycle ends
        // the subscription, so the returned Disposable is not kept.
        KakaoI.getTemplateManager().observeContentTemplate()
            .compose(bindToLifecycle())
            .subscribe {
                startResultActivity()
            }
    }

    override fun onStop() {
        super.onStop()
        mediaPlayerDelegator.release()
        KakaoI.getAudioMaster().contentPlayer?.removeStateListener(contentPlayerListener)
        KakaoI.getAudioMaster().speechPlayer?.removeStateListener(speechPlayerListener)
    }

    /**
     * Uses the interface's default listener rather than a custom one.
     */
    override fun createKakaoIEventListener() = KakaoIEventListenerCreator.DefaultImpls.createKakaoIEventListener(this)

    // region obeserve

    private fun observeStampSheet() {
        // Null values are ignored, so the last drawn sheet stays on screen; each non-null sheet
        // updates the page and rebuilds the whole sheet view.
        viewModel
            .stampSheet
            .observe(this) { stampSheet ->
                if (stampSheet != null) {
                    updatePage(stampSheet)
                    inflateStampSheetView(stampSheet)
                }
            }
    }

    private fun observePlayFinishEvents() {
        // Finish notifications within 2000 ms collapse into one. For example, speech ending at 0
        // ms and content ending at 1500 ms give a single check at 3500 ms.
        val kakaoI = KakaoI.getAgent()
        lifecycleScope.launchWhenStarted {
            viewModel
                .playFinishEvent
                .debounce(2000L)
                .collect {
                    // While the agent is recognizing or waiting for expected speech, the fetch is
                    // put off by notifying again, which restarts the 2-second window.
                    if (!kakaoI.isRecognizing && !kakaoI.isExpectSpeechPending()) {
                        viewModel.fetch()
                    } else {
                        viewModel.notifyPlayFinished()
                    }
                }
        }
    }

    private fun observeEvents() {
        lifecycleScope.launchWhenStarted {
            viewModel
                .event
                .collect {
                    when (it) {
                        is StampDetailViewModel.Event.NormalStampClickEvent -> {
                            // A tap on a stamped slot asks to delete it, and a tap on an empty
                            // slot asks to add one.
                            if (it.isStamped) {
                                showDeleteStampDialog(it.index)
                            } else {
                                showAddStampDialog(it.index)
                            }
                        }

                        is StampDetailViewModel.Event.BadgeStampClickEvent -> {
                            // Tapping a badge that is already stamped does nothing.
                            if (!it.isStamped) {
                                showContentsRecommendationDialog(it.utterance)
                            }
                        }

                        is StampDetailViewModel.Event.KidsLinkButtonClickEvent -> {
                            moveToKidsEditActivity()
                        }

                        is StampDetailViewModel.Event.StampClickNotInProgressEvent -> {
                            // The format args are spread into getString to fill the message
                            // resource.
                            val message = getString(it.msgResId, *it.formatArgs)
                            showStampNotInProgressDialog(message)
                        }

                        StampDetailViewModel.Event.ContentsLinkButtonClick -> {
                            moveToContentsListActivity()
                        }

                        is StampDetailViewModel.Event.ApiExceptionEvent -> {
                            showError(it.e, true)
                        }
                    }
                }
        }
    }

    // endregion

    // region move

    internal fun moveToKidsEditActivity() {
        // With a kid id, the kid edit screen is opened for a result under the shared request code,
        // so a RESULT_CODE_DELETED from it also closes this screen. Without a kid id, the kids
        // main screen opens.
        if (viewModel.stampSheet.value?.kidId != null) {
            val kidId = viewModel.stampSheet.value?.kidId
            startActivityForResult(
                KidsAddEditActivity.newIntent(this, kidId),
                REQUEST_CODE_EDIT_STAMP
            )
        } else {
            startActivity(KidsMainActivity.newIntent(this))
        }
    }

    internal fun moveToContentsListActivity() {
        // Needs a loaded sheet, because serviceType is asserted non-null.
        startActivity(
            ContentsListActivity.newIntent(
                this,
                viewModel.stampSheet.value?.serviceType!!,
                source = viewModel.stampSheet.value?.contentsSource
            )
        )
    }

    // endregion

    // region 메서드 분할

    private fun expandAppBarIfAvailable() {
        // Adds a layout listener that waits until the scroll view has a nonzero size and then
        // removes itself. If the content cannot scroll either way, the app bar is expanded with
        // animation.
        val scrollView = binding.scrollView
        scrollView
            .viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    if (scrollView.measuredWidth > 0 && scrollView.measuredHeight > 0) {
                        scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (!scrollView.canScrollVertically(1) && !scrollView.canScrollVertically(
                                -1
                            )
                        ) {
                            binding.appBarLayout.setExpanded(true, true)
                        }
                    }
                }
            })
    }

    private fun inflateStampSheetView(stampSheet: StampSheet) {
        // The when covers every StampSheetType. TOUR and QUIZ get the badge click action, while
        // CUSTOM and KIDS each get their own normal-stamp action from the view model.
        val v: BaseStampSheetView = when (stampSheet.type) {
            StampSheetType.TOUR -> {
                TourStampSheetView(
                    this,
                    stampSheet = stampSheet
                ).apply {
                    this.setOnBadgeStampClickListener(viewModel.badgeTypeStampClickAction)
                }
            }
            StampSheetType.QUIZ -> {
                QuizStampSheetView(
                    this,
                    stampSheet = stampSheet
                ).apply {
                    this.setOnBadgeStampClickListener(viewModel.badgeTypeStampClickAction)
                }
            }
            StampSheetType.CUSTOM -> {
                CustomStampSheetView(
                    this,
                    stampSheet = stampSheet
                ).apply {
                    this.setOnNormalStampClickListener(viewModel.customStampClickAction)
                }
            }
            StampSheetType.KIDS -> {
                KidsStampSheetView(
                    this,
                    stampSheet = stampSheet
                ).apply {
                    this.setOnNormalStampClickListener(viewModel.kidsStampClickAction)
                }
            }
        }
        val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // Clearing the container first keeps exactly one sheet view in it when a new sheet
        // arrives.
        binding.stampSheetViewContainer.removeAllViews()
        binding.stampSheetViewContainer.addView(v, layoutParams)
        // Pads the container's bottom by the system window inset so the last stamps are not
        // covered, and passes the insets on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.stampSheetViewContainer) { view, insets ->
            view.setPadding(
                view.paddingLeft, view.paddingTop,
                view.paddingRight, insets.systemWindowInsetBottom
            )
            insets
        }
    }

    /**
     * @param parentScrollView parentView
     * @param child child
     * @return isVisible
     */
    private fun isViewVisible(parentScrollView: NestedScrollView, child: View): Boolean {
        // The drawing rect is the scroll view's visible area in content coordinates, so it moves
        // with the scroll position.
        val rect = Rect()
        parentScrollView.getDrawingRect(rect)
        // Adds the y of the child and of each ancestor up to the nearest NestedScrollView, which
        // gives the child's top in content coordinates; the child must sit inside one.
        var top = 0f
        var parent: View = child
        while (parent !is NestedScrollView) {
            top += parent.y
            parent = parent.parent as View
        }
        val bottom = top + child.height
        // The comparisons are strict, so a view touching an edge counts as hidden. For example,
        // scrolled to 300 with height 800 gives 300..1100; a child at 1050 with height 100 ends at
        // 1150 and is hidden.
        return rect.top < top && rect.bottom > bottom
    }

    private fun scrollToRecentStampIfHidden(index: Int) {
        // Stamp views are looked up by a tag equal to their index; if none matches, nothing
        // scrolls.
        val stampView =
            binding.stampSheetViewContainer.findViewWithTag<BaseStampSheetView.StampView>(index)
        if (stampView != null) {
            if (!isViewVisible(binding.scrollView, stampView)) {
                val rect = Rect()
                stampView.getDrawingRect(rect)
                // Converts the stamp's rect into the scroll view's coordinates so smoothScrollTo
                // brings the stamp's top to the top edge.
                binding.scrollView.offsetDescendantRectToMyCoords(stampView, rect)
                binding.scrollView.smoothScrollTo(rect.left, rect.top)
            }
        }
    }

    private fun setConfirmButtonVisibility() {
        // Reads the type straight from the intent, the same extra the view model factory uses.
        val type = intent.getSerializableExtra(EXTRA_STAMP_SHEET_TYPE) as StampSheetType
        isConfirmButtonVisible = type == StampSheetType.CUSTOM
    }

    private fun startResultActivity() {
        startActivity(ResultActivity.newIntent(this))
        // The result screen fades in while this screen stays still.
        overridePendingTransition(R.anim.fade_in, R.anim.no_animation)
    }

    private fun updatePage(stampSheet: StampSheet) {
        // Every sheet type maps to a fixed page name and page id for tracking.
        val (pageName, pageId) = when (stampSheet.type) {
            StampSheetType.TOUR -> "동물원 투어 스탬프" to "zootourstamp"
            StampSheetType.QUIZ -> "동물원 퀴즈 스탬프" to "zooquizstamp"
            StampSheetType.CUSTOM -> "커스텀 스탬프" to "customstamp"
            StampSheetType.KIDS -> "칭찬 스탬프" to "praisestamp"
        }
        updatePage(trackPage) {
            common.name = pageName
            common.page = pageId
            common.section = "stamp"
            // Only custom sheets also send their title as a custom property.
            if (stampSheet.type == StampSheetType.CUSTOM) {
                customProps(
                    "title" to stampSheet.title
                )
            }
        }
        if (trackPage) {
            trackPage = !trackPage
        }
    }

    // endregion

    // region dialog
    internal fun showContentsRecommendationDialog(utterance: String) {
        // Only sheets with serviceType "kidszoo" ask for confirmation and open the media player;
        // other services send the utterance right away.
        if (viewModel.stampSheet.value?.serviceType == "kidszoo") {

            // The message depends on the type; TOUR and QUIZ are the only types given a badge
            // click action in inflateStampSheetView.
            val message = when (viewModel.stampSheet.value?.type) {
                StampSheetType.TOUR -> getString(R.string.stamp_kids_zoo_tour_recommend)
                StampSheetType.QUIZ -> getString(R.string.stamp_kids_zoo_quiz_recommend)
                else -> throw IllegalArgumentException()
            }
            AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                    mediaPlayerDelegator.initialize(false)
                    // The metadata callback is set up before the utterance is sent, so
                    // MediaPlayerActivity opens when the resulting content's metadata arrives.
                    mediaPlayerDelegator.setOnUpdatedMetadata {
                        startActivity(MediaPlayerActivity.newIntent(this))
                        overridePendingTransition(R.anim.vertical_slide_in, R.anim.no_animation)
                    }
                    viewModel.onContentsRecommendationClick(utterance)
                }
                .show()
        } else {
            viewModel.onContentsRecommendationClick(utterance)
        }
    }

    internal fun showAddStampDialog(index: Int) {
        // Confirming adds the stamp through the view model and then scrolls to the stamp at index
        // if it is not fully visible; cancelling does nothing.
        AlertDialog.Builder(this)
            .setMessage(R.string.stamp_add_confirm_message)
            .setNegativeButton(getString(R.string.cancel), null)
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                viewModel.onAddStampClick()
                scrollToRecentStampIfHidden(index)
            }
            .show()
    }

    internal fun showDeleteStampDialog(index: Int) {
        // Confirming deletes through the view model and then scrolls to the affected stamp if it
        // is hidden.
        AlertDialog.Builder(this)
            .setMessage(R.string.stamp_delete_confirm_message)
            .setNegativeButton(getString(R.string.cancel), null)
            .setPositiveButton(getString(R.string.action_delete)) { _, _ ->
                viewModel.onDeleteStampClick()
                scrollToRecentStampIfHidden(index)
            }
            .show()
    }

    internal fun showStampNotInProgressDialog(text: String) {
        // An information-only dialog whose single button just closes it.
        AlertDialog.Builder(this)
            .setMessage(text)
            .setPositiveButton(getString(R.string.confirm), null)
            .show()
    }

    // endregion

    class StampDetailViewModelFactory(
        private val stampSheetId: Int,
        private val stampSheetType: StampSheetType
    ) : ViewModelProvider.Factory {

        /**
         * Builds only StampDetailViewModel and throws for any other requested class; the
         * isAssignableFrom check guards the unchecked cast.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(StampDetailViewModel::class.java)) {
                throw IllegalArgumentException("Unknown viewModel class: ${modelClass.name}")
            }
            return StampDetailViewModel(
                sheetId = stampSheetId,
                stampSheetType = stampSheetType
            ) as T
        }
    }
}
