/*
 * Gson-mapped group at the top of the nesting: a group holds a list of Category objects, and each
 * category holds a list of Recommendation objects. Its id and status are ints that stay 0 when
 * absent.
 */
package com.kakao.i.appserver.response;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class RecommendationGroup extends ApiResult {

    /**
     * Stays null when the response has no categories key.
     */
    @SerializedName(value = "categories")
    private List<Category> categories;

    @SerializedName(value = "created_at")
    private String createdAt;

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "status")
    private int status;

    public final List<Category> getCategories() {
        return categories;
    }

    public final String getCreatedAt() {
        return createdAt;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final int getStatus() {
        return status;
    }

    public final void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
