/*
 * Describes one service entry as Gson parses it from a JSON object: identity and labels, display
 * switches, a set of icon URLs, ordering and status codes, and a nested domain-agent wrapper.
 * KakaoServices holds a list of these under "contents". Every field has a matching getter and
 * setter, and no method checks or converts values.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.kakao.i.appserver.response.ApiResult;

import com.google.gson.annotations.SerializedName;

@Keep
public final class KakaoService extends ApiResult {
    /**
     * Primitive int fields such as id, exposeMain, status, position and platform read as 0 when
     * their keys are missing, so 0 cannot be told apart from an absent value.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("message")
    private String displayMessage;
    /**
     * The getter is isNew() and the setter is setNew(), following bean naming for a boolean named
     * isNew.
     */
    @SerializedName("is_new")
    private boolean isNew;
    /**
     * Unlike exposeMainCard and exposeRecommendation, this switch is an int, so callers compare
     * numbers rather than test a flag.
     */
    @SerializedName("expose_main")
    private int exposeMain;
    @SerializedName("expose_main_card")
    private boolean exposeMainCard;
    @SerializedName("expose_recommendation")
    private boolean exposeRecommendation;
    @SerializedName("domain_agent_label")
    private String domainAgentLabel;
    /**
     * Holds URLs for several screen densities; KakaoServicesResultKt.get picks one of them for the
     * current screen and returns an empty string when this is null.
     */
    @SerializedName("icon_url")
    private IconUrl iconUrl;
    @SerializedName("status")
    private int status;
    @SerializedName("position")
    private int position;
    /**
     * Nested object under "domain_agents"; like the String fields, it is null when its key is
     * absent.
     */
    @SerializedName("domain_agents")
    private DomainAgentWrapper domainAgentWrapper;
    @SerializedName("platform")
    private int platform;

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getDisplayMessage() {
        return displayMessage;
    }

    public final boolean isNew() {
        return isNew;
    }

    public final int getExposeMain() {
        return exposeMain;
    }

    public final boolean getExposeMainCard() {
        return exposeMainCard;
    }

    public final boolean getExposeRecommendation() {
        return exposeRecommendation;
    }

    public final String getDomainAgentLabel() {
        return domainAgentLabel;
    }

    public final IconUrl getIconUrl() {
        return iconUrl;
    }

    public final int getStatus() {
        return status;
    }

    public final int getPosition() {
        return position;
    }

    public final DomainAgentWrapper getDomainAgentWrapper() {
        return domainAgentWrapper;
    }

    public final int getPlatform() {
        return platform;
    }

    /**
     * The setters let callers build or adjust instances outside deserialization, and none of them
     * validates its argument.
     */
    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public final void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public final void setExposeMain(int exposeMain) {
        this.exposeMain = exposeMain;
    }

    public final void setExposeMainCard(boolean exposeMainCard) {
        this.exposeMainCard = exposeMainCard;
    }

    public final void setExposeRecommendation(boolean exposeRecommendation) {
        this.exposeRecommendation = exposeRecommendation;
    }

    public final void setDomainAgentLabel(String domainAgentLabel) {
        this.domainAgentLabel = domainAgentLabel;
    }

    public final void setIconUrl(IconUrl iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setDomainAgentWrapper(DomainAgentWrapper domainAgentWrapper) {
        this.domainAgentWrapper = domainAgentWrapper;
    }

    public final void setPlatform(int platform) {
        this.platform = platform;
    }
}
