/*
 * Puts a single message string into the title view of ListItemRecommendationBinding; inflator
 * supplies that binding's inflate function.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemRecommendationBinding
import com.kakao.i.connect.device.config.SettingsAdapter

/**
 * One message line, such as a suggested utterance.
 */
class MessageItem(
    private val message: String
) : SettingsAdapter.ViewInjector<ListItemRecommendationBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemRecommendationBinding = ListItemRecommendationBinding::inflate

    override fun inject(binding: ListItemRecommendationBinding) {
        // The text is set on every inject and replaces whatever the view showed before.
        binding.title.text = message
    }
}
