/*
 * One domain section parsed by Gson: naming fields, a format and source string, an expose flag, a
 * data string and a list of Item entries, each with its own title, description, layer, scheme and
 * button label.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class DomainContentsInfo extends ApiResult {

    @Keep
    public static final class Item {
        /**
         * The JSON key button_label fills buttonTitle, so getButtonTitle and setButtonTitle read
         * and write that key's value.
         */
        @SerializedName("button_label")
        private String buttonTitle;

        @SerializedName("description")
        private String description;

        @SerializedName("layer")
        private String layer;

        /**
         * scheme and layer are kept as plain strings; nothing here checks their format.
         */
        @SerializedName("scheme")
        private String scheme;

        @SerializedName("title")
        private String title;

        public final String getButtonTitle() {
            return this.buttonTitle;
        }

        public final String getDescription() {
            return this.description;
        }

        public final String getLayer() {
            return this.layer;
        }

        public final String getScheme() {
            return this.scheme;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public final void setDescription(String description) {
            this.description = description;
        }

        public final void setLayer(String layer) {
            this.layer = layer;
        }

        public final void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }


    @SerializedName("engaged_keyword")
    private String engagedKeyword;

    /**
     * expose is a boxed Boolean with a getter but no setter; it is null when the key is missing.
     */
    @SerializedName("expose")
    private Boolean expose;

    @SerializedName("format")
    private String format;

    /**
     * The items list is null when the key is absent and keeps the array order otherwise.
     */
    @SerializedName("items")
    private List<Item> items;

    @SerializedName("label")
    private String label;

    @SerializedName("name")
    private String name;

    @SerializedName("source")
    private String source;

    @SerializedName("title")
    private String title;

    /**
     * The JSON key data fills the url field, so getUrl and setUrl work on that key's value.
     */
    @SerializedName("data")
    private String url;

    public final String getEngagedKeyword() {
        return this.engagedKeyword;
    }

    public final Boolean getExpose() {
        return this.expose;
    }

    public final String getFormat() {
        return this.format;
    }

    public final List<Item> getItems() {
        return this.items;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setEngagedKeyword(String engagedKeyword) {
        this.engagedKeyword = engagedKeyword;
    }

    public final void setFormat(String format) {
        this.format = format;
    }

    public final void setItems(List<Item> items) {
        this.items = items;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
