/*
 * Shows a placeholder card for a device type that has nothing to list yet, with a background,
 * image and message chosen by that type. Tapping the card opens the type's link in a web view, or
 * shows a network error toast if the link is blank. The link for MINILINKSOM comes from remote
 * config when this object is built, so a missing config entry leaves it empty.
 */
package com.kakao.i.connect.device.config

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import com.kakao.i.accessory.minilink.MiniLinkDevice.Type
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.databinding.ListItemRemotenEmptyBinding
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.connect.util.extension.getString

class RnEmpty(
    val type: Type,
    private val additionalClickAction: (() -> Unit)? = null,
) : SettingsAdapter.ViewInjector<ListItemRemotenEmptyBinding> {

    data class MiniLinkEmptyData(
        val bgRes: Int,
        val imageRes: Int,
        val message: Int,
        val url: String
    )

    /**
     * Built when the object is created, so the remote-config lookup in the MINILINKSOM entry runs
     * once per instance, not on each bind.
     */
    val dataList = mapOf(
        Type.MINILINK to MiniLinkEmptyData(
            R.drawable.bg_remoten_empty,
            R.drawable.banner_remote_img,
            R.string.remoten_empty_message,
            "http://shortlink.example/remote-empty"
        ),
        Type.MINILINKSOM to MiniLinkEmptyData(
            R.drawable.bg_minilinksom_empty,
            R.drawable.banner_minilinksom_kongsuni_img,
            R.string.minilinksom_kongsuni_empty_message,
            (RemoteConfigManager.getConfig("kakaoi-linksom-market-url") as RemoteConfigField.LinkSomLink?)?.linkUrl.orEmpty()
        )
    )

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemRemotenEmptyBinding =
        ListItemRemotenEmptyBinding::inflate
    override fun inject(binding: ListItemRemotenEmptyBinding) {
        // Types with no entry of their own fall back to the MINILINK card.
        val data = dataList[type] ?:  dataList[Type.MINILINK]
        data ?: return
        binding.layoutRmEmpty.setBackgroundResource(data.bgRes)
        binding.image.setImageResource(data.imageRes)
        binding.message.text = getString(data.message)
        binding.root.setOnClickListener {
            // A blank URL (such as an absent remote-config entry) shows the error toast;
            // additionalClickAction runs only when a page is actually opened.
            if(data.url.isNotBlank()) {
                additionalClickAction?.invoke()
                binding.root.context.startActivity(BaseWebViewActivity.newIntent(binding.root.context, null, data.url))
            } else {
                showError()
            }
        }
    }

    private fun showError() {
        // Posting to the main thread lets the toast show even if this is called from another
        // thread.
        AndroidSchedulers.mainThread().scheduleDirect {
            Toast.makeText(
                ConnectApp.appContext,
                com.kakao.i.sdk.agent.R.string.kakaoi_sdk_agent_unstable_network_connection,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
