/*
 * Mutable holder of three strings, image, title and subtitle, on top of DefaultBody; each is null
 * until its setter runs, and no setter checks its value.
 */
package com.kakao.i.message;

public final class Ringtone extends DefaultBody {
    private String image;
    private String subtitle;
    private String title;

    public final String getImage() {
        return this.image;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
