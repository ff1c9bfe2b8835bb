/*
 * Describes one popup parsed from a response: titles, a type code, an image theme, image URLs for
 * several densities, a button label and a link. Only getters are defined, so the values come from
 * deserialization, and toString prints every field.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Popup extends ApiResult {
    /**
     * A boxed Integer, so it is null when "id" is missing, while the primitive type field falls
     * back to 0.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("type")
    private int type;
    @SerializedName("image_theme")
    private String imageTheme;
    /**
     * The "icon_url" key fills an ImageUrl, which NoticesResultKt.get turns into one URL for the
     * screen density.
     */
    @SerializedName("icon_url")
    private ImageUrl imageUrl;
    @SerializedName("button_label")
    private String buttonLabel;
    @SerializedName("link")
    private String link;

    public final Integer getId() {
        return id;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubTitle() {
        return subTitle;
    }

    public final int getType() {
        return type;
    }

    /**
     * True only when type equals 3; any other code, including the default 0, gives false.
     */
    public final boolean isFullImageType() {
        return type == 3;
    }

    public final String getImageTheme() {
        return imageTheme;
    }

    public final ImageUrl getImageUrl() {
        return imageUrl;
    }

    public final String getButtonLabel() {
        return buttonLabel;
    }

    public final String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "Popup("
                + "id=" + id
                + ", title=" + title
                + ", subTitle=" + subTitle
                + ", imageTheme=" + imageTheme
                + ", imageUrl=" + imageUrl
                + ", type=" + type
                + ", buttonLabel=" + buttonLabel
                + ", link=" + link
                + ")";
    }
}
