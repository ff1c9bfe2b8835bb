/*
 * Builds the same kind of service or plugin row as ServiceItem, but on ListItemService2Binding.
 * Here the secondary constructors wrap the message in straight double quotes while flattening a
 * KakaoService or SimplePlugin, so a message passed to the primary constructor appears exactly as
 * given. inject then writes the title, the message, a new-or-test badge, the icon and the click
 * handler into the binding.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.response.KakaoService
import com.kakao.i.connect.api.appserver.response.SimplePlugin
import com.kakao.i.connect.api.appserver.response.get
import com.kakao.i.connect.databinding.ListItemService2Binding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.squareup.picasso.Picasso

class ServiceItem2(private val title: String,
                   private val message: String,
                   private val iconUrl: String,
                   private val newBadge: Boolean,
                   private val testBadge: Boolean,
                   private val action: ((View) -> Unit)? = null): SettingsAdapter.ViewInjector<ListItemService2Binding> {

    constructor(service: KakaoService, action: ((View) -> Unit)? = null): this(service.displayName ?: "",
        "\"${service.displayMessage ?: ""}\"", service.iconUrl.get(), service.isNew, false, action)

    constructor(plugin: SimplePlugin, action: ((View) -> Unit)? = null): this(plugin.name ?: "",
        "\"${plugin.usage ?: ""}\"", plugin.imageUrl ?: "", plugin.isNew, plugin.isTest, action)

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemService2Binding =
        ListItemService2Binding::inflate

    override fun inject(binding: ListItemService2Binding) {
        with(binding) {
            this.title.text = this@ServiceItem2.title
            this.description.text = message
            // The badge shows when either flag is set, and when both are set the new icon below
            // takes precedence.
            this.badge.isVisible = newBadge || testBadge
            if(newBadge) {
                this.badge.setImageResource(R.drawable.ico_set_badge_new)
            } else {
                this.badge.setImageResource(R.drawable.ico_set_badge_test)
            }
            // A blank URL becomes null because Picasso rejects an empty path, while a null path
            // just shows the placeholder without starting a request.
            Picasso.get().load(if(iconUrl.isBlank()) null else iconUrl).placeholder(R.drawable.image_placeholder).into(image)
            // A null action clears any listener that was set on this binding before.
            root.setOnClickListener(action?.let { action -> View.OnClickListener { action(it) } })
        }
    }

}
