/*
 * A compact now-playing bar. Each constructor inflates a theme-chosen layout into itself and keeps
 * the play/pause button from being reported as selected to accessibility services. bindMediaPlayer
 * then registers callbacks on a MediaPlayerViewDelegator and calls its initialize. Metadata
 * callbacks fill in the title, artist and cover and show the bar, release callbacks hide it, and
 * state callbacks enable the skip buttons and switch the play/pause button between its two modes.
 * Button clicks are reported to a TiaraPage when the delegator's activity is one.
 */
package com.kakao.i.connect.view

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.kakao.i.connect.R
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.main.MainBottomManager
import com.kakao.i.connect.main.player.MediaPlayerViewDelegator
import com.kakao.i.connect.util.extension.getThemeResource
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.extension.gone
import com.kakao.i.extension.isVisible
import com.kakao.i.extension.visible
import com.squareup.picasso.Picasso

class MiniMediaPlayerLayout : ConstraintLayout {
    /**
     * Child views are looked up lazily, so the first access must come after the View.inflate call
     * in the constructor.
     */
    private val pauseAndPlay: ImageView by lazy { findViewById<ImageView>(R.id.iv_pause_and_play) }

    private val prev: ImageView by lazy { findViewById<ImageView>(R.id.ivPrev) }
    private val next: ImageView by lazy { findViewById<ImageView>(R.id.ivNext) }
    private val songTitle: TextView by lazy { findViewById<TextView>(R.id.tvSongTitle) }
    private val singer: TextView by lazy { findViewById<TextView>(R.id.tvSinger) }
    private val cover: ImageView by lazy { findViewById<ImageView>(R.id.ivCover) }

    constructor(context: Context) : super(context) {
        // The layout resource is resolved from a theme attribute, so this class shows whichever
        // player layout the current theme points to.
        View.inflate(context, getThemeResource(R.attr.theme_music_player), this)

        // isSelected on this button drives the play-versus-pause look further down. Forcing the
        // node's selected flag to false keeps that visual state out of accessibility, and
        // contentDescription says what the button does instead.
        pauseAndPlay.run {
            ViewCompat.setAccessibilityDelegate(
                this,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.isSelected = false
                    }
                })
        }
    }

    /**
     * Same inflation and accessibility setup as the one-argument constructor; all three
     * constructors must be kept in step.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, getThemeResource(R.attr.theme_music_player), this)
        pauseAndPlay.run {
            ViewCompat.setAccessibilityDelegate(
                this,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.isSelected = false
                    }
                })
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        View.inflate(context, getThemeResource(R.attr.theme_music_player), this)
        pauseAndPlay.run {
            ViewCompat.setAccessibilityDelegate(
                this,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.isSelected = false
                    }
                })
        }
    }

    /**
     * onLayoutChanged is invoked only when the bar's visibility actually flips, while
     * visibilityListener is told on every show or hide.
     */
    fun bindMediaPlayer(
        delegator: MediaPlayerViewDelegator,
        onLayoutChanged: () -> Unit,
        visibilityListener: MainBottomManager.VisibilityListener
    ) {
        // The click is reported to analytics only when the activity implements TiaraPage; the skip
        // itself runs either way.
        next.onClick(1000L) {
            (delegator.activity as? TiaraPage)?.trackClick {
                click.copy = "다음"
                click.layer("player", "next")
            }
            delegator.skipToNext()
        }

        prev.onClick(1000L) {
            (delegator.activity as? TiaraPage)?.trackClick {
                click.copy = "이전"
                click.layer("player", "prev")
            }
            delegator.skipToPrevious()
        }

        // On release the bar hides. onLayoutChanged fires only if the bar was visible, so repeated
        // releases do not call it again, but visibilityListener hears false each time.
        delegator.setOnRelease {
            if (isVisible()) {
                onLayoutChanged.invoke()
            }
            this.gone()
            visibilityListener.onVisibilityChange(false)
        }

        delegator.setOnUpdatedMetadata { mediaMetadataCompat ->
            songTitle.text = mediaMetadataCompat.description.title
            singer.text = mediaMetadataCompat.description.subtitle
            // The bar's own description combines title, artist and the open-player hint.
            contentDescription =
                "${songTitle.text} ${singer.text}, ${context.getString(R.string.cd_player_open_up)}"
            Picasso.get().load(mediaMetadataCompat.description.iconUri).into(cover)
            // This mirrors the release case: onLayoutChanged is called only on the
            // hidden-to-visible change, such as the first track after a release, not on every
            // later track change.
            if (this.isVisible().not()) {
                onLayoutChanged.invoke()
            }
            this.visible()
            visibilityListener.onVisibilityChange(true)
        }

        delegator.setOnShouldUpdateButton { pair ->
            val playbackStateCompat: PlaybackStateCompat = pair.first
            playbackStateCompat.actions.let {
                // Each skip button is enabled only when its action bit is set in the actions mask.
                // For example, a mask holding only ACTION_SKIP_TO_NEXT enables next and disables
                // prev.
                next.isEnabled = (it and PlaybackStateCompat.ACTION_SKIP_TO_NEXT) > 0
            }

            playbackStateCompat.actions.let {
                prev.isEnabled = (it and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) > 0
            }

            // Stopped and paused both count as not playing. Every other state shows the pause
            // mode, and its click pauses.
            if (playbackStateCompat.state == PlaybackStateCompat.STATE_STOPPED ||
                playbackStateCompat.state == PlaybackStateCompat.STATE_PAUSED
            ) {
                pauseAndPlay.isSelected = false
                // The click handler is set again on every state update, so the button's action
                // matches the latest state. Inside it, the description is set ahead to the label
                // of the requested state, before the next update confirms it.
                pauseAndPlay.onClick(1500L, throttleFirstTime = 0) {
                    pauseAndPlay.contentDescription = context.getString(R.string.cd_player_pause)
                    (delegator.activity as? TiaraPage)?.trackClick {
                        click.copy = "재생"
                        click.layer("player", "play")
                    }
                    delegator.play()
                }
            } else {
                pauseAndPlay.isSelected = true
                pauseAndPlay.onClick(1500L, throttleFirstTime = 0) {
                    pauseAndPlay.contentDescription = context.getString(R.string.cd_player_play)
                    (delegator.activity as? TiaraPage)?.trackClick {
                        click.copy = "일시정지"
                        click.layer("player", "pause")
                    }
                    delegator.pause()
                }
            }

            // The description follows isSelected: selected (playing) gives the pause label,
            // otherwise the play label.
            pauseAndPlay.contentDescription =
                if (pauseAndPlay.isSelected) context.getString(R.string.cd_player_pause)
                else context.getString(R.string.cd_player_play)
        }

        // initialize is called last, after every callback is registered, so any callback it
        // triggers finds its handler in place.
        delegator.initialize()
    }
}
