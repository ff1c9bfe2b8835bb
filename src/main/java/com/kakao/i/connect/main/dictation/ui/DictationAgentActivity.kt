/*
 * Runs a live dictation screen. It starts dictation through the view model and copies that model's
 * LiveData (title, transcript, elapsed and remaining time, listening state, errors) into the bound
 * views. Button, menu and back-press input become pause, resume, cancel or save calls. The
 * listening state ties things together: true starts a 500 ms auto-scroll timer and the progress
 * view, false stops both. Auto-scroll is one Rx subscription held in scrollDisposable, started and
 * cleared by the listening observer, the scroll listener, onStart and onStop.
 */
package com.kakao.i.connect.main.dictation.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityDictationAgentBinding
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationAgentViewModel
import com.kakao.i.connect.main.dictation.ui.viewmodel.DictationViewModelFactory
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.util.extension.setStatusBarContentLight
import com.kakao.i.connect.util.secondsToReadableTime
import com.kakao.i.connect.view.SimpleSnackBar
import kotlin.Pair
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class DictationAgentActivity : BaseActivity() {
    override val tiaraPage = Tiara.pageOf("실시간 받아쓰기", "dictation_realtime", "dictation")

    companion object {
        private const val EXTRA_CENTER_POS = "retCenterPos"
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of this screen instead of stacking
        // a second one; centerPos defaults to null and is stored as a Serializable extra under
        // EXTRA_CENTER_POS.
        fun newIntent(context: Context, centerPos: Pair<Int, Int>? = null): Intent {
            return Intent(context, DictationAgentActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(EXTRA_CENTER_POS, centerPos)
        }
    }

    lateinit var binding: ActivityDictationAgentBinding
    /**
     * Created once on first use and shared by the exit button and the dialog's save button; every
     * dismissal re-reports the page view through trackPage.
     */
    private val dictationAgentBottomSheet by lazy {
        DictationAgentBottomSheet().apply {
            setOnDismissListener {
                trackPage()
            }
        }
    }
    /**
     * ViewModelProvider returns the same instance across configuration changes, so listening state
     * and scrollFlag outlive a recreated Activity.
     */
    private val dictationAgentViewModel: DictationAgentViewModel by lazy {
        ViewModelProvider(this, DictationViewModelFactory(application)).get(DictationAgentViewModel::class.java)
    }

    /**
     * Holds at most one interval subscription; an empty container means auto-scroll is off.
     */
    private val scrollDisposable = CompositeDisposable()

    /**
     * Back never closes the screen directly; it pauses recording and asks the user what to do.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDictationAgentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarContentLight(true)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.dictationFab.onClick {
            // If isListening has no value yet, the click does nothing.
            dictationAgentViewModel.isListening.value?.let {
                if (it) {
                    trackClick {
                        action.name = "녹음 일시정지"
                        click.copy = "일시정지"
                        click.layer("pause")
                    }
                    dictationAgentViewModel.pauseDictation()
                } else {
                    trackClick {
                        action.name = "녹음 재시작"
                        click.copy = "녹음 재시작"
                        click.layer("record")
                    }
                    dictationAgentViewModel.resumeDictation()
                }
            }
        }

        binding.dictationExit.onClick {
            trackClick {
                action.name = "받아쓰기 종료"
                click.copy = "종료"
                click.layer("finish")
            }
            dictationAgentViewModel.pauseDictation()
            dictationAgentBottomSheet.show(supportFragmentManager, null)
        }

        // The default title is numbered one past the generation count, so a count of 4 gives a
        // title formatted with 5.
        val nextCount = dictationAgentViewModel.getGenerationCount() + 1L
        val dictationTitle = getString(R.string.dictation_item_title, nextCount)
        // The title is stored before startDictation runs, so dictation starts with it already set.
        dictationAgentViewModel.setDictationTitle(dictationTitle)
        dictationAgentViewModel.dictationTitle.observe(this, Observer { title ->
            binding.titleTv.text = title
        })

        dictationAgentViewModel.startDictation()

        // Set directly as well, so the title shows even before the LiveData observer delivers.
        binding.titleTv.text = dictationTitle

        // Time display is wired only after the service bind event arrives.
        dictationAgentViewModel.onBindService.observe(this, Observer {
            // Elapsed and remaining time, out of a one-hour (3600 s) limit
            dictationAgentViewModel.recordTime.observe(this, Observer { time ->
                binding.tvRecordTime.text = time.secondsToReadableTime()
                binding.tvRecordTime.contentDescription = time.secondsToReadableTime("%d분 %d초")
                // Remaining time is the limit minus elapsed time; for example 754 s elapsed shows
                // 2846 s remaining.
                binding.tvRemainingRecordTime.text = (3600L - time).secondsToReadableTime()
                binding.tvRemainingRecordTime.contentDescription =
                    (3600L - time).secondsToReadableTime("%d분 %d초")
            })
        })

        dictationAgentViewModel.dictationNoteLiveData.observe(this, Observer { dictationNote ->
            binding.tvDictationNote.text = dictationNote
        })

        // The emitted value is ignored; each emission just shows the disturbance snackbar.
        dictationAgentViewModel.decibelState.observe(this, Observer {
            SimpleSnackBar.Builder.with(applicationContext)
                .into(binding.snackBarPos, 0)
                .text(R.string.dictation_disturb)
                .show()
        })

        // Listening drives the button's selected state, its accessibility label, auto-scroll and
        // the progress view together.
        dictationAgentViewModel.isListening.observe(this, Observer { isListening ->
            binding.dictationFab.isSelected = isListening
            if (isListening) {
                binding.dictationFab.contentDescription = getString(R.string.cd_dictation_btn_pause)
                startAutoScroll()
                startProgress()
            } else {
                binding.dictationFab.contentDescription = getString(R.string.cd_dictation_btn_record)
                stopAutoScroll()
                stopProgress()
            }
        })

        // The service is stopped and unbound before finish, so it is released when the screen
        // closes after a save.
        dictationAgentViewModel.isSaveSuccess.observe(this, Observer {
            dictationAgentViewModel.stopAndUnbindService()
            finish()
        })

        dictationAgentViewModel.disconnectedEvent.observe(this, Observer {
            SimpleSnackBar.Builder.with(applicationContext)
                .into(binding.snackBarPos, 0)
                .text(R.string.dictation_record_error_disconnected)
                .show()
        })

        // Each preparation error carries its own message resource, shown as a short toast.
        dictationAgentViewModel.recordPrepError.observe(this, Observer {
            Toast.makeText(this, it.errorTextRes, Toast.LENGTH_SHORT).show()
        })

        // Registered last, after the views and observers are set up.
        setAutoScrollingControl()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dictation_record, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_close) {
            trackClick {
                action.name = "받아쓰기 닫기"
                click.copy = "닫기"
                click.layer("close")
            }
            showExitDialog()
        }
        // The super result is returned for every item, including menu_close.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // startAutoScroll unwraps isListening with !!, so it is only called once a value exists;
        // it then subscribes only if listening is true.
        if (dictationAgentViewModel.isListening.value != null) {
            startAutoScroll()
        }
    }

    override fun onStop() {
        super.onStop()
        // Recording is not paused here; only a background-recording event is tracked if listening,
        // and scrolling stops while the screen is hidden.
        dictationAgentViewModel.isListening.value?.let {
            if (it) {
                trackClick {
                    action.name = "백그라운드에서 녹음"
                    click.copy = "백그라운드 녹음"
                    click.layer("background_record")
                }
            }
        }
        stopAutoScroll()
    }

    // Scrolling down resumes auto-scroll; scrolling up more than once stops it
    private fun setAutoScrollingControl() {
        binding.contentScrollView.setOnScrollChangeListener { v: NestedScrollView?, _, scrollY: Int, _,
                                                              oldScrollY: Int ->
            val move = scrollY - oldScrollY
            if (move > 0) {
                startAutoScroll()
                dictationAgentViewModel.scrollFlag = 0
            } else if (move < 0) {
                // scrollFlag lives in the view model. The first upward event sets it to 1 and
                // scrolling continues; a second makes it 2 and stops auto-scroll. Any downward
                // move resets it to 0.
                dictationAgentViewModel.scrollFlag = dictationAgentViewModel.scrollFlag + 1
                if (dictationAgentViewModel.scrollFlag > 1) {
                    stopAutoScroll()
                }
            }
        }
    }

    private fun showExitDialog() {
        // Paused before the dialog appears; the cancel button only dismisses, so recording stays
        // paused until the floating button resumes it.
        dictationAgentViewModel.pauseDictation()
        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.dictation_exit))
            setMessage(getString(R.string.dictation_exit_message))
            setNeutralButton(resources.getString(R.string.dictation_dialog_cancel)) { dialog, _ ->
                trackClick {
                    action.name = "닫기 취소"
                    click.copy = "닫기 취소"
                    click.layer("cancel")
                }
                dialog.dismiss()
            }
            setNegativeButton(resources.getString(R.string.dictation_dialog_exit)) { dialog, _ ->
                trackClick {
                    action.name = "저장하지 않고 종료"
                    click.copy = "저장하지 않고 종료"
                    click.layer("close")
                }
                // Cancels the dictation through the view model, then closes the screen without
                // saving.
                dictationAgentViewModel.onCancelDictation()
                dialog.dismiss()
                finish()
            }
            setPositiveButton(resources.getString(R.string.dictation_dialog_save)) { _, _ ->
                trackClick {
                    action.name = "받아쓰기 저장"
                    click.copy = "받아쓰기 저장"
                    click.layer("finish_save")
                }
                // Saving continues in the bottom sheet; the dialog closes through AlertDialog's
                // default button handling.
                dictationAgentBottomSheet.show(supportFragmentManager, null)
            }
            create().show()
        }
    }

    private fun startAutoScroll() {
        // This check keeps a second timer from starting while one is already subscribed.
        if (scrollDisposable.size() == 0) {
            // Requires isListening to hold a value, or the !! throws.
            if (dictationAgentViewModel.isListening.value!!) {
                // Interval ticks arrive on a background scheduler; observeOn moves them to the
                // main thread, where fullScroll jumps to the bottom so the newest text stays in
                // view.
                Observable.interval(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onError = {
                        Timber.e(it)
                    }, onNext = {
                        binding.contentScrollView.fullScroll(View.FOCUS_DOWN)
                    }).addTo(scrollDisposable)
            }
        }
    }

    private fun stopAutoScroll() {
        // clear disposes the subscription but leaves the container usable, so its size returns to
        // 0 and startAutoScroll can subscribe again.
        scrollDisposable.clear()
    }

    private fun startProgress() {
        // The check keeps an animation that is already running from being restarted.
        if (!binding.progress.isListening) binding.progress.startListen()
    }

    private fun stopProgress() {
        binding.progress.stopListen()
    }
}
