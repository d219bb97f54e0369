/*
 * Serializable holder for one announcement comment with its author and replies. The getters and
 * setters only wrap the public fields, so both routes reach the same state.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import java.io.Serializable;
import java.util.List;

/**
 * 公告评论, with one level of replies in children.
 */
public class AnnCommentModel implements Serializable {
    public String id;
    public String content;
    public String commentTime;
    public String rootCommentId;
    /**
     * Every field type must stay Serializable, UserModel and the reply model included, or
     * serializing a comment fails.
     */
    public UserModel user;
    /**
     * The list is stored exactly as given, with no copy, so later changes to it show through
     * getChildren. It is null when never set.
     */
    public List<AnnReplyCommentModel> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public List<AnnReplyCommentModel> getChildren() {
        return children;
    }

    public void setChildren(List<AnnReplyCommentModel> children) {
        this.children = children;
    }
}
