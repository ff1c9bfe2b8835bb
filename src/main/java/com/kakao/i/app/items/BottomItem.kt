/*
 * Renders the bottom row with the registration id, the version, an optional user profile and a
 * copy-id button. It also stretches the row so it reaches the parent's height. The stretch waits
 * for a layout pass when the row's position is not yet final. Profile updates are observed, and
 * the removal of each observer is stored in the root view's tag so a rebind can detach the
 * previous one.
 */
package com.kakao.i.app.items

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.kakao.i.R
import com.kakao.i.app.BaseActivity
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.UserProfile
import com.kakao.i.databinding.KakaoiSdkListItemBottomBinding
import com.kakao.i.extension.visible
import timber.log.Timber

internal class BottomItem(
    val regAppId: String?,
    val profile: LiveData<UserProfile>?,
    val version: String,
    val parentHeight: Int,
) : KKAdapter.ViewInjector {

    override fun layoutId() = R.layout.kakaoi_sdk_list_item_bottom

    override fun inject(viewHolder: KKAdapter.VH) {
        val binding = KakaoiSdkListItemBottomBinding.bind(viewHolder.itemView)
        // Stretch the item so that it fills the rest of the parent's height
        fun adjust() {
            (parentHeight - binding.root.bottom).run {
                if (this > 0) {
                    binding.root.layoutParams.height = binding.root.height + this
                } else {
                    binding.root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
        // Before a layout pass, `bottom` and `height` are not final. The listener therefore waits
        // for the next layout change, removes itself so `adjust` runs once, and then measures.
        if (!ViewCompat.isLaidOut(binding.root) || binding.root.isLayoutRequested) {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    adjust()
                }
            })
        } else {
            adjust()
        }
        binding.textAppUserId.text = regAppId
        binding.textVersion.text = version

        // An observer left on this row by an earlier bind is removed first.
        (binding.root.tag as? Runnable)?.run()
        // Each emission fills in and shows the name, the email and their label. Nothing in this
        // item hides them again.
        val observer = Observer<UserProfile> {
            binding.textAccount.run {
                text = it.name
                visible()
            }
            binding.textAccountEmail.run {
                text = it.email
                visible()
            }
            binding.kakaoiSdkTextviewAccount.visible()
        }
        // With a `null` profile, no observer is attached, and the stored `Runnable` does nothing
        // when run.
        profile?.observe(binding.root.context as LifecycleOwner, observer)
        binding.root.tag = Runnable { profile?.removeObserver(observer) }

        binding.buttonCopyId.setOnClickListener {
            val context = it.context
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.let { cm ->
                cm.setPrimaryClip(ClipData.newPlainText("id", regAppId))
                Toast.makeText(context, R.string.kakaoi_sdk_reg_no_copied, Toast.LENGTH_SHORT).show()
                Timber.tag("KAI").d(regAppId)
                (context as? BaseActivity)?.run {
                    clickStat("\ud68c\uc6d0 \ubc88\ud638 \ubcf5\uc0ac\ud558\uae30")
                }
            }
        }
    }
}
