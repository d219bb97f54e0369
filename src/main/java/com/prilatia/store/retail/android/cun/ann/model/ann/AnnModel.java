/*
 * Mutable, Serializable bean for one announcement, filled through paired setters: each numeric or
 * flag field has a typed setter plus a String overload that converts text input. The String
 * overloads treat bad input differently, so callers switching between them should check each one:
 * the count keeps its old value when parsing fails, while the flags fall back to false. The nested
 * IconType is serialized along with the model.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import com.prilatia.store.retail.framework.service.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 村公告列表Item Model
 */

public class AnnModel implements Serializable {
    public String id;
    public AnnTypeModel type;
    public String title;
    public CoverImageModel coverImage;
    public String content;
    public List<MultiTypeContentModel> multiTypeContent;
    public List<Attachment> attachments;
    /**
     * Times are kept as raw strings; no parsing or format check happens here.
     */
    public String publishTime;
    public String topIndex;
    public int readCnt;
    public boolean homepageShow;
    public boolean cunmiHomepageShow;
    public boolean isNew;
    /**
     * Plain string with no annotation, so nothing checks it against AnnReadState.
     */
    public String readState;
    public String infoSource;
    public UserModel user;
    public List<AnnOrgModel> orgList;
    public String name;
    public String busiStartTime;
    public String busiEndTime;
    public IconType iconType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AnnTypeModel getType() {
        return type;
    }

    public void setType(AnnTypeModel type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CoverImageModel getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(CoverImageModel coverImage) {
        this.coverImage = coverImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MultiTypeContentModel> getMultiTypeContent() {
        return multiTypeContent;
    }

    public void setMultiTypeContent(List<MultiTypeContentModel> multiTypeContent) {
        this.multiTypeContent = multiTypeContent;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTopIndex() {
        return topIndex;
    }

    public void setTopIndex(String topIndex) {
        this.topIndex = topIndex;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(int readCnt) {
        this.readCnt = readCnt;
    }

    /**
     * Parses the text as a decimal int; null, empty, non-numeric or out-of-range text such as
     * "3000000000" throws NumberFormatException, which is logged, and readCnt keeps its previous
     * value instead of becoming 0, unlike AnnCommentsModel.parseInteger.
     */
    public void setReadCnt(String readCnt) {
        try {
            this.readCnt = Integer.parseInt(readCnt);
        } catch (NumberFormatException ex) {
            Logger.log(ex);
        }
    }

    public boolean isHomepageShow() {
        return homepageShow;
    }

    public void setHomepageShow(boolean homepageShow) {
        this.homepageShow = homepageShow;
    }

    /**
     * Only "Y" or "y" set the flag; null, "N", "yes" or any other text clear it to false, and null
     * is tolerated because the comparison is called on the literal.
     */
    public void setHomepageShow(String homepageShowStr) {
        homepageShow = "Y".equalsIgnoreCase(homepageShowStr);
    }

    public boolean isCunmiHomepageShow() {
        return cunmiHomepageShow;
    }

    public void setCunmiHomepageShow(boolean cunmiHomepageShow) {
        this.cunmiHomepageShow = cunmiHomepageShow;
    }

    /**
     * Same rule as setHomepageShow(String): only "Y" in either case gives true, and null gives
     * false.
     */
    public void setCunmiHomepageShow(String cunmiHomepageShow) {
        this.cunmiHomepageShow = "Y".equalsIgnoreCase(cunmiHomepageShow);
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    /**
     * Uses Boolean.parseBoolean, so only "true" in any case gives true; "Y", "1" and null give
     * false, a different convention from the two homepage flags.
     */
    public void setNew(String aNew) {
        isNew = Boolean.parseBoolean(aNew);
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public String getInfoSource() {
        return infoSource;
    }

    public void setInfoSource(String infoSource) {
        this.infoSource = infoSource;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public List<AnnOrgModel> getOrgList() {
        return orgList;
    }

    public void setOrgList(List<AnnOrgModel> orgList) {
        this.orgList = orgList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusiStartTime() {
        return busiStartTime;
    }

    public void setBusiStartTime(String busiStartTime) {
        this.busiStartTime = busiStartTime;
    }

    public String getBusiEndTime() {
        return busiEndTime;
    }

    public IconType getIconType() {
        return iconType;
    }

    public void setIconType(IconType iconType) {
        this.iconType = iconType;
    }

    /**
     * Setter for busiEndTime, declared apart from its getter; it stores the string as given.
     */
    public void setBusiEndTime(String busiEndTime) {
        this.busiEndTime = busiEndTime;
    }


    /**
     * Code and description pair; it implements Serializable so an AnnModel holding one can still
     * be written with Java serialization.
     */
    public static class IconType implements Serializable {
        public String code;
        public String desc;
    }

}
