/*
 * Holds one list entry in public fields, with a nested user and read and new flags that start
 * false. getUserName returns an empty string when the user is absent or the name is blank,
 * otherwise the stored name.
 */
package com.prilatia.store.retail.android.cun.ann;

import com.prilatia.store.retail.framework.utils.StringUtil;

public class AnnMessageListItem {

    public String content;
    public String areaDesc;
    public long topIndex;
    public String publishDateTime;
    public String title;
    public long id;
    public String publishTime;
    public User user;
    public boolean readState = false;
    public boolean isNew = false;

    public MessageAttachment coverImage;
    public AnnCategoryModel type;

    public static class User {
        public String userId;
        public String userName;
    }

    public String getUserName() {

            if (user == null || StringUtil.isBlank(user.userName)) {
                return "";
            }
            return user.userName;

    }
}
