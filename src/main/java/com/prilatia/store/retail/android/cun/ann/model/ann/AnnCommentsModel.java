/*
 * Serializable holder for a page of comments plus vote and comment counts; each count has an int
 * setter and a String setter, the latter routed through parseInteger so bad text becomes 0 rather
 * than an exception. items and operatorVoteType are stored as given.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prilatia.store.retail.framework.service.Logger;

import java.io.Serializable;
import java.util.List;

public class AnnCommentsModel implements Serializable {
    public int page;
    public int upVoteCnt;
    public int downVoteCnt;
    public int commentCnt;
    /**
     * Held as a raw string; the setter does not check it against VoteType.
     */
    public String operatorVoteType;
    public List<AnnCommentModel> items;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPage(@Nullable String page) {
        this.page = parseInteger(page);
    }

    public int getUpVoteCnt() {
        return upVoteCnt;
    }

    public void setUpVoteCnt(int upVoteCnt) {
        this.upVoteCnt = upVoteCnt;
    }

    public void setUpVoteCnt(@Nullable String upVoteCnt) {
        this.upVoteCnt = parseInteger(upVoteCnt);
    }

    public int getDownVoteCnt() {
        return downVoteCnt;
    }

    public void setDownVoteCnt(int downVoteCnt) {
        this.downVoteCnt = downVoteCnt;
    }

    public void setDownVoteCnt(@Nullable String downVoteCnt) {
        this.downVoteCnt = parseInteger(downVoteCnt);
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public void setCommentCnt(@Nullable String commentCnt) {
        this.commentCnt = parseInteger(commentCnt);
    }

    public String getOperatorVoteType() {
        return operatorVoteType;
    }

    public void setOperatorVoteType(String operatorVoteType) {
        this.operatorVoteType = operatorVoteType;
    }

    public List<AnnCommentModel> getItems() {
        return items;
    }

    public void setItems(List<AnnCommentModel> items) {
        this.items = items;
    }

    /**
     * Returns the parsed int, or 0 when the text is null or empty (nothing logged) or not a valid
     * int (logged); "12" gives 12, while "abc", "3000000000" and " 5" all give 0, since parseInt
     * neither trims nor allows overflow.
     */
    public static int parseInteger(@Nullable String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                return Integer.parseInt(content);
            } catch (NumberFormatException e) {
                Logger.log(e);
            }
        }
        return 0;
    }
}
