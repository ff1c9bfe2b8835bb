/*
 * Bottom sheet whose close, up and down buttons step the volume of one device, named by its AIID,
 * by one unit per tap. onCreate inflates the binding and sets it as content before the superclass
 * runs. setContentView triggers onContentChanged, which wires the buttons, so binding must be
 * assigned first.
 */
package com.kakao.i.connect.main

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.DialogVolumeBinding
import timber.log.Timber

class VolumeDialog(
    context: Context,
    private val deviceAiid: String,
    override val lifecycle: Lifecycle
) : BottomSheetDialog(context, R.style.BottomSheet) {
    private lateinit var binding: DialogVolumeBinding

    init {
        // The cast throws unless the dialog is built with an Activity context.
        ownerActivity = context as Activity
    }

    private fun adjustVolume(adjust: Int) {
        api.updateVolume("AIID $deviceAiid", adjust)
            .subscribe({ /* do nothing */ }, {
                Timber.e(it)
                // Every failure is logged, and any error other than a 400 response also shows the
                // unstable-connection toast.
                if (!ApiException.isCode(it, 400))
                    Toast.makeText(context, R.string.kakaoi_sdk_agent_unstable_network_connection, Toast.LENGTH_SHORT).show()
            })
    }

    override fun onContentChanged() {
        super.onContentChanged()

        with(binding) {
            close.setOnClickListener { dismiss() }
            up.setOnClickListener { adjustVolume(1) }
            down.setOnClickListener { adjustVolume(-1) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DialogVolumeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
    }
}
