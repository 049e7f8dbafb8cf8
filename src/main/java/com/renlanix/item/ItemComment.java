/*
 * Holds one comment: its news id, the author's id, name and email, and the text. The fields are
 * private and have no getters, so the constructor sets them and nothing here reads them back.
 */
package com.renlanix.item;

import java.io.Serializable;

public class ItemComment implements Serializable {

    private String newsId, userId, userName, userEmail, commentText;

    public ItemComment(String newsId, String userId, String userName, String userEmail, String commentText) {
        this.newsId = newsId;
        this.userId = userId;
        this.userName = userName;
        this.userEmail = userEmail;
        this.commentText = commentText;
    }
}
