/*
 * Shows a picker of two device series, each row an image and a name, built from dataList through
 * MiniLinkTypeItem in loadItems. Tapping a row logs a click event tagged with a label for that
 * series, opens the connection guide for the chosen type and closes this screen. newIntent
 * supplies the screen title as the TITLE extra.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.kakao.i.accessory.minilink.MiniLinkDevice.Type
import com.kakao.i.accessory.minilink.MiniLinkDevice.Type.MINILINK
import com.kakao.i.accessory.minilink.MiniLinkDevice.Type.MINILINKSOM
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.databinding.ListItemMinilinkSelectBinding
import com.kakao.i.connect.device.config.RnGuideActivity.Type.CONNECT
import com.kakao.i.connect.device.config.SettingsAdapter.ViewInjector
import com.kakao.i.connect.util.extension.getString

class MiniLinkSelectListActivity : BaseSettingListActivity() {
    /**
     * Analytics page descriptor for this screen.
     */
    override val tiaraPage: Tiara.Event = Tiara.pageOf("미니링크 시리즈 선택", "minilinkxlist", "MiniLinkX")
    /**
     * List order is display order; each entry pairs a row image, a title string resource and the
     * device type passed on tap.
     */
    private val dataList = listOf(
            MiniLinkTypeData(R.drawable.img_remote_68_x_68, R.string.remoten, MINILINK),
            MiniLinkTypeData(R.drawable.link_series_kong, R.string.minilinksom_kongsuni, MINILINKSOM)
    )

    /**
     * Binds one MiniLinkTypeData into a row and forwards its type to action when the row is
     * tapped.
     */
    private class MiniLinkTypeItem(
            private val data: MiniLinkTypeData,
            private val action: (Type) -> Unit
    ) : ViewInjector<ListItemMinilinkSelectBinding> {
        // Returns the generated binding's inflate function; the caller supplies the inflater,
        // parent and attach flag.
        override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemMinilinkSelectBinding {
            return ListItemMinilinkSelectBinding::inflate
        }

        override fun inject(binding: ListItemMinilinkSelectBinding) {
            // This nested class is not inner and holds no Context, so the imported getString
            // extension resolves the title resource.
            val name = getString(data.title)
            binding.image.setImageResource(data.imageRes)
            binding.name.text = name
            // The listener is set on every inject, so a rebound binding replaces any earlier
            // listener.
            binding.root.setOnClickListener { action.invoke(data.type) }
        }
    }

    /**
     * Each dataList entry yields a row followed by an 8 margin spacer, so two entries give four
     * items: row, Margin, row, Margin.
     */
    override fun loadItems(): List<ViewInjector<*>> {
        return mutableListOf<ViewInjector<*>>().apply {
            dataList.forEach {
                add(MiniLinkTypeItem(it) { type ->
                    trackClick {
                        action.name = "연결할 미니링크 시리즈 클릭"
                        click.copy = "연결할 기기목록"
                        click.layer("devicelist")
                        eventMeta {
                            // This when is used as a value without else, so it must cover every
                            // Type value; a new value fails to compile here.
                            this.type = when (it.type) {
                                MINILINK -> "minilink"
                                MINILINKSOM -> "kongsuni"
                            }
                        }
                    }
                    startActivity(RnGuideActivity.newIntent(this@MiniLinkSelectListActivity, CONNECT, type))
                    // Finishing after the start means going back from the guide skips this picker.
                    finish()
                })
                add(Margin(8))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding comes from the base class.
        setContentView(binding.root)
    }

    companion object {
        fun newIntent(context: Context) =
                Intent(context, MiniLinkSelectListActivity::class.java).apply {
                    putExtra("TITLE", context.getString(R.string.minilink_select_title))
                }
    }

    private data class MiniLinkTypeData(
            @DrawableRes
            val imageRes: Int,
            @StringRes
            val title: Int,
            val type: Type
    )
}
