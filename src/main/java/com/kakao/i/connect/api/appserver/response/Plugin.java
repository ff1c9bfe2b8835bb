package com.kakao.i.connect.api.appserver.response;

import androidx.annotation.Keep;

import y9.c_2;

/**
 * Detailed plugin record: everything in SimplePlugin plus description, vendor, links, FAQs,
 * account links and tags. Array getters return the stored arrays, not copies, and any of them may
 * be null.
 */
@Keep
public final class Plugin extends SimplePlugin {
    @c_2("description")
    private String description;
    @c_2("category")
    private String category;
    @c_2("vendor_name")
    private String vendor;
    @c_2("update_notice")
    private String updateNotice;
    @c_2("contacts")
    private String contacts;
    @c_2("usages")
    private String[] usages;
    @c_2("invocation_words")
    private String[] invocationWords;
    /**
     * hasAccountLink is a primitive and reads false when unset. accountLinks is a separate array,
     * and this class does not keep the two consistent.
     */
    @c_2("has_account_link")
    private boolean hasAccountLink;
    @c_2("terms_url")
    private String termsUrl;
    @c_2("privacy_url")
    private String privacyUrl;
    @c_2("faqs")
    private Faq[] faqs;
    @c_2("account_links")
    private AccountLink[] accountLinks;
    @c_2("search_tags")
    private String[] searchTags;

    @Keep
    public static final class AccountLink {
        @c_2("name")
        private String name;
        @c_2("is_member")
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

    @Keep
    public static final class Faq {
        @c_2("a")
        private String answer;
        @c_2("q")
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
