package com.kakao.i.appserver.response;

import androidx.annotation.Keep;

import java.util.List;

import y9.c_2;

/**
 * Fields declared int read 0 when never set. The Strings and the list read null.
 */
@Keep
public final class Category extends ApiResult {

    @c_2(value = "created_at")
    private String createdAt;

    @c_2(value = "description")
    private String description;

    @c_2(value = "id")
    private int id;

    @c_2(value = "name")
    private String name;

    @c_2(value = "position")
    private int position;

    /**
     * This is null until set, not empty, so check it before iterating.
     */
    @c_2(value = "recommendations")
    private List<Recommendation> recommendations;

    @c_2(value = "status")
    private int status;

    @c_2(value = "updated_at")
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

    /**
     * Returns the stored list itself, not a copy, so changes made through it show here.
     */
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
