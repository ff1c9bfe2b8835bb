/*
 * Gson-mapped category that sits between RecommendationGroup and Recommendation, carrying its own
 * list of recommendations. The fields map to snake_case JSON keys, and each has a plain getter and
 * setter with no checks.
 */
package com.kakao.i.appserver.response;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Category extends ApiResult {

    /**
     * Timestamps are kept as the raw strings from the response; nothing here parses or validates
     * them.
     */
    @SerializedName(value = "created_at")
    private String createdAt;

    @SerializedName(value = "description")
    private String description;

    /**
     * When a key is missing from the JSON, Gson leaves an int field at 0, so an absent id,
     * position or status reads the same as a real 0.
     */
    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "position")
    private int position;

    /**
     * Holds null when the response has no recommendations key, so callers must check for null
     * before iterating.
     */
    @SerializedName(value = "recommendations")
    private List<Recommendation> recommendations;

    @SerializedName(value = "status")
    private int status;

    @SerializedName(value = "updated_at")
    private String updatedAt;

    public final String getCreatedAt() {
        return createdAt;
    }

    public final String getDescription() {
        return description;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final int getPosition() {
        return position;
    }

    public final List<Recommendation> getRecommendations() {
        return recommendations;
    }

    public final int getStatus() {
        return status;
    }

    public final String getUpdatedAt() {
        return updatedAt;
    }

    public final void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setRecommendations(List<Recommendation> recommendations) {
        this.recommendations = recommendations;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
