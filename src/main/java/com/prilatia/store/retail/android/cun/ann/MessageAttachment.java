/*
 * Plain holder for an attachment's identifier, url, file type and name.
 */
package com.prilatia.store.retail.android.cun.ann;

public class MessageAttachment {

    public String identifier;

    public String url;

    public String fileType;

    public String name;

}
