/*
 * Extends SimplePlugin with the detail fields of one plugin: descriptive texts, vendor and contact
 * strings, usage examples, invocation words, search tags, terms and privacy URLs, FAQs and account
 * links. Gson fills every field from its JSON key and parses the nested AccountLink and Faq types
 * from arrays inside the same object. The list-level fields such as id, name and image URL come
 * from the superclass, so a Plugin can stand wherever a SimplePlugin is expected.
 */
package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Plugin extends SimplePlugin {
    @SerializedName("description")
    private String description;
    @SerializedName("category")
    private String category;
    @SerializedName("vendor_name")
    private String vendor;
    @SerializedName("update_notice")
    private String updateNotice;
    @SerializedName("contacts")
    private String contacts;
    /**
     * Array fields stay null, not empty, when their keys are absent, and their getters return the
     * stored arrays without copying.
     */
    @SerializedName("usages")
    private String[] usages;
    @SerializedName("invocation_words")
    private String[] invocationWords;
    /**
     * Set independently of accountLinks; nothing here keeps the flag and the array in agreement,
     * so check each one separately.
     */
    @SerializedName("has_account_link")
    private boolean hasAccountLink;
    @SerializedName("terms_url")
    private String termsUrl;
    @SerializedName("privacy_url")
    private String privacyUrl;
    @SerializedName("faqs")
    private Faq[] faqs;
    @SerializedName("account_links")
    private AccountLink[] accountLinks;
    @SerializedName("search_tags")
    private String[] searchTags;

    /**
     * One linked account entry. isMember is a boxed Boolean, so it is null when "is_member" is
     * missing, and unboxing it directly would then throw a NullPointerException.
     */
    @Keep
    public static final class AccountLink {
        @SerializedName("name")
        private String name;
        @SerializedName("is_member")
        private Boolean isMember;

        public final String getName() {
            return name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final Boolean isMember() {
            return isMember;
        }

        public final void setMember(Boolean isMember) {
            this.isMember = isMember;
        }
    }

    /**
     * One question-and-answer pair from the faqs array, mapping the short JSON keys "q" and "a" to
     * question and answer.
     */
    @Keep
    public static final class Faq {
        @SerializedName("a")
        private String answer;
        @SerializedName("q")
        private String question;

        public final String getAnswer() {
            return answer;
        }

        public final void setAnswer(String answer) {
            this.answer = answer;
        }

        public final String getQuestion() {
            return question;
        }

        public final void setQuestion(String question) {
            this.question = question;
        }
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getVendor() {
        return this.vendor;
    }

    public final void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public final String getUpdateNotice() {
        return this.updateNotice;
    }

    public final void setUpdateNotice(String updateNotice) {
        this.updateNotice = updateNotice;
    }

    public final String getContacts() {
        return this.contacts;
    }

    public final void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public final String[] getUsages() {
        return this.usages;
    }

    public final void setUsages(String[] usages) {
        this.usages = usages;
    }

    public final String[] getInvocationWords() {
        return this.invocationWords;
    }

    public final void setInvocationWords(String[] invocationWords) {
        this.invocationWords = invocationWords;
    }

    /**
     * Read as a primitive boolean, so it is false when "has_account_link" is absent.
     */
    public final boolean getHasAccountLink() {
        return this.hasAccountLink;
    }

    public final void setHasAccountLink(boolean hasAccountLink) {
        this.hasAccountLink = hasAccountLink;
    }

    public final String getTermsUrl() {
        return this.termsUrl;
    }

    public final void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public final String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public final void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public final Faq[] getFaqs() {
        return this.faqs;
    }

    /**
     * Setters store arrays by reference, so later changes to the passed array show in this object.
     */
    public final void setFaqs(Faq[] faqs) {
        this.faqs = faqs;
    }

    public final AccountLink[] getAccountLinks() {
        return this.accountLinks;
    }

    public final void setAccountLinks(AccountLink[] accountLinks) {
        this.accountLinks = accountLinks;
    }

    public final String[] getSearchTags() {
        return this.searchTags;
    }

    public final void setSearchTags(String[] searchTags) {
        this.searchTags = searchTags;
    }
}
