package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import y9.c_2;

/**
 * Popup definition with getters only; nothing in this class assigns its fields. id is an Integer
 * and may be null.
 */
@Keep
public final class Popup extends ApiResult {
    @c_2("id")
    private Integer id;
    @c_2("title")
    private String title;
    @c_2("sub_title")
    private String subTitle;
    @c_2("type")
    private int type;
    @c_2("image_theme")
    private String imageTheme;
    @c_2("icon_url")
    private ImageUrl imageUrl;
    @c_2("button_label")
    private String buttonLabel;
    @c_2("link")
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
     * True only when type equals 3. type starts at 0, so a popup whose type was never assigned is
     * never full-image.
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
