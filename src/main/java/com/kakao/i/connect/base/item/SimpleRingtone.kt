/*
 * Fills a ringtone row from a Ringtones.Ringtone with its title, its description and an image
 * loaded with Picasso. A button, wired to the optional action, appears only for ringtones whose
 * type is not "basic".
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import com.kakao.i.appserver.response.Ringtones
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemRingtoneBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.ViewUtils
import com.squareup.picasso.Picasso

class SimpleRingtone(
    private val ringtone: Ringtones.Ringtone,
    val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemRingtoneBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemRingtoneBinding =
        ListItemRingtoneBinding::inflate

    override fun inject(binding: ListItemRingtoneBinding) {
        binding.title.text = ringtone.title
        binding.description.text = ringtone.description
        with(binding.image) {
            // A null or blank image URL falls back to the bundled default alarm drawable.
            if (!ringtone.image.isNullOrBlank()) {
                Picasso.get().load(ringtone.image).into(this)
            } else {
                Picasso.get().load(R.drawable.img_alarm_default).into(this)
            }
        }
        // The comparison ignores case, so "Basic" also hides the extra views. For other types the
        // block wires the button, labels it with its own text inside the button description, and
        // yields VISIBLE.
        val visible = if (!ringtone.type.equals("basic", true)) {
            with(binding.button) {
                setOnClickListener(action)
                contentDescription = context.getString(R.string.cd_button, text)
                VISIBLE
            }
        } else GONE
        // Description and button share one visibility, so for basic ringtones the description set
        // above is hidden too.
        ViewUtils.setVisibility(arrayOf<View>(binding.description, binding.button), visibility = visible)
    }
}
