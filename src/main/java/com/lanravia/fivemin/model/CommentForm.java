/*
 * Document that adds one string, read from the JSON key send_comment_url, exposed through a single
 * getter.
 */
package com.lanravia.fivemin.model;

import com.google.gson.annotations.SerializedName;
import com.lanravia.ace.core.model.Document;

public class CommentForm extends Document {
    @SerializedName("send_comment_url")
    private String sendCommentUrl;

    public String getSendCommentUrl() {
        return sendCommentUrl;
    }
}
