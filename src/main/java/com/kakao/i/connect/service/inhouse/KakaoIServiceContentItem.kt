/*
 * Binds one Content entry into a list row for ContentsListActivity, showing its title, description
 * and image, with a lock overlay when the entry is locked. The play button is disabled for locked
 * entries. Otherwise a tap records a tracking event and prepares the activity's
 * mediaPlayerDelegator, registering a metadata callback that opens MediaPlayerActivity. It then
 * sends the play request through the activity's viewModel, unless the selected device is offline.
 * The row reads shared state from the activity: its source, selectedDevice, engagedKeyword and
 * utteranceSample.
 */
package com.kakao.i.connect.service.inhouse

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.R
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.api.appserver.response.Content
import com.kakao.i.connect.databinding.ListItemKakaoiServiceBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.player.MediaPlayerActivity
import com.kakao.i.connect.util.extension.getString
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.extension.toast
import com.squareup.picasso.Picasso

class KakaoIServiceContentItem(
    val activity: ContentsListActivity,
    private val contentItem: Content,
    val targetAiid: String
) : SettingsAdapter.ViewInjector<ListItemKakaoiServiceBinding> {

    /**
     * Hands the adapter the generated binding's inflate reference, so the adapter creates the row
     * view and then passes its binding to inject.
     */
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemKakaoiServiceBinding =
        ListItemKakaoiServiceBinding::inflate

    override fun inject(binding: ListItemKakaoiServiceBinding) {
        binding.title.text = contentItem.titleName.orEmpty()
        binding.duration.text = contentItem.description
        // into() returns Unit, which is non-null, so the elvis fallback to the bundled music image
        // runs only when imageUrl is null.
        contentItem.imageUrl?.run {
            Picasso.get().load(this).apply {
                placeholder(R.drawable.image_placeholder)
                error(R.drawable.img_music)
                fit()
                // isLock is nullable, so null counts as unlocked here and in the play button check
                // below.
                if (contentItem.isLock == true) {
                    transform(LockMarkTransformation(activity, R.drawable.ico_set_lock_2))
                }
            }.into(binding.image)
        } ?: Picasso.get().load(R.drawable.img_music).placeholder(R.drawable.image_placeholder).into(binding.image)

        binding.ivPlay.run {
            if (contentItem.isLock == true) {
                setImageResource(R.drawable.ico_set_content_play_off)
                // Clearing the listener removes any click handler an earlier bind left on this
                // view.
                setOnClickListener(null)
            } else {
                setImageResource(R.drawable.ico_set_content_play)
                onClick {
                    (activity as? TiaraPage)?.trackClick {
                        click.copy = "콘텐츠 재생"
                        click.layer("play")
                        pageMeta {
                            provider = activity.source.orEmpty()
                        }
                    }
                    // The delegator is initialized and the metadata callback registered before the
                    // request is sent, so the callback is in place before any metadata update the
                    // request may trigger.
                    activity.mediaPlayerDelegator.initialize(false)
                    activity.mediaPlayerDelegator.setOnUpdatedMetadata {
                        activity.startActivity(MediaPlayerActivity.newIntent(activity, false))
                        activity.overridePendingTransition(R.anim.vertical_slide_in, R.anim.no_animation)
                    }
                    // Only an explicit false blocks playback; a null selectedDevice or a null
                    // isAlive lets the request go through.
                    if (activity.selectedDevice?.isAlive == false) {
                        toast(activity, getString(R.string.error_for_selected_device_offline))
                    } else {
                        // An action URL is forwarded as is; without one, a text request is built
                        // from the activity's keyword, this item's title and the utterance sample.
                        contentItem.actionUrl?.run {
                            activity.viewModel.forwardActions(targetAiid, this)
                        } ?: run {
                            activity.viewModel.requestText(targetAiid, activity.engagedKeyword,
                                contentItem.titleName, activity.utteranceSample)
                        }
                    }
                }
            }
        }
    }
}
