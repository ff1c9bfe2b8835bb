/*
 * Renders the shared `Chatbot.room.history` list as chat bubbles in a RecyclerView, reading the
 * list on every count, view-type and bind call instead of keeping its own copy. Each item's bubble
 * type picks a layout. Binding then fills views according to which of `TextChat`, `Emotional` and
 * `BlocksMessage` the item implements, so one item may fill several views. Message and button text
 * is parsed from HTML, and every link in it is rerouted to the `onClickWebLink` callback.
 */
package com.kakao.i.chatbot.ui

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.kakao.i.chatbot.Chatbot
import com.kakao.i.chatbot.R
import com.kakao.i.chatbot.council.BlockButton
import com.kakao.i.chatbot.council.BlockImageLink
import com.kakao.i.chatbot.council.BlockText
import com.kakao.i.chatbot.data.BlocksMessage
import com.kakao.i.chatbot.data.ChatBubbleType
import com.kakao.i.chatbot.data.Emotional
import com.kakao.i.chatbot.data.Mood
import com.kakao.i.chatbot.data.TextChat

import com.squareup.picasso.Picasso

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

import timber.log.Timber

import kotlin.math.roundToInt

internal class ChatAdapter(val onClickWebLink: ((url: String) -> Unit)? = null) : RecyclerView.Adapter<ChatAdapter.ViewHolder>() {

  /**
   * Read once, on first use, so later changes to the profile name are not shown. It is empty when
   * there is no profile.
   */
  private val profileName: String by lazy {
    Chatbot.profile?.name.orEmpty()
  }

  /**
   * Converts dp to pixels with the screen density, e.g. 16 dp at density 2.0 gives 32 px. The Int
   * overload rounds the result.
   */
  private fun dp(value: Float, context: Context) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
  private fun dp(value: Int, context: Context) = dp(value.toFloat(), context).roundToInt()

  /**
   * The parse call is chosen by API level. Afterwards each `URLSpan` in the text is swapped by
   * `makeLink` so that links do not open on their own.
   */
  private fun fromHtmlMessage(s: String) = SpannableStringBuilder(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(s, Html.FROM_HTML_MODE_COMPACT)
  } else {
    @Suppress("DEPRECATION")
    Html.fromHtml(s)
  }).also { builder ->
    builder.getSpans(0, builder.length, URLSpan::class.java).forEach {
      makeLink(builder, it)
    }
  }

  /**
   * Puts a `ClickableSpan` over the same range with the same flags, then drops the `URLSpan`. A
   * tap then calls `onClickWebLink` with the URL, and does nothing when no callback was given.
   */
  private fun makeLink(builder: SpannableStringBuilder, urlSpan: URLSpan) {
    val span = object : ClickableSpan() {
      override fun onClick(view: View) {
        onClickWebLink?.invoke(urlSpan.url)
      }
    }
    val start = builder.getSpanStart(urlSpan)
    val end = builder.getSpanEnd(urlSpan)
    val flags = builder.getSpanFlags(urlSpan)
    builder.setSpan(span, start, end, flags)
    builder.removeSpan(urlSpan)
  }

  /**
   * Uses the mood's image when the profile maps one, otherwise the profile's default image. The
   * result is null when there is no profile.
   */
  private fun profileImageUrl(mood: Mood?) = Chatbot.profile?.run {
    mood?.let { moodImageUrlMap[it] } ?: imageUrl
  }

  /**
   * Does nothing unless the view sits in a ConstraintLayout.
   */
  private fun View.setDimensionRatio(string: String?) {
    (layoutParams as? ConstraintLayout.LayoutParams)?.let {
      it.dimensionRatio = string
    }
  }

  override fun getItemCount() = Chatbot.room.history.size

  /**
   * The enum ordinal becomes the view type. `onCreateViewHolder` turns it back with
   * `values()[viewType]`.
   */
  override fun getItemViewType(position: Int): Int {
    Timber.i("getItemViewType position=$position")
    return Chatbot.room.history[position].let {
      it.type.ordinal
    }
  }

  override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
    val chatData = Chatbot.room.history[position]
    Timber.i("onBindViewHolder position=$position type=${viewHolder.type} chat:$chatData")
    if (chatData is TextChat) {
      viewHolder.messageView?.run {
        text = fromHtmlMessage(chatData.text)
      }
      // Without `LinkMovementMethod`, the `ClickableSpan`s would not receive taps.
      viewHolder.messageView?.movementMethod = LinkMovementMethod.getInstance()
    }
    if (chatData is Emotional) {
      viewHolder.nameView?.run {
        text = profileName
      }
      viewHolder.profileView?.run {
        loadProfile(profileImageUrl(chatData.mood))
      }
    }
    if (chatData is BlocksMessage) {
      viewHolder.messageView?.run {
        // Non-text blocks are dropped and text blocks are joined. For example, blocks "a\nb", a
        // button and "c" give "a<br/>b<br/><br/>c".
        val htmlMessage = chatData.blocks
            .map { (it as? BlockText)?.text?.replace("\n", "<br/>") }
            .filterNotNull()
            .joinToString("<br/><br/>")
        visibility = View.VISIBLE
        text = fromHtmlMessage(htmlMessage)
        movementMethod = LinkMovementMethod.getInstance()
      }
      viewHolder.button?.let { button ->
        chatData.blocks.firstOrNull { it is BlockButton }?.let { (it as? BlockButton) }?.run {
          button.text = fromHtmlMessage("<a href='${action?.value}'>${text}</a>")
          button.movementMethod = LinkMovementMethod.getInstance()
          button.visibility = View.VISIBLE
        } ?: run { button.visibility = View.GONE }
      }
      viewHolder.imageView?.let { imageView ->
        chatData.blocks.firstOrNull { it is BlockImageLink }?.let { (it as? BlockImageLink) }?.run {
          imageView.visibility = View.VISIBLE
          // The image's aspect ratio is set only when both sides are positive. For example, 640 by
          // 480 gives "640:480".
          if (width > 0 && height > 0) {
            imageView.setDimensionRatio("${width}:${height}")
          }
          Picasso.get()
              .load(imageUrl)
              .transform(RoundedCornersTransformation(dp(16, imageView.context), 0))
              .into(imageView)
        } ?: run { imageView.visibility = View.GONE }
      }
    }
  }

  override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
    val chatBubbleType: ChatBubbleType = ChatBubbleType.values()[viewType]
    Timber.i("onCreateViewHolder viewType=$viewType")
    // Bubble types missing from `layoutRes` use the default bubble layout.
    @LayoutRes val layoutResId: Int = layoutRes[chatBubbleType] ?: R.layout.kakaoi_chatbot_item_chat_bubble
    return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(layoutResId, viewGroup, false), viewType)
  }

  override fun onViewRecycled(holder: ChatAdapter.ViewHolder) {
    Timber.i("onViewRecycled type=${holder.type}")
    super.onViewRecycled(holder)
  }

  class ViewHolder(view: View, val type: Int) : RecyclerView.ViewHolder(view) {

    /**
     * Each getter calls `findViewById` again on every access. It returns null when the inflated
     * layout lacks that id, which is why binding uses safe calls.
     */
    val messageView: TextView?
      get() = itemView.findViewById(R.id.message_view)

    val nameView: TextView?
      get() = itemView.findViewById(R.id.name_view)

    val profileView: ImageView?
      get() = itemView.findViewById(R.id.profile_view)

    val button: TextView?
      get() = itemView.findViewById(R.id.button_view)

    val imageView: ImageView?
      get() = itemView.findViewById(R.id.image_view)
  }

  companion object {
    private val layoutRes: Map<ChatBubbleType, Int> = mapOf(
        ChatBubbleType.Mine to R.layout.kakaoi_chatbot_item_chat_bubble_mine,
        ChatBubbleType.Yours to R.layout.kakaoi_chatbot_item_chat_bubble,
        ChatBubbleType.Notice to R.layout.kakaoi_chatbot_item_chat_notice,
        ChatBubbleType.Blocks to R.layout.kakaoi_chatbot_item_chat_blocks
    )
  }
}
