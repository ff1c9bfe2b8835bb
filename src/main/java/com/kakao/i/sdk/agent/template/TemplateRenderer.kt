/*
 * Builds the view for a template model and provides extension helpers used by the template view
 * holders to present text, icons, images, buttons and click actions. createContentView picks a
 * theme, a container layout and a content holder from the model's type and sub/main kind. It binds
 * the content and button holders, then adds the content first and the buttons below it. The
 * helpers choose image URLs by screen density, load images with Picasso, and hide a view whenever
 * there is nothing to show in it.
 */
package com.kakao.i.sdk.agent.template

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.Keep
import androidx.appcompat.view.ContextThemeWrapper

import com.kakao.i.council.TemplateManager
import com.kakao.i.sdk.agent.R
import com.kakao.i.template.TemplateModel
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.kakao.i.message.RenderBody
import com.kakao.i.template.SchemeManager
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.ui.BetterImageSpan
import com.squareup.picasso.Picasso
import com.squareup.picasso.Picasso.LoadedFrom
import com.squareup.picasso.Target
import com.squareup.picasso.Callback
import kotlin.math.roundToInt
import com.makeramen.roundedimageview.RoundedDrawable
import com.makeramen.roundedimageview.RoundedTransformationBuilder

@Keep
class TemplateRenderer : TemplateManager.Renderer {

    @SuppressLint("InflateParams")
    private fun createContentView(parent: ViewGroup, model: TemplateModel): View {
        val color = model.renderBody.data?.background?.color
        // Any non-blank background color selects the dark theme, unless the model is a sub view
        // template. In that case the sub theme wins but the color is still applied.
        val isDark = !color.isNullOrBlank()
        val theme = when {
            model.isSubVT() -> R.style.kakaoi_sdk_agent_SubViewTemplate
            isDark -> R.style.kakaoi_sdk_agent_ViewTemplate_Dark
            else -> R.style.kakaoi_sdk_agent_ViewTemplate
        }
        val contextThemeWrapper = ContextThemeWrapper(parent.context, theme)
        val containerView =
            LayoutInflater.from(contextThemeWrapper).inflate(
                if (model.isSubVT()) {
                    R.layout.kakaoi_sdk_agent_template_sub_layout_container
                } else {
                    R.layout.kakaoi_sdk_agent_template_layout_container
                },
                parent,
                false,
            ).apply {
                val container = findViewById<LinearLayout>(R.id.viewTemplateContainer)
                // The holder is chosen by the exact render body type string. An unknown type
                // throws IllegalStateException through error(), so inflateView fails instead of
                // returning a partial view.
                val contentViewHolder = when (model.renderBody.type) {
                    "Vendor.HeyKakao.Talk.ModificationGuide" ->
                        ModificationGuideViewHolder(container)
                    "CAROUSEL", "LIST" ->
                        ListViewHolder(container)
                    "IMAGE" ->
                        FullImageViewHolder(container)
                    "IMAGE_TEXT" ->
                        ImageTextViewHolder(container)
                    "FULL_TEXT" ->
                        FullTextViewHolder(container)
                    "KEYWORD_TEXT" ->
                        KeywordTextViewHolder(container)
                    else -> error("Unknown type for content view: ${model.renderBody.type}")
                }.apply {
                    bind(model)
                }
                // Sub view templates get the RecyclerView-based SubButtonViewHolder. Every other
                // template gets ButtonViewHolder.
                val subButtonViewHolder =
                    if (model.isSubVT()) {
                        SubButtonViewHolder(container)
                    } else {
                        ButtonViewHolder(container)
                    }.apply {
                        bind(model)
                    }
                if (isDark) {
                    // Color.parseColor throws IllegalArgumentException if the color string cannot
                    // be parsed.
                    container.setBackgroundColor(Color.parseColor(color))
                }
                // Both holders are bound before their views are added, and the content always sits
                // above the buttons.
                container.addView(contentViewHolder.itemView)
                container.addView(subButtonViewHolder.itemView)
            }
        return containerView
    }

    override fun inflateView(parent: ViewGroup, model: TemplateModel): View {
        return createContentView(parent, model)
    }
}

// Picks the thumbnail size that matches the screen density.
fun RenderBody.Thumbnail.getUrl(densityDpi: Int): String? =
    when {
        // For example, 480 dpi gets the medium URL, 640 dpi gets large, and 240 dpi gets small.
        // The chosen URL may still be null, in which case callers fall back to their own URL.
        densityDpi >= 640 -> large
        densityDpi >= 320 -> medium
        else -> small
    }

fun TextView.present(text: RenderBody.TemplateText?) {
    if (text != null) {
        // The icon URL is resolved from the screen density: a thumbnail first, then the plain icon
        // URL.
        presentIconWithText(text.styledText, text.plainText, text.resolveIconUrl(densityDpi))
    } else {
        gone()
    }
}

private fun TextView.presentIconWithText(
    styledText: String? = null,
    plainText: String? = null,
    iconUrl: String? = null
) {
    // A blank icon URL shows the text at once. The tag is cleared so that it no longer holds a
    // pending icon target from an earlier call.
    if (iconUrl.isNullOrBlank()) {
        present(styledText, plainText)
        tag = null
    } else {
        // Picasso only keeps a weak reference to a Target. Storing it as the view's tag keeps it
        // reachable until the load finishes, and each callback clears the tag.
        object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                // If the icon fails to load, only the text is shown.
                present(styledText, plainText)
                tag = null
            }

            override fun onBitmapLoaded(bitmap: Bitmap, from: LoadedFrom) {
                // An empty plain text keeps present() from hiding the view, so the icon still shows
                // when there is no text.
                present(styledText, plainText ?: "")
                // The icon is scaled so its height equals the text size. For example, textSize 42
                // px and a 96x64 bitmap give a scale of 0.65625 and a 63x42 icon.
                val drawable = bitmap.resizeBitmap(textSize.roundToInt()).toDrawable(context)
                // This uses the text just set by present(), now prefixed with the icon span.
                setText(appendImageSpanAtFirst(text, drawable))
                tag = null
            }
        }.also {
            Picasso.get().load(iconUrl).into(it)
            setTag(it)
        }
    }
}

private fun Bitmap.resizeBitmap(toSize: Int): Bitmap {
    // The aspect ratio is kept by applying the same height-based scale to the width.
    val scale = toSize / height.toFloat()
    return Bitmap.createScaledBitmap(
        this,
        (width * scale).roundToInt(),
        (height * scale).roundToInt(),
        true
    )
}

private fun Bitmap.toDrawable(context: Context): BitmapDrawable =
    BitmapDrawable(context.resources, this).apply {
        // The bounds are set to the intrinsic size so the span has a size to draw at.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }

// Prepends a placeholder character and replaces it with the icon span.
private fun appendImageSpanAtFirst(sequence: CharSequence, drawable: Drawable): CharSequence =
    SpannableStringBuilder()
        .append("# ")
        .append(sequence)
        .apply {
            // The span covers only index 0, the '#' placeholder. The following space keeps a gap
            // between the icon and the text.
            setSpan(
                BetterImageSpan(drawable, 2),
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

val View.densityDpi: Int
    get() = resources.displayMetrics.densityDpi

fun TextView.present(styledText: String? = null, plainText: String?) {
    when {
        // Styled text takes priority and is parsed as HTML. Plain text is used only when there is
        // no styled text. When both are null, the view is gone. An empty string still shows the
        // view, just with no text.
        styledText != null -> {
            visible()
            text = HtmlCompat.fromHtml(styledText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        plainText != null -> {
            visible()
            text = plainText
        }
        else -> gone()
    }
}

fun View.setOnClickAction(action: RenderBody.Action?, actionProvider: TemplateActionProvider? = null) {
    val url = action?.url
    // A null or blank URL installs no listener, and leaves any listener already on the view in
    // place.
    if (!url.isNullOrBlank()) {
        setOnClickListener { view ->
            actionProvider?.onButtonClicked(view)
            SchemeManager.processInternal(Uri.parse(url), actionProvider)
        }
    }
}

fun TextView.present(button: RenderBody.TemplateButton?, actionProvider: TemplateActionProvider? = null) {
    present(plainText = button?.plainText)
    setOnClickAction(button?.action, actionProvider)
    // The content description is set only when a click listener is present, whether it was set
    // just now or earlier.
    if (hasOnClickListeners()) {
        contentDescription =
            context.getString(R.string.kakaoi_sdk_agent_cd_button, button?.plainText)
    }
}

fun ImageView.present(
    media: RenderBody.TemplateMedia?,
    radius: Float = 0f,
    isDefaultImage: Boolean = false,
    onFinish: ((Bitmap?) -> Unit)? = null
) {
    present(media?.resolveImageUrl(resources.displayMetrics.densityDpi), radius, isDefaultImage, onFinish)
}

fun ImageView.present(
    url: String?,
    radius: Float = 0f,
    isDefaultImage: Boolean = false,
    onFinish: ((Bitmap?) -> Unit)? = null
) {
    // With no URL, the view shows the no-image drawable when isDefaultImage is set, and is gone
    // otherwise.
    if (url.isNullOrBlank()) {
        if (isDefaultImage) {
            setImageResource(R.drawable.icon_noimg)
            onFinish?.invoke(bitmap)
            visible()
        } else {
            gone()
        }
    } else {
        Picasso.get().load(url).apply {
            // Only CENTER_CROP and FIT_CENTER are mapped to a Picasso fit. Any other scale type
            // loads the image at its own size.
            when (scaleType) {
                ImageView.ScaleType.CENTER_CROP -> {
                    fit()
                    centerCrop()
                }
                ImageView.ScaleType.FIT_CENTER -> {
                    fit()
                    centerInside()
                }
                else -> {
                }
            }
            if (radius > 0f) {
                // The bitmap is rounded and the view's outline is clipped too, so the corners
                // match whatever the view draws.
                transform(RoundedTransformationBuilder().cornerRadius(radius).build())
                applyRoundness(radius)
            }
            if (isDefaultImage) {
                error(R.drawable.icon_noimg)
            }
        }.into(
            this,
            object : Callback {
                override fun onSuccess() {
                    // onFinish runs on both success and error with the view's current bitmap. That
                    // may be the error drawable, or null if the drawable is neither kind known to
                    // the bitmap property.
                    onFinish?.invoke(bitmap)
                }

                override fun onError(e: Exception) {
                    onFinish?.invoke(bitmap)
                }
            })
        // The view is made visible right away, before the asynchronous load completes.
        visible()
    }
}

val ImageView.bitmap: Bitmap?
    get() = when (val d = drawable) {
        is BitmapDrawable -> d.bitmap
        is RoundedDrawable -> d.sourceBitmap
        else -> null
    }

fun RenderBody.TemplateMedia.resolveImageUrl(densityDpi: Int): String? =
    when (mediaType) {
        "IMAGE" -> thumbnail?.getUrl(densityDpi) ?: mediaUrl
        "VIDEO" -> null
        else -> null
    }

fun RenderBody.TemplateText.resolveIconUrl(densityDpi: Int): String? =
    thumbnail?.getUrl(densityDpi) ?: iconUrl

fun RenderBody.TemplateButton.resolveIconUrl(densityDpi: Int): String? =
    thumbnail?.getUrl(densityDpi) ?: iconUrl

fun RenderBody.TemplateItem.resolveImageUrl(densityDpi: Int): String? =
    thumbnail?.getUrl(densityDpi) ?: imageUrl

fun Float.toPx(context: Context): Float {
    // This converts dp to px. For example, 8f at density 2.75 gives 22.0.
    return context.resources.displayMetrics.density * this
}

fun Float.toPxInt(context: Context): Int {
    return this.toPx(context).roundToInt()
}

fun View.applyRoundness(radiusInDp: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline?) {
            view ?: return
            // The radius is given in dp and converted on each outline query, so it follows the
            // context's current density.
            outline?.setRoundRect(
                0, 0, view.width, view.height,
                radiusInDp.toPx(this@applyRoundness.context)
            )
        }
    }
    // Clipping to the outline is what rounds the view's drawn content. Setting the outline
    // provider alone only affects its shadow.
    clipToOutline = true
}

/**
 * Returns true only when every view is GONE. An INVISIBLE view counts as shown, and an empty
 * argument list gives true.
 */
fun isAllGone(vararg views: View) = views.find { it.visibility != View.GONE } == null
