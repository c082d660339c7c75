/*
 * Gson model of the comments answer for one film: a status, a count and the comments list. Each
 * comment is mapped field by field from its snake_case JSON key.
 */
package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A film's comments (api/get_comments).
 */
public class Comments {

    @SerializedName("status")
    public String status;

    @SerializedName("count")
    public int count;

    /**
     * Gson leaves this list null when the answer has no comments key.
     */
    @SerializedName("comments")
    public List<Comment> comments;

    public static class Comment {
        @SerializedName("comment_id")
        public String commentId;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("content")
        public String content;
        @SerializedName("date_time")
        public String dateTime;
    }
}
