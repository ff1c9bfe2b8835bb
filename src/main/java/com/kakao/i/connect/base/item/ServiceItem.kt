/*
 * Turns one service or plugin entry into a settings-list row. Each secondary constructor flattens
 * a KakaoService or SimplePlugin into plain title, message, icon and badge values, and a null name
 * or message becomes an empty string. inflator supplies the generated binding's inflate function,
 * and inject writes the stored values and the click handler into a binding made from it.
 */
package com.kakao.i.connect.base.item

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.KakaoService
import com.kakao.i.connect.api.appserver.response.SimplePlugin
import com.kakao.i.connect.api.appserver.response.get
import com.kakao.i.connect.databinding.ListItemServiceBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.squareup.picasso.Picasso

class ServiceItem(private val title: String,
                  private val message: String,
                  private val iconUrl: String,
                  private val newBadge: Boolean,
                  private val testBadge: Boolean,
                  private val action: ((View) -> Unit)? = null): SettingsAdapter.ViewInjector<ListItemServiceBinding> {

    constructor(service: KakaoService, action: ((View) -> Unit)? = null): this(service.displayName ?: "",
        service.displayMessage ?: "", service.iconUrl.get(), service.isNew, false, action)

    constructor(plugin: SimplePlugin, action: ((View) -> Unit)? = null): this(plugin.name ?: "",
        plugin.usage ?: "", plugin.imageUrl ?: "", plugin.isNew, plugin.isTest, action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemServiceBinding =
        ListItemServiceBinding::inflate

    @SuppressLint("SetTextI18n")
    override fun inject(binding: ListItemServiceBinding) {
        with(binding) {
            this.title.text = this@ServiceItem.title
            // The message is shown between typographic double quotes, but the accessibility text
            // set at the end of inject uses it without them.
            this.description.text = "\u201c$message\u201d"
            this.badge.isVisible = newBadge
            // A blank URL skips Picasso and sets the placeholder image directly.
            if (iconUrl.isBlank()) {
                image.setImageResource(R.drawable.image_placeholder)
            } else {
                Picasso.get().load(iconUrl).placeholder(R.drawable.image_placeholder).into(image)
            }
            // With no action, null is passed, so a binding filled earlier does not keep a listener
            // from a previous item.
            root.setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
            // For example, title "Weather" and message "Tell me the weather" give cd_button the
            // single format argument "Weather Tell me the weather".
            root.contentDescription = root.context.getString(R.string.cd_button, "${this@ServiceItem.title} $message")
        }
    }

}
