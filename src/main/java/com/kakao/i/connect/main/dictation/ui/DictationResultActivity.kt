/*
 * Shows one dictation's transcript with audio playback, keyword chips, text search,
 * speaker-segment and disfluency toggles, and share, delete and upload-analysis actions. The
 * activity keeps almost no state of its own: the ViewModel, built from the dictation id in the
 * launch intent, exposes LiveData that onCreate observes, and each observer hands off to an
 * on...Event method that updates the binding. User input from the seek bar, FAB, search field,
 * menu items and toggle buttons goes back into ViewModel calls, so data moves from view input to
 * the ViewModel, then to LiveData, then back to the views. Search mode is itself a ViewModel
 * state, and entering or leaving it hides or shows menu items through MenuHolder, dims or restores
 * the analysis buttons, and resets highlights and padding.
 */
package com.kakao.i.connect.main.dictation.ui

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.snackbar.Snackbar
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityDictationResultBinding
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationResultEvent
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationResultViewModel
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationViewModelFactory
import com.kakao.i.connect.util.ViewUtils
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.util.millisToReadableTime
import com.kakao.i.connect.util.secondsToReadableTime
import com.kakao.i.connect.view.SimpleSnackBar
import com.kakao.i.extension.toast
import java.io.File

class DictationResultActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any observer or listener is registered; every handler below
     * depends on it being set.
     */
    lateinit var binding: ActivityDictationResultBinding

    /**
     * The non-null assertion means launching without the extra, for example not through newIntent,
     * throws on first access, which happens when the ViewModel is first requested.
     */
    private val dictationId by lazy { intent.getStringExtra(EXTRA_DICTATION_ID)!! }

    /**
     * Scoped to this activity, so the ViewModel outlives configuration changes; the factory is the
     * only place the dictation id is handed to it.
     */
    private val dictationResultViewModel by viewModels<DictationResultViewModel> {
        DictationViewModelFactory(application, dictationId)
    }

    /**
     * Stays null until onPrepareOptionsMenu runs; updateSearchState uses a safe call, so a
     * search-state change before the menu is prepared leaves the menu items untouched.
     */
    private var menuHolder: MenuHolder? = null

    /**
     * Tapping a keyword chip enters search mode, puts the keyword in the search field with the
     * cursor at its end and opens the keyboard; the search itself runs only when Enter is pressed
     * in onSearchEvent.
     */
    private val dictationKeywordAdapter = KeywordItemAdapter(R.layout.list_item_dictation_keyword_background)
        .apply {
            onClick = {
                dictationResultViewModel.changeSearchState(DictationResultEvent.SearchState.Searching)
                binding.searchEditText.setText(it)
                binding.searchEditText.setSelection(it.length)
                showKeyboard()
            }
        }

    override val tiaraPage: Tiara.Event = Tiara.pageOf(
        "받아쓰기 상세페이지",
        "dictation_detail",
        "dictation"
    )

    /**
     * Only the Searching state takes over Back, leaving search instead of closing; a null or
     * Normal state falls through to the default behaviour.
     */
    override fun onBackPressed() {
        if (dictationResultViewModel.searchState.value != null &&
            dictationResultViewModel.searchState.value == DictationResultEvent.SearchState.Searching) {
            endOfSearchState()
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        private const val EXTRA_DICTATION_ID = "EXTRA_DICTATION_ID"

        /**
         * CLEAR_TOP removes activities above an existing instance in the task, and together with
         * SINGLE_TOP that instance is reused instead of being recreated.
         */
        fun newIntent(context: Context, dictationId: String) =
            Intent(context, DictationResultActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(EXTRA_DICTATION_ID, dictationId)
    }

    /**
     * Maps the previous button to Up and the next button to Down; a view with any other id is
     * ignored.
     */
    fun onClickSearchButton(view: View) {
        when (view.id) {
            R.id.prevBtn -> dictationResultViewModel.onClickSearchButton(DictationResultEvent.Button.Up)
            R.id.nextBtn -> dictationResultViewModel.onClickSearchButton(DictationResultEvent.Button.Down)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDictationResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar's own title is hidden because titleTv shows the dictation title, and titleTv
        // is swapped out for the search field in search mode.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ico_bar_back)
        }

        binding.keywordRv.run {
            adapter = dictationKeywordAdapter
            // Keyword chips flow left to right, wrap onto new rows and share the spare space
            // around them.
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.SPACE_AROUND
                flexWrap = FlexWrap.WRAP
            }
            // With no item animator, replacing the keywords redraws the chips without change
            // animations.
            itemAnimator = null
        }

        setSystemUI()

        // Shows zero until a media player arrives and onMediaPlayerEvent or a position update
        // overwrites the labels; the second call fills the accessibility text from its own format
        // pattern.
        binding.currentTime.text = 0L.secondsToReadableTime()
        binding.currentTime.contentDescription = 0L.secondsToReadableTime("%d분 %d초")

        // Every observer uses the activity as lifecycle owner, so updates arrive only while it is
        // started and the observers are removed when it is destroyed.
        dictationResultViewModel.run {

            isAnalysisError.observe(this@DictationResultActivity) {
                onAnalysisErrorEvent(this)
            }
            title.observe(this@DictationResultActivity) { title ->
                onTitleEvent(title)
            }

            keywords.observe(this@DictationResultActivity) { list ->
                onKeywordEvent(list.orEmpty())
            }

            resultText.observe(this@DictationResultActivity) { resultString ->
                onResultTextEvent(this, resultString)
            }

            highLightIndex.observe(this@DictationResultActivity) {
                it?.let { onHighlightEvent(it) }
            }

            // The FAB only asks the ViewModel to toggle playback; its selected state and
            // description change later, when isPlaying reports back.
            binding.dictationFab.onClick {
                clickDictationFab()
            }

            isPlaying.observe(this@DictationResultActivity) {
                onPlayingStateChangedEvent(it)
            }

            disfluencyState.observe(this@DictationResultActivity) { state ->
                onDisfluencyStateChangedEvent(state)
            }

            disfluencyIndex.observe(this@DictationResultActivity) { list ->
                onDisfluencyIndexEvent(list.orEmpty())
            }

            // LiveData hands an observer the latest value once it becomes active, so a state set
            // by checkSegmentAnalyzed before this observe call is still delivered.
            checkSegmentAnalyzed()
            segmentState.observe(this@DictationResultActivity) { state ->
                onSegmentStateChangedEvent(this, state)
            }

            extraAnalysisRequestEvent.observe(this@DictationResultActivity) {
                onExtraAnalysisRequestEvent()
            }

            searchState.observe(this@DictationResultActivity) {
                onSearchIndexesEvent(this, it)
            }

            searchedTimeList.observe(this@DictationResultActivity) {
                onSearchedTimeListEvent(it)
            }

            currentSearchPosition.observe(this@DictationResultActivity) { position ->
                onCurrentSearchPositionChangedEvent(this, position)
            }
        }

        // Only the Enter key-down is consumed; every other key event returns false and reaches the
        // EditText as usual.
        binding.searchEditText.setOnKeyListener { v, keyCode, event ->
            onSearchEvent(v, keyCode, event, dictationResultViewModel)
        }

        binding.searchEditText.setOnTouchListener { v, event ->
            onSearchTouchEvent(v, event, dictationResultViewModel)
        }

        // The new segment state comes back through segmentState; this handler changes no views
        // itself.
        binding.speakerBtn.onClick {
            trackClick { }
            dictationResultViewModel.changeSegmentState()
        }

        // Sends the current selection rather than the desired one; the button's selected state is
        // updated later by the disfluencyState observer.
        binding.disfluencyBtn.onClick {
            trackClick { }
            dictationResultViewModel.changeDisfluency(binding.disfluencyBtn.isSelected)
        }

        dictationResultViewModel.run {
            // Any emission counts as damage: the analysis buttons are disabled and an indefinite
            // snackbar offering deletion is shown.
            damagedState.observe(this@DictationResultActivity) {
                onDamagedStatedEvent(this)
            }
        }

        dictationResultViewModel.run {
            // Runs before the observers below are attached; as with segmentState, the latest value
            // still reaches them once they are active.
            checkDisconnectionDetected()
            suggestUploadAnalysis.observe(this@DictationResultActivity) {
                onSuggestUploadAnalysisEvent(this)
            }
            changeToUploadAnalysis.observe(this@DictationResultActivity) {
                onChangeToUploadAnalysisEvent(it)
            }
        }

        dictationResultViewModel.run {
            mediaPlayer.observe(this@DictationResultActivity) {
                onMediaPlayerEvent(binding.seekBar, it)
            }

            currentMediaPosition.observe(this@DictationResultActivity) {
                onCurrentMediaPositionEvent(it)
            }
        }

        // Only drags by the user seek the player, because programmatic progress changes from
        // updateMediaTime and onCurrentMediaPositionEvent arrive with fromUser false, so position
        // updates do not loop back into seekTo.
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (seekBar == null) {
                    return
                }
                if (fromUser) {
                    updateMediaTime(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                trackClick { }
            }

            // The transcript highlight is moved once, when the drag ends, rather than on every
            // progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                dictationResultViewModel.highLightText(seekBar!!.progress)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dictation_result, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Search opens only when a media player is available; the item is consumed either way,
            // so a tap before that does nothing.
            R.id.menu_search -> {
                if (dictationResultViewModel.isAvailableMediaPlayer) {
                    trackClick { }
                    dictationResultViewModel.changeSearchState(DictationResultEvent.SearchState.Searching)
                    showKeyboard()
                }
                true
            }
            // Home behaves like Back: it leaves search mode if active, otherwise it closes the
            // screen.
            android.R.id.home -> {
                if (dictationResultViewModel.searchState.value == DictationResultEvent.SearchState.Searching) {
                    trackClick { }
                    endOfSearchState()
                } else {
                    trackClick { }
                    finish()
                }
                true
            }
            R.id.menu_delete -> {
                buildDeleteDialog().show()
                true
            }
            R.id.menu_share -> {
                buildSharedDialog().show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Captures the three items each time the menu is prepared, so updateSearchState can hide them
     * while searching.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.run {
            menuHolder = MenuHolder(findItem(R.id.menu_search), findItem(R.id.menu_share),
                findItem(R.id.menu_delete))
        }
        return true
    }

    /**
     * Playback stops whenever the screen is no longer visible, including when a share chooser or
     * another app is opened.
     */
    override fun onStop() {
        super.onStop()
        dictationResultViewModel.stopResultPlaying()
    }

    /**
     * Only the description changes with state; the icon follows the FAB's selected flag set below.
     */
    private fun onPlayingStateChangedEvent(isPlaying: Boolean) {
        if (isPlaying) {
            binding.dictationFab.contentDescription = getString(R.string.cd_dictation_btn_pause)
            trackClick { }
        } else {
            binding.dictationFab.contentDescription = getString(R.string.cd_dictation_btn_play)
            trackClick { }
        }
        binding.dictationFab.isSelected = isPlaying
    }

    /**
     * Error is a final state for this screen: the button is selected off, dimmed to 0.3 and
     * disabled, and leaving search later skips restoring its alpha.
     */
    private fun onDisfluencyStateChangedEvent(state: DictationResultEvent.DisfluencyState) {
        when (state) {

            DictationResultEvent.DisfluencyState.Normal -> {
                binding.disfluencyBtn.isSelected = false
            }

            DictationResultEvent.DisfluencyState.Success -> {
                binding.disfluencyBtn.isSelected = true
            }

            DictationResultEvent.DisfluencyState.Error -> {
                with(binding) {
                    disfluencyImg.visibility = View.VISIBLE
                    disfluencyBtn.isSelected = false
                    disfluencyImg.isSelected = false
                    ViewUtils.setAlpha(arrayOf<View>(disfluencyBtn), alpha = 0.3f)
                    disfluencyBtn.isEnabled = false
                }
            }
        }
    }

    /**
     * Normal and Success both reload the result text and call changeDisfluency with the negation
     * of the current selection, the opposite of what a tap on disfluencyBtn sends; they differ
     * only in the selected flags.
     */
    private fun onSegmentStateChangedEvent(
        viewModel: DictationResultViewModel,
        state: DictationResultEvent.SegmentState
    ) {
        when (state) {

            DictationResultEvent.SegmentState.Normal -> {
                dictationResultViewModel.updateDictationResult()
                viewModel.changeDisfluency(!binding.disfluencyBtn.isSelected)
                binding.speakerProgress.visibility = View.GONE
                binding.speakerImg.visibility = View.VISIBLE
                binding.speakerText.text = getString(R.string.dictation_speaker_analysis)
                binding.speakerBtn.isSelected = false
                binding.speakerImg.isSelected = false
            }

            // A spinner replaces the speaker icon until the analysis reaches another state.
            DictationResultEvent.SegmentState.Loading -> {
                binding.speakerText.text = getString(R.string.dictation_analyze)
                binding.speakerProgress.visibility = View.VISIBLE
                binding.speakerImg.visibility = View.GONE
            }

            DictationResultEvent.SegmentState.Success -> {
                dictationResultViewModel.updateDictationResult()
                viewModel.changeDisfluency(!binding.disfluencyBtn.isSelected)
                binding.speakerProgress.visibility = View.GONE
                binding.speakerImg.visibility = View.VISIBLE
                binding.speakerText.text = getString(R.string.dictation_speaker_analysis)
                binding.speakerBtn.isSelected = true
                binding.speakerImg.isSelected = true
            }

            // Like the disfluency error, the speaker button stays dimmed and disabled;
            // updateSearchState also keeps it disabled in this state.
            DictationResultEvent.SegmentState.Error -> {
                binding.speakerProgress.visibility = View.GONE
                binding.speakerImg.visibility = View.VISIBLE
                binding.speakerText.text = getString(R.string.dictation_speaker_analysis)
                binding.speakerBtn.isSelected = false
                binding.speakerImg.isSelected = false
                ViewUtils.setAlpha(arrayOf<View>(binding.speakerBtn), alpha = 0.3f)
                binding.speakerBtn.isEnabled = false
            }
        }
    }

    /**
     * The estimated analysis time from the ViewModel is placed into the message string shown in a
     * long snackbar.
     */
    private fun onExtraAnalysisRequestEvent() {
        val message =
            getString(R.string.dictation_people_text, dictationResultViewModel.estimateSegmentAnalysisTime())
        SimpleSnackBar.Builder.with(applicationContext).into(binding.snackBarPos, Snackbar.LENGTH_LONG)
            .text(message).show()
    }

    /**
     * Forwards unchanged; all search-state handling is in onSearchStateChangedEvent.
     */
    private fun onSearchIndexesEvent(
        viewModel: DictationResultViewModel,
        state: DictationResultEvent.SearchState
    ) {
        onSearchStateChangedEvent(viewModel, state)
    }

    private fun onSearchStateChangedEvent(
        viewModel: DictationResultViewModel,
        state: DictationResultEvent.SearchState
    ) {
        // Entering search hides the title, shows the search bar, dims both analysis buttons, stops
        // playback and removes the playback highlight so only search spans remain.
        if (state == DictationResultEvent.SearchState.Searching) {
            trackPage { }
            updateSearchState(true)

            // The status bar colour is changed only on Q and later, the same versions for which
            // setSystemUI lets the window draw the system bar background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val statusBarColor = getColor(R.color.colorDictationSearchBar)
                window.statusBarColor = statusBarColor
            }
            ViewUtils.setVisibility(arrayOf<View>(binding.searchView, binding.searchEditText),
                    visibility = View.VISIBLE)
            ViewUtils.setVisibility(arrayOf<View>(binding.titleTv), visibility = View.GONE)

            ViewUtils.setAlpha(arrayOf<View>(binding.speakerBtn, binding.disfluencyBtn),
                    alpha = 0.3f)

            viewModel.stopResultPlaying()
            binding.tvDictationContent.removePreviousHighLight()
            // Bottom padding equal to the search bar's height keeps the last lines of text visible
            // above the bar.
            binding.contentMapper.setPadding(0, 0, 0, binding.searchView.height)
        } else if (state == DictationResultEvent.SearchState.Normal) {
            trackPage()
            updateSearchState(false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val statusBarColor = getColor(R.color.white)
                window.statusBarColor = statusBarColor
            }

            ViewUtils.setVisibility(arrayOf<View>(binding.searchView, binding.searchEditText),
                visibility = View.GONE)
            ViewUtils.setVisibility(arrayOf<View>(binding.titleTv), visibility = View.VISIBLE)

            // Alpha is restored only for buttons not in Error, so an error's dimming survives
            // leaving search.
            if (viewModel.segmentState.value != DictationResultEvent.SegmentState.Error) {
                ViewUtils.setAlpha(arrayOf<View>(binding.speakerBtn), alpha = 1f)
            }

            if (viewModel.disfluencyState.value != DictationResultEvent.DisfluencyState.Error) {
                ViewUtils.setAlpha(arrayOf<View>(binding.disfluencyBtn), alpha = 1f)
            }

            // Leaving search clears the field, the search spans in the text and the ViewModel's
            // search data, then removes the extra padding.
            binding.searchEditText.setText("")
            binding.tvDictationContent.clearSearchSpan()
            dictationResultViewModel.clearSearchData()
            binding.contentMapper.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Position is 1-based and 0 means no match is selected; for example, position 3 becomes idx 2,
     * whose metadata gives the seek time, the span to highlight and the character index to scroll
     * to.
     */
    private fun onCurrentSearchPositionChangedEvent(
        viewModel: DictationResultViewModel,
        position: Int
    ) {
        viewModel.stopResultPlaying()
        binding.searchView.setCurrent("$position")

        if (position > 0) {
            val idx = position - 1
            // With no metadata for the index the method returns after showing the counter, without
            // seeking or scrolling.
            val metadata = viewModel.findSearchMetaData(idx) ?: return
            updateMediaTime(metadata.timeToMilliSecond())
            binding.tvDictationContent.highLightMainSearch(idx)
            scrollTo(binding.scrollView, metadata.endIndex)
        }
    }

    private fun onSearchedTimeListEvent(list: List<Int>) {
        binding.seekBar.markSearchResult(list)
    }

    /**
     * On Enter key-down a non-blank query is trimmed and searched in the text view, the match
     * count goes into the search bar and the match list goes to the ViewModel; a blank query shows
     * a toast and leaves search mode. Both cases return true so the field never receives the
     * Enter.
     */
    private fun onSearchEvent(view: View, keyCode: Int, event: KeyEvent, viewModel: DictationResultViewModel): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER &&
            event.action == KeyEvent.ACTION_DOWN) {
            trackClick { }

            if (!binding.searchEditText.text.isBlank()) {
                binding.tvDictationContent.clearSearchSpan()
                binding.tvDictationContent.searchText(binding.searchEditText.text.trim())

                binding.searchView.setTotal("${binding.tvDictationContent.searchList.size}")
                viewModel.updateSearchList(binding.tvDictationContent.searchList)
                hideKeyboard()
            } else {
                toast(this, R.string.dictation_search_text)
                endOfSearchState()
            }
            return true
        }
        return false
    }

    /**
     * A press in the search field stops playback; returning performClick's result keeps click
     * handling for accessibility, and a false result lets the EditText handle the touch as usual.
     */
    private fun onSearchTouchEvent(v: View, event: MotionEvent, viewModel: DictationResultViewModel): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            trackClick { }
            viewModel.stopResultPlaying()
        }
        return v.performClick()
    }

    /**
     * Both analysis buttons are disabled and their icons and labels dimmed; the only way forward
     * offered is the snackbar's delete action, which deletes the dictation and closes the screen.
     */
    private fun onDamagedStatedEvent(viewModel: DictationResultViewModel) {
        binding.speakerBtn.isEnabled = false
        binding.disfluencyBtn.isEnabled = false
        ViewUtils.setAlpha(arrayOf<View>(binding.speakerImg, binding.speakerText, binding.disfluencyImg,
                binding.disfluencyText), alpha = 0.3f)

        SimpleSnackBar.Builder.with(applicationContext).into(binding.snackBarPos, Snackbar.LENGTH_INDEFINITE)
            .text(R.string.dictation_file_damaged).setPositiveButton(R.string.dictation_file_damaged_delete) {
                viewModel.deleteDictation()
                finish()
            }.show()
    }

    /**
     * Upload opens a confirmation dialog; Ignore only dismisses the snackbar.
     */
    private fun onSuggestUploadAnalysisEvent(viewModel: DictationResultViewModel) {
        SimpleSnackBar.Builder.with(applicationContext)
            .into(binding.snackBarPos, Snackbar.LENGTH_INDEFINITE)
            .text(R.string.dictation_upload_disconnection_detected)
            .setPositiveButton(R.string.dictation_upload_button_upload) {
                buildUploadGuideDialog().show()
            }
            .setNegativeButton(R.string.dictation_upload_button_ignore) {
            }
            .show()
    }

    /**
     * The calling activity receives RESULT_OK with the URI as the intent data.
     */
    private fun onChangeToUploadAnalysisEvent(uri: Uri) {
        val intent = Intent().setData(uri)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Expects a non-empty list, because last() throws on an empty one; the view scrolls to the
     * start index of the last highlighted range.
     */
    private fun onHighlightEvent(highlights: List<Pair<Int, Int>>) {
        binding.tvDictationContent.highLightText(highlights)
        scrollTo(binding.scrollView, highlights.last().first)
    }

    /**
     * The non-null assertion requires segmentState to hold a value whenever result text arrives;
     * tapping a word then stops playback and seeks to that word's time.
     */
    private fun onResultTextEvent(viewModel: DictationResultViewModel, resultString: StringBuilder) {
        binding.tvDictationContent.setMainContent(resultString, viewModel.segmentState.value!!)
        binding.tvDictationContent.setOnTextSelectedListener { time ->
            viewModel.stopResultPlaying()
            updateMediaTime(time)
        }
    }

    /**
     * At most 5 keywords are requested from the adapter, however many the ViewModel supplies.
     */
    private fun onKeywordEvent(list: List<String>) {
        val limit = 5
        dictationKeywordAdapter.replaceKeywords(list, limit)
    }

    private fun onTitleEvent(title: String) {
        binding.titleTv.text = title
    }

    private fun onAnalysisErrorEvent(viewModel: DictationResultViewModel) {
        SimpleSnackBar.Builder.with(applicationContext)
            .into(binding.snackBarPos, Snackbar.LENGTH_INDEFINITE)
            .text(R.string.dictation_analysis_error)
            .setPositiveButton(R.string.dictation_file_damaged_delete) {
                viewModel.deleteDictation()
                finish()
            }
            .show()
    }

    private fun onDisfluencyIndexEvent(list: List<Pair<Int, Int>>) {
        // The current button selection tells the text view whether the disfluency ranges should be
        // shown.
        binding.tvDictationContent.changeDisfluencyText(list, binding.disfluencyBtn.isSelected)
    }

    /**
     * A null player is ignored; the seek bar's max is the duration in milliseconds, the same unit
     * used for progress, positions and updateMediaTime.
     */
    private fun onMediaPlayerEvent(seekBar: DictationSeekBar, mediaPlayer: MediaPlayer?) {
        mediaPlayer?.let {
            binding.totalTime.text = it.duration.millisToReadableTime()
            binding.totalTime.contentDescription = it.duration.toLong().millisToReadableTime("%d분 %d초")
            seekBar.max = mediaPlayer.duration
            it.setOnCompletionListener {
                onPlayerCompletionEvent()
            }
        }
    }

    /**
     * At the end of playback the player stops and the position rewinds to 0, so the seek bar and
     * time label reset too.
     */
    private fun onPlayerCompletionEvent() {
        dictationResultViewModel.stopResultPlaying()
        updateMediaTime(0)
    }

    /**
     * Each position update moves the seek bar, refreshes both time texts, falling back to "00:00"
     * and an empty description when formatting yields null, and moves the transcript highlight.
     */
    private fun onCurrentMediaPositionEvent(pos: Int) {
        binding.seekBar.progress = pos
        binding.currentTime.text =
            pos.millisToReadableTime() ?: "00:00"
        binding.currentTime.contentDescription = pos.toLong().millisToReadableTime("%d분 %d초")
            ?: ""
        dictationResultViewModel.highLightText(pos)
    }

    /**
     * Only the state changes here; the searchState observer does the UI work.
     */
    private fun endOfSearchState() {
        dictationResultViewModel.run {
            changeSearchState(DictationResultEvent.SearchState.Normal)
            hideKeyboard()
        }
    }

    private fun hideKeyboard() {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchEditText.windowToken, 0)
    }

    /**
     * Focus is requested first because showSoftInput acts only on a view that has input focus.
     */
    private fun showKeyboard() {
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        with(binding.searchEditText) {
            requestFocus()
            imm.showSoftInput(binding.searchEditText, 0)
        }
    }

    /**
     * Each analysis button is enabled only when not searching, no damage has been reported (any
     * non-null damagedState) and its own state is not Error; transcript taps are turned off while
     * searching.
     */
    private fun updateSearchState(isSearch: Boolean) {
        menuHolder?.setVisibility(isSearch)
        binding.toolbar.isSelected = isSearch
        val isDamaged = dictationResultViewModel.damagedState.value != null
        binding.speakerBtn.isEnabled = !isSearch && !isDamaged &&
            dictationResultViewModel.segmentState.value != DictationResultEvent.SegmentState.Error
        binding.disfluencyBtn.isEnabled = !isSearch && !isDamaged &&
            dictationResultViewModel.disfluencyState.value != DictationResultEvent.DisfluencyState.Error

        binding.tvDictationContent.enableClickable(!isSearch)
    }

    /**
     * Takes milliseconds, seeks the player and updates the seek bar and labels at once instead of
     * waiting for the next position update; the programmatic progress arrives at the listener with
     * fromUser false.
     */
    fun updateMediaTime(progress: Int) {
        dictationResultViewModel.seekTo(progress)
        binding.seekBar.progress = progress
        binding.currentTime.text = progress.millisToReadableTime()
        binding.currentTime.contentDescription = progress.toLong().millisToReadableTime("%d분 %d초")
    }

    /**
     * Scrolls so the character sits below the keyword list and toolbar; for example, yPos 1500
     * with a 200 px keyword list and a 150 px toolbar scrolls to 1150. If the text view returns no
     * position, nothing scrolls.
     */
    fun scrollTo(scrollView: NestedScrollView, index: Int) {
        binding.tvDictationContent.getCharYPosition(index)?.let { yPos ->
            val paddingTop = binding.keywordRv.height
            scrollView.run { smoothScrollTo(0, yPos.toInt() - (paddingTop + binding.toolbar.height)) }
        }
    }

    /**
     * On Q and later the window draws its own status bar background instead of a translucent one,
     * so the statusBarColor assignments in search mode take effect.
     */
    private fun setSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.run {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    private data class MenuHolder(
        val search: MenuItem,
        val shared: MenuItem,
        val delete: MenuItem
    ) {
        /**
         * All three items are hidden in search mode and shown again when it ends.
         */
        fun setVisibility(isSearch: Boolean) {
            delete.isVisible = !isSearch
            search.isVisible = !isSearch
            shared.isVisible = !isSearch
        }
    }

    /**
     * Confirming deletes the dictation and closes the screen; cancel only dismisses.
     */
    private fun buildDeleteDialog(): AlertDialog.Builder {
        trackClick { }

        return AlertDialog.Builder(this@DictationResultActivity)
            .setMessage(R.string.dictation_delete_text)
            .setPositiveButton(getString(R.string.dictation_delete)) { _, _ ->
                dictationResultViewModel.deleteDictation()
                finish()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
    }

    /**
     * Item 0 is preselected to match the TEXT default; choice 1 means AUDIO and any other choice
     * means TEXT. A page is tracked when the dialog is built and tracked again on dismiss.
     */
    private fun buildSharedDialog(): AlertDialog.Builder {
        val options = resources.getStringArray(R.array.dictationShareOptions)
        var selected = DictationSharingFormat.TEXT
        trackPage { }

        return AlertDialog.Builder(this)
            .setTitle(getString(R.string.cd_button_share))
            .setSingleChoiceItems(options, 0) {
                    _, option -> selected = if (option == 1) DictationSharingFormat.AUDIO else DictationSharingFormat.TEXT
            }
            .setNegativeButton(getString(R.string.cancel)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .setOnDismissListener { trackPage() }
            .setPositiveButton(getString(R.string.dictation_talk_share)
            ) { _, _ ->
                shareDictation(selected)
            }
    }

    /**
     * Text shares the ViewModel's text through a chooser. Audio shares the file in filesDir named
     * by the ViewModel through a FileProvider URI, whose authority is the package name plus
     * ".fileprovider", and on N and later DictationMainActivity is excluded from the chooser's
     * targets.
     */
    private fun shareDictation(format: DictationSharingFormat) {
        trackClick { }
        when (format) {
            DictationSharingFormat.TEXT -> {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_TEXT, dictationResultViewModel.getSharedTexts())
                    type = "text/plain"
                }
                val sharedIntent = Intent.createChooser(shareIntent, null)
                startActivity(sharedIntent)
            }
            DictationSharingFormat.AUDIO -> {
                val component = arrayOf(ComponentName(this, DictationMainActivity::class.java))
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    val file = File(applicationContext.filesDir, dictationResultViewModel.fileName)
                    val uri = FileProvider.getUriForFile(applicationContext,
                        "${applicationContext.packageName}.fileprovider", file)
                    putExtra(Intent.EXTRA_STREAM, uri)
                    type = "audio/*"
                }
                val sharedIntent = Intent.createChooser(shareIntent, null)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sharedIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, component)
                }
                startActivity(sharedIntent)
            }
        }
    }

    /**
     * Positive starts prepareUploadAnalysis; the negative button does nothing beyond the dismissal
     * AlertDialog applies to every button click.
     */
    fun buildUploadGuideDialog(): AlertDialog.Builder {

        return AlertDialog.Builder(this)
            .setMessage(R.string.dictation_upload_warning)
            .setPositiveButton(getString(R.string.dictation_upload_button_positive)
            ) { _, _ ->
                dictationResultViewModel.prepareUploadAnalysis()
            }
            .setNegativeButton(getString(R.string.dictation_upload_button_negative)) { _, _
                -> }
    }

    /**
     * Matches the share dialog's option order: 0 is TEXT and 1 is AUDIO.
     */
    private enum class DictationSharingFormat {
        TEXT, AUDIO
    }
}
