/*
 * Shows a titled section with a nested list of purchase products taken from remote config
 * contents. Each content becomes a ProductItem, and a fresh SettingsAdapter renders them. Tapping
 * a product's button runs the optional shared action and then routes the content's linkUrl through
 * SchemeManager. When contents is null, only the title is set and any nested adapter from an
 * earlier bind stays in place.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.core.view.ViewCompat
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemDrawerWithButtonBinding
import com.kakao.i.connect.databinding.ListItemFlowImageBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.template.SchemeManager
import com.squareup.picasso.Picasso

class PurchaseMenuItem(
    private val title: String,
    private val contents: List<RemoteConfigField.PurchaseGuideMenu.Content>?,
    private val action: ((View) -> Unit)? = null
) : SettingsAdapter.ViewInjector<ListItemFlowImageBinding> {
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemFlowImageBinding = ListItemFlowImageBinding::inflate

    override fun inject(binding: ListItemFlowImageBinding): Unit = with(binding) {
        this.title.setText(this@PurchaseMenuItem.title)
        contents?.let {
            // The nested adapter is first built on the first bind of this view; later binds
            // replace the existing adapter with one for this item's contents.
            if (recyclerViewFlowImage.adapter == null) {
                recyclerViewFlowImage.run {
                    // This stops the inner list from taking part in nested scrolling with its
                    // parent.
                    ViewCompat.setNestedScrollingEnabled(this, false)
                    adapter = SettingsAdapter.newInstance(contents.map { ProductItem(it, action) })
                }
            } else {
                // Both branches build a new adapter from the same mapping. Only the first branch
                // turns off nested scrolling, and that setting stays on the reused view.
                recyclerViewFlowImage.adapter = SettingsAdapter.newInstance(contents.map { ProductItem(it, action) })
            }
        }
    }

    /**
     * As an inner class, each instance holds a reference to the enclosing PurchaseMenuItem. The
     * action is still passed in explicitly and may be null.
     */
    inner class ProductItem(
        private val content: RemoteConfigField.PurchaseGuideMenu.Content,
        private val action: ((View) -> Unit)? = null
    ) : SettingsAdapter.ViewInjector<ListItemDrawerWithButtonBinding> {
        override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDrawerWithButtonBinding = ListItemDrawerWithButtonBinding::inflate

        override fun inject(binding: ListItemDrawerWithButtonBinding) = with(binding) {
            button.setOnClickListener {
                // The optional action runs first, with the clicked button as its argument, and the
                // link is processed after it.
                action?.invoke(it)
                SchemeManager.process(content.linkUrl, it.context)
            }
            Picasso.get().load(content.imageUrl).into(imageView)
            title.setText(content.name)
            // The accessibility label is the cd_button string formatted with the product name.
            root.contentDescription = root.context.getString(R.string.cd_button, content.name)
        }
    }
}
