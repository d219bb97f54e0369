/*
 * Serializable holder for one reply in a comment thread. It carries two users, the author and the
 * person replied to, plus the thread's root id. The accessors only wrap the public fields.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import java.io.Serializable;

/**
 * 对评论的回复; replyTo is the user replied to, user the author.
 */
public class AnnReplyCommentModel implements Serializable {
    public String id;
    /**
     * A plain string kept beside the user objects; nothing here keeps it consistent with them.
     */
    public String creator;
    public String content;
    public String commentTime;
    public String rootCommentId;
    /**
     * Both UserModel fields must stay Serializable so a reply can be serialized inside
     * AnnCommentModel.children.
     */
    public UserModel replyTo;
    public UserModel user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getRootCommentId() {
        return rootCommentId;
    }

    public void setRootCommentId(String rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public UserModel getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(UserModel replyTo) {
        this.replyTo = replyTo;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}
