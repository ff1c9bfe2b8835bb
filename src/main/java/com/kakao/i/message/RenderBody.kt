/*
 * Describes a view template to render: a required type, an optional style, ttl and raw string, and
 * a RenderData tree of texts, buttons, media, items and background. Whether it is a sub view comes
 * from the style or from SubViewTemplateTester keyed by type, and a main view is simply the
 * opposite. The nested classes are plain nullable holders extending DefaultBody.
 */
package com.kakao.i.message

import androidx.annotation.Keep

import com.kakao.i.template.SubViewTemplateTester
import com.kakao.i.util.Required

import com.google.gson.annotations.SerializedName

@Keep
class RenderBody : TemplateBody() {
    companion object {
        const val TYPE_CAROUSEL = "CAROUSEL"
        const val TYPE_IMAGE_TEXT = "IMAGE_TEXT"
        const val TYPE_KEYWORD_TEXT = "KEYWORD_TEXT"
        const val TYPE_FULL_TEXT = "FULL_TEXT"
        const val TYPE_LIST = "LIST"
        const val TYPE_IMAGE = "IMAGE"
        const val TYPE_MODIFICATION_GUIDE =
            "Vendor.HeyKakao.Talk.ModificationGuide"

        const val STYLE_BASIC = "BASIC"
        const val STYLE_INTERIM = "INTERIM"
    }

    @get:Required
    lateinit var type: String

    /**
     * Style INTERIM short-circuits to true without reading type; otherwise the lateinit type is
     * read and throws if unset. For example, style BASIC with a type the tester does not force
     * gives false, so isMainVT is true.
     */
    val isSubVT: Boolean get() = style == STYLE_INTERIM || SubViewTemplateTester.isForcedSubVT(type)
    val isMainVT: Boolean get() = !isSubVT

    var style: String? = null
    var ttl = 0L

    var rawString: String? = null
    var data: RenderData? = null

    class RenderData : DefaultBody() {
        var title: TemplateText? = null
        var subtitle: TemplateText? = null
        var content: Content? = null
        var source: TemplateText? = null
        var button1: TemplateButton? = null
        var button2: TemplateButton? = null
        var button3: TemplateButton? = null
        var quickReplies: Array<TemplateButton>? = null
        var multimedia: TemplateMedia? = null
        var meta: Meta? = null
        var utterance: String? = null
        var background: Background? = null
        var items: Array<TemplateItem>? = null
        var itemLayout: String? = null

        /**
         * Always three entries in button order with nulls kept, so index 0 is button1 and index 2
         * is button3.
         */
        val buttons: List<TemplateButton?>
            get() = listOf(button1, button2, button3)
    }

    class Meta : DefaultBody() {
        var plainText: String? = null
        var webUrl: String? = null
        var mobileUrl: String? = null
    }

    class TemplateMedia : DefaultBody() {
        var mediaType: String? = null
        var mediaUrl: String? = null
            /**
             * Outside code can read this but not assign it.
             */
            private set
        var thumbnail: MediaThumbnail? = null
    }

    class Content : DefaultBody() {
        var primaryText: TemplateText? = null
        var secondaryText: TemplateText? = null
        var paragraph: TemplateText? = null
    }

    open class Thumbnail : DefaultBody() {
        var small: String? = null
        var medium: String? = null
        var large: String? = null
    }

    /**
     * These three subclasses add no fields; they only mark which kind of thumbnail a field holds.
     */
    class BackgroundThumbnail : Thumbnail()
    class IconThumbnail : Thumbnail()
    class MediaThumbnail : Thumbnail()

    class Background : DefaultBody() {
        var color: String? = null

        /**
         * Mapped to the JSON key imageUrl rather than url.
         */
        @SerializedName("imageUrl")
        var url: String? = null
        var thumbnail: BackgroundThumbnail? = null
    }

    class TemplateItem : DefaultBody() {
        var head: TemplateText? = null
        var primaryText: TemplateText? = null
        var secondaryText: TemplateText? = null
        var tertiaryText: TemplateText? = null
        var action: Action? = null
        var thumbnail: MediaThumbnail? = null
        var tail: TemplateText? = null
        var imageUrl: String? = null
    }

    class TemplateButton : DefaultBody() {
        var iconUrl: String? = null
        var plainText: String? = null
        var action: Action? = null
        var thumbnail: IconThumbnail? = null
    }

    class TemplateText() : DefaultBody() {
        var iconUrl: String? = null
        var thumbnail: IconThumbnail? = null
        var styledText: String? = null
        var plainText: String? = null

        /**
         * Copy constructor; the thumbnail reference is shared, not cloned, so changes to that
         * object show in both copies.
         */
        constructor(other: TemplateText) : this() {
            this.iconUrl = other.iconUrl
            this.thumbnail = other.thumbnail
            this.styledText = other.styledText
            this.plainText = other.plainText
        }
    }

    class Action : DefaultBody() {
        var url: String? = null
    }
}
