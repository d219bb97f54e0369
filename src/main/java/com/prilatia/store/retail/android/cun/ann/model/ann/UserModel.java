/*
 * Serializable holder for a user's id and display name, used for announcement authors, commenters
 * and reply targets. The accessors only wrap the public fields.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import java.io.Serializable;

/**
 * 发布人或评论人
 */
public class UserModel implements Serializable {
    public String userId;
    public String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
