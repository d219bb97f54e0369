/*
 * Serializable summary row for one message type: latest content and time, icon, unread count and
 * an optional list route. Public fields, no logic.
 */
package com.prilatia.store.retail.android.cun.message.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class MessageMainItem implements Serializable {

    private static final long serialVersionUID = -4302320672664474203L;

    public String msgType;
    public String msgTypeTitle;
    public long msgCreateTime;
    public String content;
    public String needClear;
    public String icon;
    public int unReadCnt;

    /**
     * May be null; readers must check before routing.
     */
    @Nullable
    public String listRouteURL;

}
