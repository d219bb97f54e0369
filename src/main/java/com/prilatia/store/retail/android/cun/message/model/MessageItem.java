/*
 * Serializable data holder for one message, with public mutable fields and no logic. The read flag
 * is kept as a String and the creation time as a long.
 */
package com.prilatia.store.retail.android.cun.message.model;

import java.io.Serializable;

public class MessageItem implements Serializable {


    private static final long serialVersionUID = 5683040575095234869L;

    public String msgId;
    public String msgType;

    public String title;
    public String content;
    public String senderUserId;
    public String senderUserNick;
    public long msgCreateTime;
    public String objectId;
    public String url;
    public String imageUrl;
    public String extInfo;
    public String isRead;
    public String tradeId;
    public String routeURL;
    public String pluginId;


}
