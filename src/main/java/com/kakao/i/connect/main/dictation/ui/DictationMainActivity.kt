/*
 * Lists the user's dictation items and starts recording or uploading audio from this list. Launch
 * and relaunch intents both go through handleIntent, which asks the view model to start recording,
 * opens the agent screen, or uploads a shared audio URI once media permission is granted. The view
 * model's LiveData drive the list, the empty guide, the error dialogs and the agent launch. Long
 * presses open a popup whose clicks are collected as a Flow in this activity's own coroutine
 * scope. pendingSharedUri carries a shared URI across a permission request, and the agent listener
 * is held only between onStart and onStop.
 */
package com.kakao.i.connect.main.dictation.ui

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityDictationMainBinding
import com.kakao.i.connect.main.ResetEvent
import com.kakao.i.connect.main.dictation.data.DictationManager
import com.kakao.i.connect.main.dictation.data.database.DictationItem
import com.kakao.i.connect.main.dictation.service.DictationService
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationMainViewModel
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationViewModelFactory
import com.kakao.i.connect.util.extension.getCenterInGlobal
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.util.throttleFirst
import com.kakao.i.extension.invisible
import com.kakao.i.extension.visible
import com.kakao.i.message.InformAnalyzedBody
import com.kakao.i.service.KakaoIAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class DictationMainActivity : BaseActivity(), KakaoIAgent.Listener, CoroutineScope {

    companion object {
        /**
         * SINGLE_TOP together with CLEAR_TOP makes an instance already in the task receive the new
         * intent through onNewIntent, instead of a second copy being stacked. A null flag is read
         * back as false by handleIntent.
         */
        fun newIntent(
            context: Context,
            startRecord: Boolean? = false,
            fromNotification: Boolean? = false
        ): Intent = Intent(context, DictationMainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(EXTRA_START_RECORD, startRecord)
            .putExtra(EXTRA_FROM_NOTIFICATION, fromNotification)

        const val EXTRA_START_RECORD = "EXTRA_START_RECORD"
        private const val EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION"

        /**
         * FILE_PICK and UPLOAD_SUGGESTION results are handled the same way in onActivityResult.
         * UPLOAD_PERMISSIONS is the only code checked in onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_FILE_PICK = 100
        private const val REQUEST_CODE_UPLOAD_SUGGESTION = 101
        private const val REQUEST_CODE_UPLOAD_PERMISSIONS = 102
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf("받아쓰기 메인", "dictation_main", "dictation")

    private lateinit var binding: ActivityDictationMainBinding
    /**
     * Guards the ResetEvent post in onDestroy, so it is sent at most once per instance.
     */
    private var isResetEventSent = false
    /**
     * Holds the URI from an ACTION_SEND intent while a permission request is pending. When it is
     * null, a grant opens the file picker instead of uploading.
     */
    private var pendingSharedUri: Uri? = null

    /**
     * Created once and reused for every edit. Dismissing it re-tracks this page view.
     */
    private val dictationMainBottomSheet: DictationMainBottomSheet by lazy {
        DictationMainBottomSheet().apply {
            setOnDismissListener { trackPage() }
        }
    }
    private val dictationItemAdapter = DictationItemAdapter()
    /**
     * Lazy because the init block below runs during construction, before the activity has an
     * application. The view model is built on first real use.
     */
    private val dictationMainViewModel by lazy {
        ViewModelProvider(
            this,
            DictationViewModelFactory(application)
        )[DictationMainViewModel::class.java]
    }

    /**
     * The SupervisorJob keeps one failing popup collector from cancelling the others. The whole
     * scope is cancelled in onDestroy.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * These adapter callbacks are wired at construction but run only after the list is shown, when
     * binding and the view model exist.
     */
    init {
        dictationItemAdapter.onClick = { item ->
            trackClick {
                action.name = "받아쓰기 파일 목록 선택"
                click.copy = "파일 선택"
                click.layer("dictationlist")
            }
            if (item.uploadSuggestion) {
                startActivityForResult(
                    DictationResultActivity.newIntent(
                        this@DictationMainActivity,
                        item.dictationId
                    ),
                    REQUEST_CODE_UPLOAD_SUGGESTION
                )
            } else startActivity(
                DictationResultActivity.newIntent(
                    this@DictationMainActivity,
                    item.dictationId
                )
            )
        }
        // Records the selected item in the view model before showing its edit menu, anchored at
        // the row's dropPos view.
        dictationItemAdapter.onLongClick = { view, item ->
            dictationMainViewModel.notifySelectedDictationItem(item)
            buildEditDropDownMenu(view.findViewById(R.id.dropPos), item).show()
        }
        // Scrolls the content back to the top whenever items are inserted. It only fires after
        // submitList, which runs after binding is set in onCreate.
        dictationItemAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                binding.mainContents.smoothScrollTo(0, 0)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDictationMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must follow setContentView because the animation reads binding.
        startEnterAnim()

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.dictationFab.onClick {
            dictationMainViewModel.requestStartRecord()
            trackClick {
                action.name = "받아쓰기 시작"
                click.copy = "받아쓰기 시작"
                click.layer("start")
            }
        }
        binding.dictationItemRv.apply {
            this.adapter = this@DictationMainActivity.dictationItemAdapter
            // With no item animator, list changes from submitList are drawn without change
            // animations.
            itemAnimator = null
            this.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }
        dictationMainViewModel.apply {
            // A null or empty list shows the empty guide. The list is still submitted, so the
            // adapter is cleared as well.
            dictationItemUiStateList.observe(this@DictationMainActivity) { dictationItems ->
                if (dictationItems.isNullOrEmpty()) {
                    binding.dictationEmptyGuide.visible()
                    binding.mainContents.invisible()
                } else {
                    binding.mainContents.visible()
                    binding.dictationEmptyGuide.invisible()
                }
                dictationItemAdapter.submitList(dictationItems)
            }
            uploadPrepError.observe(this@DictationMainActivity) { error ->
                showErrorDialog(error.errorTextRes)
            }
            // Fired both by the FAB and by a start-record intent. Each event opens the agent
            // screen.
            startRecordEvent.observe(this@DictationMainActivity) {
                startDictationAgent()
            }
            recordPrepError.observe(this@DictationMainActivity) { error ->
                showErrorDialog(error.errorTextRes)
            }
        }
        // Runs after the observers are registered, so a start-record request from the launch
        // intent is observed.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dictation_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_upload_dictation -> {
                // The pending URI is cleared before asking, so a grant here opens the picker
                // rather than uploading a file shared earlier.
                if (checkPermission()) {
                    openFilePicker()
                } else {
                    pendingSharedUri = null
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(uploadPermission()),
                        REQUEST_CODE_UPLOAD_PERMISSIONS
                    )
                }
            }
            R.id.menu_close -> {
                trackClick {
                    action.name = "닫기"
                    click.copy = "닫기"
                    click.layer("close")
                }
                finish()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Upload and close count as handled. Other items fall through to the base class.
        return true
    }

    /**
     * Only the first matching case runs: start-record, then from-notification, then an audio
     * share. A notification intent opens the agent only while DictationService reports running;
     * otherwise it does nothing. A share typed "audio/mpeg" is accepted, while "video/mp4" or a
     * missing type is ignored. If the stream extra is not a Uri, nothing uploads when permission
     * is already granted. If permission is missing, the pending URI stays null, so a later grant
     * opens the file picker.
     */
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        if (intent.getBooleanExtra(EXTRA_START_RECORD, false)) {
            dictationMainViewModel.requestStartRecord(true)
        } else if (intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            if (DictationService.isRunning.get()) startDictationAgent()
        } else if (intent.action == Intent.ACTION_SEND && intent.type?.startsWith("audio/") == true) {
            if (checkPermission()) {
                (intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)?.let {
                    dictationMainViewModel.uploadDictation(it)
                }
            } else {
                pendingSharedUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(uploadPermission()),
                    REQUEST_CODE_UPLOAD_PERMISSIONS
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // The URI is taken and cleared before any check, so it is dropped whatever the
            // outcome.
            REQUEST_CODE_UPLOAD_PERMISSIONS -> {
                // An interrupted request with no results does nothing.
                val sharedUri = pendingSharedUri
                pendingSharedUri = null
                if (grantResults.isEmpty()) return
                // Only one permission is requested, so this checks that single grant. A denial
                // offers the app's settings page.
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    if (sharedUri != null) dictationMainViewModel.uploadDictation(sharedUri)
                    else openFilePicker()
                } else {
                    showPermissionDeniedDialog()
                }
            }
        }
    }

    /**
     * The permission checked here must match uploadPermission. API 33 and up use READ_MEDIA_AUDIO;
     * older versions use READ_EXTERNAL_STORAGE.
     */
    private fun checkPermission() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_MEDIA_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun uploadPermission() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_AUDIO
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }

    /**
     * The returned popup is not shown yet. The caller shows it, and the click collector is already
     * launched by then.
     */
    private fun buildEditDropDownMenu(positionView: View, item: DictationItem): PopupMenu {
        return PopupMenu(this, positionView).apply {
            menuInflater.inflate(R.menu.menu_dictation_edit, menu)
            // Each long press builds a new PopupMenu and starts a new collector in the activity
            // scope. That collector ends when the popup closes, or at onDestroy. buffer(1)
            // holds at most one pending item while a dialog is being shown.
            observeMenuItemClickEvents(this)
                .throttleFirst(500)
                .buffer(1)
                .onEach { menuItem ->
                    when (menuItem.itemId) {
                        // Opens the shared bottom sheet. Which item it edits comes from the
                        // earlier notifySelectedDictationItem call.
                        R.id.edit -> {
                            dictationMainBottomSheet.show(supportFragmentManager, null)
                            trackClick {
                                action.name = "받아쓰기 파일 수정"
                                click.copy = "파일 수정"
                                click.layer("edit")
                            }
                        }
                        R.id.delete -> {
                            trackClick {
                                action.name = "받아쓰기 파일 삭제"
                                click.copy = "파일 삭제"
                                click.layer("delete")
                            }
                            // The delete choice only asks for confirmation here. Tracking and
                            // deletion happen in the positive button.
                            AlertDialog.Builder(this@DictationMainActivity)
                                .setMessage(getString(R.string.dictation_delete_text))
                                .setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .setPositiveButton(resources.getString(R.string.delete)) { _, _ ->
                                    trackClick {
                                        action.name = "파일 삭제"
                                        click.copy = "파일 삭제"
                                        click.layer("delete")
                                    }
                                    // An item still uploading has its upload cancelled instead of
                                    // being deleted.
                                    if (item.isUploading) dictationMainViewModel.cancelUploadDictation(
                                        item.dictationId
                                    )
                                    else dictationMainViewModel.deleteDictation(item.dictationId)
                                }
                                .create()
                                .show()
                        }
                    }
                }
                .launchIn(this@DictationMainActivity)
        }
    }

    /**
     * Each menu click is sent into the channel and returns true to consume it. Dismissing the
     * popup closes the channel, which ends the flow and its collector. awaitClose then removes
     * both listeners, so the popup no longer refers to the closed channel.
     */
    private fun observeMenuItemClickEvents(popupMenu: PopupMenu): Flow<MenuItem> =
        callbackFlow {
            popupMenu.setOnMenuItemClickListener { menuItem ->
                if (isClosedForSend.not())
                    trySend(menuItem)
                true
            }
            popupMenu.setOnDismissListener { channel.close() }
            awaitClose {
                popupMenu.setOnMenuItemClickListener(null)
                popupMenu.setOnDismissListener(null)
            }
        }

    /**
     * Refuses once the list holds MAX_ITEM_COUNT items or more, showing the limit dialog instead.
     * For example, a list already at the maximum never opens the picker. The upload click is
     * tracked only when the picker is actually started.
     */
    private fun openFilePicker() {
        if (dictationItemAdapter.itemCount < DictationManager.MAX_ITEM_COUNT) startActivityForResult(
            Intent().apply {
                type = "audio/*"
                action = Intent.ACTION_GET_CONTENT
                trackClick {
                    action.name = "받아쓰기 업로드"
                    click.copy = "받아쓰기 업로드"
                    click.layer("upload")
                }
            },
            REQUEST_CODE_FILE_PICK
        )
        else showErrorDialog(R.string.dictation_item_limit)
    }

    /**
     * A single confirm button that just closes the dialog.
     */
    private fun showErrorDialog(@StringRes textRes: Int) {
        AlertDialog.Builder(this)
            .setMessage(textRes)
            .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Offers a way out of a denial: the settings button opens this app's details page, built from
     * its package name.
     */
    private fun showPermissionDeniedDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.dictation_permission_denied)
            .setNegativeButton(R.string.popup_button_close, null)
            .setPositiveButton(R.string.popup_button_setting) { _, _ ->
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null)
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            .show()
    }

    /**
     * Passes the FAB's on-screen center to the agent screen.
     */
    private fun startDictationAgent() {
        startActivity(
            DictationAgentActivity.newIntent(
                this,
                binding.dictationFab.getCenterInGlobal()
            )
        )
    }

    /**
     * A cancelled pick or a result with no data URI is ignored. These two codes are not passed to
     * the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        when (requestCode) {
            REQUEST_CODE_FILE_PICK, REQUEST_CODE_UPLOAD_SUGGESTION -> {
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    dictationMainViewModel.uploadDictation(uri)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Runs every time the screen returns to the foreground, for example after the result or agent
     * screen closes.
     */
    override fun onResume() {
        super.onResume()
        dictationMainViewModel.requestDictationResult()
        dictationMainViewModel.removeAbnormalRecords()
    }

    /**
     * The agent listener is registered only while started, so onInformAnalyzed is not called after
     * onStop.
     */
    override fun onStart() {
        super.onStart()
        KakaoI.getAgent().addListener(this)
    }

    override fun onStop() {
        super.onStop()
        KakaoI.getAgent().removeListener(this)
    }

    /**
     * Cancelling the scope ends any popup collectors still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        coroutineContext.cancel()
        if (isResetEventSent.not()) {
            isResetEventSent = true
            EventBus.getDefault().post(ResetEvent.Main(ResetEvent.From.Dictation))
        }
    }

    /**
     * A null request id is logged and dropped. Only "FINAL" analyses reach the view model; other
     * body types are ignored.
     */
    override fun onInformAnalyzed(dialogRequestId: String?, body: InformAnalyzedBody) {
        dialogRequestId ?: let {
            Timber.e("dialogRequestId is null")
            return
        }
        if (body.type == "FINAL") {
            dictationMainViewModel.onInformAnalyzed(dialogRequestId, body)
        }
    }

    /**
     * Hides the content at the start, then sets its alpha to the animated value as it runs from 0
     * to 1 over 300 ms, ending fully visible.
     */
    private fun startEnterAnim() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    binding.mainContent.alpha = 0f
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

            })
            addUpdateListener {
                binding.mainContent.alpha = it.animatedValue as Float
            }
        }.start()
    }

    /**
     * Uses no enter animation for the screen underneath and fades this one out.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.dictation_fade_out)
    }
}
