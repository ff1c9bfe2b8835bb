/*
 * Shows a full-screen countdown for a contact and then calls that contact's number, unless the
 * user cancels first. onCreate reads the extras packed by newIntent, fills in the views and starts
 * the timer. startTimer passes each value through updateTimer, which updates the count text and
 * the progress ring. When the countdown ends it calls placeCall and then closes the screen. The
 * cancel button and onDestroy both dispose the shared CompositeDisposable, which stops any pending
 * ticks and the call.
 */
package com.kakao.i.connect.main

import android.Manifest
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.DialogCallingBinding
import com.kakao.i.connect.util.extension.setLayoutFullscreen
import com.kakao.i.connect.util.extension.setSystemUiContentLight
import com.kakao.i.ext.call.ContactLoader
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import timber.log.Timber

class CallingDialogActivity : AppCompatActivity() {


    companion object {
        private const val EXTRA_NAME = "NAME"
        private const val EXTRA_NUMBER = "NUMBER"
        private const val EXTRA_REQUEST_ID = "DIALOG_REQUEST_ID"

        /**
         * Packs the extras that onCreate reads back. requestId may be null, and a missing name or
         * number becomes an empty string in onCreate.
         */
        fun newIntent(context: Context, requestId: String?, name: String, number: String): Intent {
            return Intent(context, CallingDialogActivity::class.java).apply {
                putExtra(EXTRA_REQUEST_ID, requestId)
                putExtra(EXTRA_NAME, name)
                putExtra(EXTRA_NUMBER, number)
            }
        }
    }


    private lateinit var binding: DialogCallingBinding
    private val disposable = CompositeDisposable()

    private lateinit var number: String
    private lateinit var name: String
    private var dialogRequestId: String? = null

    /**
     * Starting value of the countdown: the timer emits count + 1 ticks, shown as 5 down to 0.
     */
    private val count = 5


    private fun placeCall(contact: String) {
        // ACTION_CALL dials directly, so without the CALL_PHONE permission only a toast is shown
        // and no call is made.
        if (ContextCompat.checkSelfPermission(ConnectApp.appContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$contact"))
            startActivity(intent)
        } else {
            Toast.makeText(this, getString(R.string.call_toast_call_permission_denied), Toast.LENGTH_SHORT).show()
        }
    }

    private fun startTimer(number: String) {
        // intervalRange emits 0..5, the first tick after 200 ms and then one every 1000 ms; map
        // turns these into 5..0, so the whole countdown takes about 5.2 s. After completion the
        // number is passed to placeCall on the main thread. doFinally closes the activity after
        // success, after an error, or when the subscription is disposed.
        Single
            .just(number)
            .flatMap { contact ->
                Observable
                    .intervalRange(
                        0L,
                        (count + 1).toLong(),
                        200L,
                        1000L,
                        TimeUnit.MILLISECONDS
                    )
                    .map { count - it }
                    .doOnNext { updateTimer(it) }
                    .ignoreElements()
                    .andThen(Single.just(contact))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { finish() }
            .subscribeBy(onError = {
                Timber.e(it)
            }, onSuccess = { contact ->
                placeCall(contact)
            })
            .addTo(disposable)
    }

    /**
     * Ticks arrive off the main thread, so the view work is posted to it. Each tick raises the
     * ring's progress by 72 from its current value over one second.
     */
    internal fun updateTimer(number: Long) {
        AndroidSchedulers.mainThread().scheduleDirect {
            binding.btnPlaceCall.binding.tvCount.text = number.toString()
            val currentProgress = binding.btnPlaceCall.binding.countDownProgress.progress

            ObjectAnimator.ofInt(binding.btnPlaceCall.binding.countDownProgress, "progress", currentProgress, currentProgress + 72).apply {
                duration = 1000
                interpolator = LinearInterpolator()
                if (!isRunning) {
                    start()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setLayoutFullscreen()
        setSystemUiContentLight(true)
        title = ""

        binding = DialogCallingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        name = intent.getStringExtra(EXTRA_NAME) ?: ""
        number = intent.getStringExtra(EXTRA_NUMBER) ?: ""
        dialogRequestId = intent.getStringExtra(EXTRA_REQUEST_ID)

        binding.tvContactName.text = name
        binding.tvContactNumber.text = ContactLoader.formatNumber(number)
        binding.btnPlaceCall.binding.tvCount.text = count.toString()

        // Disposing stops the countdown before it reaches placeCall.
        binding.btnCancelCall.setOnClickListener {
            disposable.dispose()
            finish()
        }
        // Calls at once. finish leads to onDestroy, whose dispose stops the countdown that is
        // still running.
        binding.btnPlaceCall.setOnClickListener {
            placeCall(number)
            finish()
        }

        startTimer(number)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }
}
