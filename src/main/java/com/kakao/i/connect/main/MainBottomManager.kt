/*
 * Coordinates the bottom area of the main screen, where a mini media player and a banner
 * configured remotely share one parent view. Callers drive it through visible, setBannerVisible
 * and bindMediaPlayer. Each path ends in updateViewPolicy, which decides which child shows and
 * hides the parent when neither should. Two flags live on this singleton: drivingMode and the
 * wanted-banner flag. They are shared by every root view passed in, so hiding the player can bring
 * back a banner that was requested earlier.
 */
package com.kakao.i.connect.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.kakao.i.appserver.response.RemoteConfigField
import com.kakao.i.connect.R
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.api.appserver.remote.RemoteConfigManager
import com.kakao.i.connect.main.player.MediaPlayerViewDelegator
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.view.MiniMediaPlayerLayout
import com.kakao.i.extension.gone
import com.kakao.i.extension.invisible
import com.kakao.i.extension.isVisible
import com.kakao.i.extension.visible
import com.kakao.i.template.SchemeManager
import com.kakao.i.util.StringUtils
import com.squareup.picasso.Picasso
import java.util.concurrent.atomic.AtomicBoolean

object MainBottomManager {

    /**
     * When true, showBanner never fills the banner and takes the hidden-banner path instead.
     * setDrivingMode only stores the flag, so it takes effect on the next showBanner call.
     */
    private var drivingMode: Boolean = false

    fun setDrivingMode(drivingMode: Boolean) {
        this.drivingMode = drivingMode
    }

    /**
     * The lookup is relative to parent, so the root passed to every public method must contain
     * both child ids.
     */
    private fun findView(parent: View, type: Type): View {
        return parent.findViewById(type.resId)
    }

    enum class Type(@IdRes val resId: Int) {
        MUSIC_PLAYER(R.id.musicPlayer),
        BANNER(R.id.banner),
    }

    /**
     * Sets the child directly and then lets the policy override it. For example, asking for BANNER
     * while the player is visible leaves the banner invisible.
     */
    fun visible(rootView: View, type: Type, visible: Boolean) {
        findView(rootView, type).visible(visible)
        updateViewPolicy(rootView, type, visible)
    }

    /**
     * Records whether the banner is wanted, apart from whether it is on screen, so that hiding the
     * player can restore it.
     */
    private val isBannerVisible: AtomicBoolean = AtomicBoolean()

    interface VisibilityListener {
        fun onVisibilityChange(isVisible: Boolean)
    }

    // The music player takes precedence: the banner is only shown while the player is not visible.
    private fun updateViewPolicy(parent: View, type: Type, isVisible: Boolean) {
        when (type) {
            Type.MUSIC_PLAYER -> {
                val banner = findView(parent, Type.BANNER)
                when {
                    isVisible -> {
                        banner.invisible()
                        parent.visible()
                        findView(parent, type).visible()
                    }
                    else -> {
                        // The player is made invisible rather than gone. Without a wanted banner,
                        // the whole parent is then gone.
                        findView(parent, type).invisible()
                        when {
                            isBannerVisible.get() -> showBanner(parent)
                            else -> parent.gone()
                        }
                    }
                }
            }
            Type.BANNER -> {
                val musicPlayer = findView(parent, Type.MUSIC_PLAYER)
                when {
                    // The banner shows only while the player is hidden. While the player is
                    // visible, a show request keeps it invisible, and a hide request changes
                    // nothing because the player keeps the parent visible. Otherwise the parent is
                    // gone.
                    isVisible && !musicPlayer.isVisible() -> {
                        findView(parent, type).visible()
                        parent.visible()
                    }
                    isVisible && musicPlayer.isVisible() -> findView(parent, type).invisible()
                    !isVisible && musicPlayer.isVisible() -> Unit
                    else -> parent.gone()
                }
            }
        }
    }

    fun bindMediaPlayer(rootView: View, delegator: MediaPlayerViewDelegator, onLayoutChanged: () -> Unit) {
        // The cast assumes the MUSIC_PLAYER id resolves to a MiniMediaPlayerLayout, and throws
        // ClassCastException otherwise.
        val mediaPlayerView = findView(rootView, Type.MUSIC_PLAYER) as MiniMediaPlayerLayout
        // Visibility changes reported by the player layout go straight to the policy, without the
        // direct visible call that visible() makes.
        mediaPlayerView.bindMediaPlayer(delegator, onLayoutChanged, object : VisibilityListener {
            override fun onVisibilityChange(isVisible: Boolean) {
                updateViewPolicy(rootView, Type.MUSIC_PLAYER, isVisible)
            }
        })
    }

    /**
     * Forwards to the onClick extension. Debounce and duration both default to 500.
     */
    fun onClick(view: View, debounceTime: Long = 500, duration: Int = 500, enable: Boolean = true, listener: () -> Unit) {
        view.onClick(debounceTime, duration, enable, listener)
    }

    fun setBannerVisible(rootView: View, isVisible: Boolean) {
        // The flag is stored before showing, so later player changes see the latest request even
        // if the banner ends up hidden.
        isBannerVisible.set(isVisible)
        if (isBannerVisible.get()) {
            showBanner(rootView)
        } else {
            updateViewPolicy(rootView, Type.BANNER, false)
        }
    }

    private fun showBanner(parent: View) {
        when {
            drivingMode -> {
                updateViewPolicy(parent, Type.BANNER, false)
            }
            else -> {
                val type = Type.BANNER
                val bannerView = findView(parent, type)
                // If banner and parent are already visible, this returns early and skips the
                // config fetch and rebinding. A config entry with a blank linkUrl is treated as
                // missing.
                val banner = when {
                    bannerView.isVisible() && parent.isVisible() -> return
                    else -> RemoteConfigManager.getConfig<RemoteConfigField.MainBanner>("main-banner")
                }?.takeIf { StringUtils.isNotBlank(it.linkUrl) }
                // With no usable config, the banner is hidden by the same rules as a hide request.
                if (banner == null) {
                    updateViewPolicy(parent, type, false)
                    return
                }
                bannerView.findViewById<TextView>(R.id.title).text = banner.title
                bannerView.findViewById<TextView>(R.id.subtitle).text = banner.subtitle
                bannerView.findViewById<ImageView>(R.id.iconImage).also {
                    Picasso.get().load(banner.imageUrl).into(it)
                }
                // The click is tracked only when the context implements TiaraPage, but the link is
                // processed either way.
                bannerView.setOnClickListener {
                    (bannerView.context as? TiaraPage)?.trackClick {
                        click.copy = "스피커 구매 배너"
                        click.layer("minibanner")
                    }
                    SchemeManager.process(banner.linkUrl, bannerView.context)
                }
                // If the player is visible at this point, the policy keeps the freshly bound
                // banner invisible.
                updateViewPolicy(parent, type, true)
            }
        }
    }

}
