/*
 * Runs the screen for adding a new stamp sheet or editing an existing one. The sheet id and type
 * from the launching intent go to a factory that builds the view model. onCreate fetches the data,
 * binds the layout, and then collects the view model's event stream. Each event becomes a dialog,
 * a calendar bottom sheet, a confirm-button state, or finishing the screen. The confirm button and
 * the delete dialog call save or delete on the view model, and the outcome comes back as an event;
 * scroll gestures on the form hide the keyboard.
 */
package com.kakao.i.connect.main.stamp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityAddEditStampBinding
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.ApiExceptionEvent
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.ContentLayoutChangedEvent
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.DateButtonClickEvent
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.DeleteStampButtonClickEvent
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.EditErrorEvent
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.FormFilledOutEvent
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.FormNotFilledOutEvent
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.InvalidSheetSizeEvent
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.StampSheetDeletedEvent
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.StampSheetSavedEvent
import com.kakao.i.connect.main.stamp.StampAddEditViewModel.Event.TitleDuplicatedEvent
import com.kakao.i.connect.util.throttleFirst
import com.kakao.i.extension.canScrollVertically
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 스탬프 등록/수정 화면.
 */
class StampAddEditActivity : BaseActivity() {

    companion object {
        private const val EXTRA_STAMP_SHEET_ID = "com.kakao.i.connect.main.stamp.StampAddEditActivity.EXTRA_STAMP_SHEET_ID"
        private const val EXTRA_STAMP_SHEET_TYPE = "com.kakao.i.connect.main.stamp.StampAddEditActivity.EXTRA_STAMP_SHEET_TYPE"

        /**
         * Omitting both arguments puts null extras in the intent, so the view model below gets no
         * sheet id and no type.
         */
        fun newIntent(context: Context, stampSheetId: Int? = null, type: StampSheetType? = null): Intent =
            Intent(context, StampAddEditActivity::class.java)
                .putExtra(EXTRA_STAMP_SHEET_ID, stampSheetId)
                .putExtra(EXTRA_STAMP_SHEET_TYPE, type)
    }

    private lateinit var binding: ActivityAddEditStampBinding

    /**
     * Built lazily from the intent on first access. A missing id extra reads as the default -1,
     * and takeIf turns that or any other negative id into null; a type extra that is absent or of
     * another class becomes null through the safe cast.
     */
    private val viewModel by viewModels<StampAddEditViewModel> {
        StampAddEditViewModelFactory(
            intent.getIntExtra(EXTRA_STAMP_SHEET_ID, -1).takeIf { it >= 0 },
            intent.getSerializableExtra(EXTRA_STAMP_SHEET_TYPE) as? StampSheetType,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first use of viewModel creates it through the factory, so the data is requested
        // before the layout is bound.
        viewModel.fetch()
        DataBindingUtil.setContentView<ActivityAddEditStampBinding>(this, R.layout.activity_add_edit_stamp).run {
            binding = this
            setViewModel(this@StampAddEditActivity.viewModel)
            // Read once here rather than observed, so the layout's add/edit state is fixed for the
            // life of the screen.
            setIsNewStampSheet(this@StampAddEditActivity.viewModel.isNewStampSheet())
            // Without a lifecycle owner, observable values bound in the layout would not push
            // updates to the views.
            lifecycleOwner = this@StampAddEditActivity
        }
        observeEvents()

        showNavigationButton()
        showConfirmButton()
        setTitle(viewModel.isNewStampSheet())
        hideKeyboardWhenScrolled()
    }

    override fun onConfirm() {
        super.onConfirm()
        // Confirming does not save at once; the save runs only from the dialog's positive button.
        showSaveStampSheetDialog()
    }

    private fun expandAppBarIfAvailable() {
        binding.scrollView.run {
            // Waits for a layout pass in which the scroll view has a nonzero size. It then removes
            // itself, so each ContentLayoutChangedEvent triggers at most one check. If the content
            // fits without scrolling, the app bar is expanded with animation.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (!canScrollVertically()) {
                            binding.commonAppbar.apply {
                                appBarLayout.setExpanded(true, true)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Sets result code 2, while the saved path calls finish without setting a result, so the
     * caller can tell a deletion from a save.
     */
    private fun finishWithDeleteResult() {
        // 스탬프 시트 삭제 결과 코드
        setResult(2)
        finish()
    }

    /**
     * [NestedScrollView]를 스크롤하면 현재 포커스를 가진 뷰를 해제하고 키보드를 숨깁니다.
     *
     */
    private fun hideKeyboardWhenScrolled() {
        // callbackFlow bridges touch gestures into a flow. throttleFirst(1000) passes the first
        // scroll signal and drops those that follow within its window. Collection in
        // lifecycleScope ends when the activity is destroyed, which runs awaitClose and detaches
        // the touch listener.
        binding.scrollView
            .onScrolled()
            .throttleFirst(1000)
            .onEach { hideKeyboard() }
            .launchIn(lifecycleScope)
    }

    /**
     * 뷰에 포커스가 있을 때 포커스를 해제하고 키보드를 숨깁니다.
     *
     */
    private fun hideKeyboard() {
        // When no view holds focus, nothing is cleared and the keyboard is left as it is.
        currentFocus?.run {
            clearFocus()
            getSystemService(Context.INPUT_METHOD_SERVICE).apply {
                if (this is InputMethodManager) {
                    // this@run is the focused view, because inside apply this refers to the system
                    // service; its window token identifies the window whose soft input is hidden.
                    hideSoftInputFromWindow(this@run.windowToken, 0)
                }
            }
        }
    }

    private fun observeEvents() {
        // launchWhenStarted suspends collection while the activity is below STARTED, so dialogs
        // and bottom sheets are shown only while the screen is visible.
        lifecycleScope.launchWhenStarted {
            viewModel.event.collect {
                when (it) {
                    is DateButtonClickEvent -> showCalendarBottomSheet(it)
                    ContentLayoutChangedEvent -> expandAppBarIfAvailable()
                    DeleteStampButtonClickEvent -> showDeleteStampSheetDialog()
                    FormFilledOutEvent -> setConfirmButtonEnabled(true)
                    FormNotFilledOutEvent -> setConfirmButtonEnabled(false)
                    InvalidSheetSizeEvent -> showInvalidSheetSizeDialog()
                    is ApiExceptionEvent -> showError(e = it.e, finishOnDismiss = it.finish)
                    // A successful save closes the screen without setting a result.
                    StampSheetSavedEvent -> finish()
                    is TitleDuplicatedEvent -> showTitleDuplicatedDialog(message = it.message)
                    is EditErrorEvent -> showEditErrorDialog(it.messageResId)
                    StampSheetDeletedEvent -> finishWithDeleteResult()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun NestedScrollView.onScrolled(): Flow<Unit> = callbackFlow {
        val gestureDetector = GestureDetector(this@StampAddEditActivity, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                trySend(Unit)
                // Returning false leaves the move event unconsumed by this listener, so the scroll
                // view still scrolls.
                return false
            }
        })
        setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
        // Runs when the collecting coroutine is cancelled and clears the touch listener.
        awaitClose { setOnTouchListener(null) }
    }

    private fun setTitle(isNewStampSheet: Boolean) {
        setTitle(
            if (isNewStampSheet) {
                getString(R.string.stamp_add_title)
            } else {
                getString(R.string.stamp_edit_title)
            }
        )
    }

    private fun showCalendarBottomSheet(it: DateButtonClickEvent) {
        // The picked date goes back to the view model as epoch milliseconds through the callback
        // carried by the event.
        CalendarBottomSheetDialog(it.date, it.minDate, it.maxDate) { calendar -> it.confirmAction(calendar.timeInMillis) }
            .show(supportFragmentManager, null)
    }

    private fun showDeleteStampSheetDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.stamp_delete_popup_message)
            .setNegativeButton(getString(R.string.cancel), null)
            .setPositiveButton(getString(R.string.action_delete)) { _, _ -> viewModel.delete() }
            .show()
    }

    private fun showEditErrorDialog(messageResId: Int) {
        AlertDialog.Builder(this)
            .setMessage(messageResId)
            .setPositiveButton(getString(R.string.confirm), null)
            .show()
    }

    private fun showInvalidSheetSizeDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.stamp_error_invalid_sheet_size)
            .setPositiveButton(getString(R.string.confirm), null)
            .show()
    }

    private fun showSaveStampSheetDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.stamp_save_popup_message)
            .setNegativeButton(getString(R.string.cancel), null)
            .setPositiveButton(getString(R.string.confirm)) { _, _ -> viewModel.save() }
            .show()
    }

    private fun showTitleDuplicatedDialog(message: String?) {
        AlertDialog.Builder(this)
            .setMessage(message ?: getString(R.string.stamp_title_duplicated_message))
            .setPositiveButton(getString(R.string.confirm), null)
            .show()
    }

    /**
     * Lets the view model receive the intent's id and type as constructor arguments.
     */
    class StampAddEditViewModelFactory(private val stampSheetId: Int?, private val stampSheetType: StampSheetType?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(StampAddEditViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return StampAddEditViewModel(sheetId = stampSheetId, stampSheetType = stampSheetType) as T
            }
            // Any class other than StampAddEditViewModel or its supertypes is rejected.
            throw IllegalArgumentException("Unknown viewModel class: ${modelClass.name}")
        }
    }

}
