/*
 * Serializable page holding a total size and announcement models; checkLegal reconciles the two.
 */
package com.prilatia.store.retail.android.cun.ann.model.ann;

import com.prilatia.store.retail.framework.service.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表
 */

public class AnnListModel implements Serializable {
    public int totalSize;
    public List<AnnModel> annModels;

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Null or non-numeric text leaves totalSize unchanged; the exception is only logged.
     */
    public void setTotalSize(String totalSizeString) {
        try {
            this.totalSize = Integer.parseInt(totalSizeString);
        } catch (NumberFormatException ex) {
            Logger.log(ex);
        }
    }

    public List<AnnModel> getAnnModels() {
        return annModels;
    }

    public void setAnnModels(List<AnnModel> annModels) {
        this.annModels = annModels;
    }

    /**
     * False only when totalSize is positive but the list is null or empty; a zero total with a
     * null list gets an empty ArrayList, so later reads see no null; negative totals pass
     * untouched.
     */
    public boolean checkLegal() {
        if (totalSize > 0) {
            return null != annModels && annModels.size() > 0;
        } else if (totalSize == 0 && annModels == null) {
            annModels = new ArrayList<>();
        }
        return true;
    }
}
