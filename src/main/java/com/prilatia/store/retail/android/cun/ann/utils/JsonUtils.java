/*
 * Turns announcement-service JSON strings into model objects using fastjson. Each public string
 * entry point parses the root once and returns null on empty text, a parse exception or an empty
 * root object. It then hands nested objects to parseAnn and its helpers: type, user, attachments,
 * multi-type content and org lists. Most fields are copied as strings with getString, so a missing
 * key leaves the model field null. Nested lists are attached only when they contain at least one
 * item.
 */
package com.prilatia.store.retail.android.cun.ann.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnCommentModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnCommentsModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnListModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnOrgModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnReplyCommentModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnTypeModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.Attachment;
import com.prilatia.store.retail.android.cun.ann.model.ann.CoverImageModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.MultiTypeContentModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.UserModel;
import com.prilatia.store.retail.android.cun.message.model.MessageMainItem;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON工具类
 *
 */
public final class JsonUtils {
    /**
     * The constructor is public but always throws, so any attempt to create an instance fails.
     * Every member is static.
     */
    public JsonUtils() {
        throw new IllegalStateException("shouldn't init instance");
    }

    @Nullable
    public static MessageMainItem parseAnnSummary(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject rootObj;
        try {
            // Any exception from fastjson, such as malformed text, is logged and treated like
            // empty input.
            rootObj = JSON.parseObject(json);
        } catch (Exception e) {
            Logger.log(e);
            rootObj = null;
        }

        if (rootObj == null || rootObj.size() == 0) {
            return null;
        }

        JSONArray jsonArray = rootObj.getJSONArray("items");
        // Both zero and two or more items give null, because the summary describes exactly one
        // announcement.
        if (jsonArray == null || jsonArray.size() != 1) {
            return null;
        }

        AnnModel model = parseAnn(jsonArray.getJSONObject(0));
        if (model == null) {
            return null;
        }

        MessageMainItem summaryData = new MessageMainItem();
        summaryData.msgTypeTitle = AppContext.getApplication().getResources().getString(R.string.cun_ann_summary_title);
        summaryData.content = model.getTitle();
        // publishTime is read with the default "yyyy-MM-dd HH:mm:ss" pattern. A missing or
        // malformed time gives 0.
        summaryData.msgCreateTime = DateUtils.parseDate(model.getPublishTime());
        summaryData.icon = null;
        summaryData.needClear = "n";
        try {
            // A missing "unreadCnt" gives null, and Integer.parseInt(null) throws
            // NumberFormatException. That is logged, and unReadCnt keeps its default, while the
            // summary is still returned.
            summaryData.unReadCnt = Integer.parseInt(rootObj.getString("unreadCnt"));
        } catch (NumberFormatException e) {
            Logger.log(e);
        }
        return summaryData;
    }

    @Nullable
    public static ArrayList<AnnModel> parseHomepageAnnList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject rootObj;
        try {
            rootObj = JSON.parseObject(json);
        } catch (Exception e) {
            Logger.log(e);
            rootObj = null;
        }
        if (rootObj == null || rootObj.size() == 0) {
            return null;
        }

        JSONArray jsonArray = rootObj.getJSONArray("items");
        if (jsonArray == null) {
            return null;
        }

        ArrayList<AnnModel> annModels = new ArrayList<>();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            AnnModel ann = parseAnn(jo);
            if (ann != null) {
                annModels.add(ann);
            }
        }
        return annModels;
    }

    @Nullable
    public static ArrayList<AnnTypeModel> parseAnnCategory(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject rootObj;
        try {
            rootObj = JSON.parseObject(json);
        } catch (Exception e) {
            Logger.log(e);
            rootObj = null;
        }
        if (rootObj == null || rootObj.size() == 0) {
            return null;
        }
        JSONArray jsonArray = rootObj.getJSONArray("result");
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }

        ArrayList<AnnTypeModel> annTypeModels = new ArrayList<>();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject arrayJsonObject = jsonArray.getJSONObject(i);
            AnnTypeModel annTypeModel = parseAnnType(arrayJsonObject);
            if (annTypeModel != null) {
                annTypeModels.add(annTypeModel);
            }
        }
        return annTypeModels;
    }

    @Nullable
    public static AnnListModel parseAnnListModel(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(json);
        } catch (Exception e) {
            Logger.log(e);
            jsonObject = null;
        }

        if (jsonObject == null || jsonObject.size() == 0) {
            return null;
        }

        JSONArray items;
        List<AnnModel> modelList = new ArrayList<>();
        items = jsonObject.getJSONArray("items");
        int itemsSize = items == null ? 0 : items.size();
        for (int i = 0; i < itemsSize; i++) {
            JSONObject jsonItem = items.getJSONObject(i);
            AnnModel model = parseAnn(jsonItem);
            if (model != null) {
                modelList.add(model);
            }
        }

        AnnListModel listModel = new AnnListModel();
        listModel.setTotalSize(jsonObject.getString("total"));
        listModel.setAnnModels(modelList);
        return listModel;
    }

    @Nullable
    public static AnnModel parseAnnDetailModel(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(json);
        } catch (Exception e) {
            Logger.log(e);
            jsonObject = null;
        }
        if (jsonObject == null || jsonObject.size() == 0) {
            return null;
        }

        return parseAnn(jsonObject);
    }

    @Nullable
    public static AnnModel parseAnn(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.size() == 0) {
            return null;
        }

        JSONObject jo;
        AnnModel ann = new AnnModel();

        ann.setId(jsonObject.getString("id"));

        // A missing or empty "type" object leaves the model's type untouched, not set to null.
        jo = jsonObject.getJSONObject("type");
        AnnTypeModel type = parseAnnType(jo);
        if (type != null) {
            ann.setType(type);
        }

        ann.setTitle(jsonObject.getString("title"));
        ann.setName(jsonObject.getString("name"));
        ann.setBusiStartTime(jsonObject.getString("busiStartTime"));

        try {
            // "iconType" is re-serialized and bound to AnnModel.IconType by fastjson reflection.
            // Any failure there is printed and leaves iconType unset without aborting the rest of
            // the announcement.
            if(jsonObject.getJSONObject("iconType") != null){
                ann.setIconType(JSON.parseObject(jsonObject.getJSONObject("iconType").toJSONString(), AnnModel.IconType.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ann.setBusiEndTime(jsonObject.getString("busiEndTime"));
        jo = jsonObject.getJSONObject("coverImage");
        // The cover image is built only for a non-empty object. An empty {} is treated like a
        // missing one.
        if (jo != null && jo.size() > 0) {
            CoverImageModel coverImage = new CoverImageModel();
            coverImage.setIdentifier(jo.getString("identifier"));
            coverImage.setName(jo.getString("name"));
            coverImage.setUrl(jo.getString("url"));
            coverImage.setFileType(jo.getString("fileType"));
            ann.setCoverImage(coverImage);
        }

        ann.setContent(jsonObject.getString("content"));
        // The helpers return null for a missing or empty array, and an empty list when every
        // element is skipped. The size check covers both, so the model's own default is kept in
        // either case.
        List<MultiTypeContentModel> mtcmList = parseMultiTypeContentList(jsonObject.getJSONArray("multiTypeContent"));
        if (mtcmList != null && mtcmList.size() > 0) {
            ann.setMultiTypeContent(mtcmList);
        }

        List<Attachment> atts = parseAttachmentList(jsonObject.getJSONArray("attachments"));
        if (atts != null && atts.size() > 0) {
            ann.setAttachments(atts);
        }

        ann.setPublishTime(jsonObject.getString("publishTime"));
        ann.setTopIndex(jsonObject.getString("topIndex"));
        ann.setReadCnt(jsonObject.getString("readCnt"));
        ann.setHomepageShow(jsonObject.getString("homepageShow"));
        ann.setCunmiHomepageShow(jsonObject.getString("cunmiHomepageShow"));
        ann.setNew(jsonObject.getString("isNew"));
        ann.setReadState(jsonObject.getString("readState"));
        ann.setInfoSource(jsonObject.getString("infoSource"));

        // Once the key exists, setUser is always called, so a null value or empty object sets the
        // user to null.
        if (jsonObject.containsKey("user")) {
            ann.setUser(parseAnnUser(jsonObject.getJSONObject("user")));
        }

        List<AnnOrgModel> orgModels = parseAnnOrgList(jsonObject.getJSONArray("orgList"));
        if (orgModels != null && orgModels.size() > 0) {
            ann.setOrgList(orgModels);
        }

        return ann;
    }

    @Nullable
    public static AnnTypeModel parseAnnType(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.size() == 0) {
            return null;
        }
        AnnTypeModel typeModel = new AnnTypeModel();
        typeModel.setCode(jsonObject.getString("code"));
        typeModel.setDesc(jsonObject.getString("desc"));
        return typeModel;
    }

    @Nullable
    public static List<MultiTypeContentModel> parseMultiTypeContentList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }
        List<MultiTypeContentModel> mtcmList = new ArrayList<>();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject mtcJsonObject = jsonArray.getJSONObject(i);
            if (mtcJsonObject == null || mtcJsonObject.size() == 0) {
                continue;
            }
            MultiTypeContentModel mtcModel = new MultiTypeContentModel();
            mtcModel.setType(mtcJsonObject.getString("type"));
            mtcModel.setKey(mtcJsonObject.getString("key"));
            mtcModel.setValue(mtcJsonObject.getString("value"));
            mtcmList.add(mtcModel);
        }
        return mtcmList;
    }

    @Nullable
    public static List<Attachment> parseAttachmentList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }

        List<Attachment> attList = new ArrayList<>();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject attJsonObject = jsonArray.getJSONObject(i);
            if (attJsonObject == null || attJsonObject.size() == 0) {
                continue;
            }
            Attachment att = new Attachment();
            att.setIdentifier(attJsonObject.getString("identifier"));
            att.setName(attJsonObject.getString("name"));
            att.setFileType(attJsonObject.getString("fileType"));
            att.setUrl(attJsonObject.getString("url"));
            attList.add(att);
        }
        return attList;
    }

    @Nullable
    public static UserModel parseAnnUser(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.size() == 0) {
            return null;
        }

        UserModel user = new UserModel();
        user.setUserId(jsonObject.getString("userId"));
        user.setUserName(jsonObject.getString("userName"));

        return user;
    }

    public static List<AnnOrgModel> parseAnnOrgList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }

        List<AnnOrgModel> orgModels = new ArrayList<>();
        int size = jsonArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject organizationJsonObject = jsonArray.getJSONObject(i);
            if (organizationJsonObject == null || organizationJsonObject.size() == 0) {
                continue;
            }
            AnnOrgModel organization = new AnnOrgModel();
            organization.setId(organizationJsonObject.getString("id"));
            organization.setName(organizationJsonObject.getString("name"));
            organization.setFullIdPath(organizationJsonObject.getString("fullIdPath"));
            orgModels.add(organization);
        }

        return orgModels;
    }

    @Nullable
    public static AnnCommentsModel parseAnnComments(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(json);
        } catch (Exception e) {
            Logger.log(e);
            jsonObject = null;
        }
        if (jsonObject == null || jsonObject.size() == 0) {
            return null;
        }

        AnnCommentsModel commentsModel = new AnnCommentsModel();
        commentsModel.setPage(jsonObject.getString("pages"));
        commentsModel.setUpVoteCnt(jsonObject.getString("upVoteCnt"));
        commentsModel.setDownVoteCnt(jsonObject.getString("downVoteCnt"));
        commentsModel.setCommentCnt(jsonObject.getString("commentCnt"));
        commentsModel.setOperatorVoteType(jsonObject.getString("operatorVoteType"));

        if (jsonObject.containsKey("items")) {
            JSONArray itemsArray = jsonObject.getJSONArray("items");
            if (itemsArray != null && itemsArray.size() > 0) {
                List<AnnCommentModel> commentsList = new ArrayList<>();
                int jsonArraySize = itemsArray.size();
                for (int i = 0; i < jsonArraySize; i++) {
                    JSONObject singleCommentItem = itemsArray.getJSONObject(i);
                    AnnCommentModel commentItem = parseAnnComment(singleCommentItem);
                    if (commentItem != null) {
                        commentsList.add(commentItem);
                    }
                }
                commentsModel.setItems(commentsList);
            }
        }

        return commentsModel;
    }

    @Nullable
    public static AnnCommentModel parseAnnComment(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.size() == 0) {
            return null;
        }

        AnnCommentModel model = new AnnCommentModel();
        model.setId(jsonObject.getString("id"));
        model.setContent(jsonObject.getString("content"));
        model.setCommentTime(jsonObject.getString("commentTime"));
        model.setRootCommentId(jsonObject.getString("rootCommentId"));

        JSONObject jo = jsonObject.getJSONObject("user");
        UserModel user = parseAnnUser(jo);
        model.setUser(user);

        if (jsonObject.containsKey("children")) {
            JSONArray childArray = jsonObject.getJSONArray("children");
            if (childArray != null && childArray.size() > 0) {
                List<AnnReplyCommentModel> childCommentList = new ArrayList<>();
                int childArraySize = childArray.size();
                for (int i = 0; i < childArraySize; i++) {
                    JSONObject singleChildCommentItem = childArray.getJSONObject(i);
                    AnnReplyCommentModel replyCommentItem = parseAnnReplyComment(singleChildCommentItem);
                    if (replyCommentItem != null) {
                        childCommentList.add(replyCommentItem);
                    }
                }
                model.setChildren(childCommentList);
            }
        }
        return model;
    }

    @Nullable
    public static AnnReplyCommentModel parseAnnReplyComment(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.size() == 0) {
            return null;
        }

        AnnReplyCommentModel model = new AnnReplyCommentModel();
        model.setId(jsonObject.getString("id"));
        model.setCreator(jsonObject.getString("creator"));
        model.setContent(jsonObject.getString("content"));
        model.setCommentTime(jsonObject.getString("commentTime"));
        model.setRootCommentId(jsonObject.getString("rootCommentId"));

        JSONObject jo = jsonObject.getJSONObject("replyTo");
        UserModel user = parseAnnUser(jo);
        model.setReplyTo(user);

        jo = jsonObject.getJSONObject("user");
        user = parseAnnUser(jo);
        model.setUser(user);

        return model;
    }
}
