/*
 * Records each publish-update event with the AppMonitor statistics library as one count tagged
 * with thirteen string dimensions. regist builds the measure set and the dimension set from the
 * name fields and registers them under a fixed page and monitor; sendData then builds matching
 * value sets from a PublishUtRequest and commits them under the same page and monitor. sendData
 * does nothing until regist has completed, because the hasRegist flag gates it. Any dimension left
 * null in the request is sent as "-", and the upload time is formatted at send time.
 */
package com.alibaba.emas.publish.channel.ut;

import android.annotation.SuppressLint;

import com.alibaba.emas.publish.Constants;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * UT(User Tracking，用户使用跟踪)  统计触发执行更新的触发源
 */
public class PublishUtService {

    /**
     * Each commit sets this measure to 1.0, so summing it over events gives the number of events.
     */
    public final String metricCount = "updateCount";

    /**
     * regist and sendData both read these name fields, so a name has to be the same at commit time
     * as when it was registered; these three are not final.
     */
    public String dimProductIdName = "productId";
    public String dimApplicationIdName = "applicationId";
    public String dimBatchIdName = "batchId";
    public final String dimBizName = "biz";
    public final String dimNoticeTypeName = "noticeType";
    public final String dimStageName = "stage";
    public final String dimActionName = "action";
    public final String dimTimeName = "uploadTime";
    public final String dimHashCodeName = "hashCode";
    public final String dimHitHashBatchName = "hitHashBatch";

    public final String dimSuccessName = "isSuccess";
    public final String dimErrorCodeName = "errorCode";
    public final String dimErrorMsgName = "errorMsg";

    /**
     * Stands in for any missing value so every registered dimension gets a value on each commit.
     */
    public final String emptyDimValue = "-";

    /**
     * Set only after AppMonitor.register returns; if regist throws, it stays false and sendData
     * keeps dropping data.
     */
    public Boolean hasRegist = false;

    public static String DATE_TO_STRING_DETAIAL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Gives a second-resolution timestamp in the device's default time zone; one instance is
     * shared by every sendData call on this object.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat formatter = new SimpleDateFormat(DATE_TO_STRING_DETAIAL_PATTERN);

    /**
     * Must run before sendData has any effect; the true flag is passed straight to
     * AppMonitor.register along with the page and monitor constants.
     */
    public void regist() throws Exception {
        // 注册 utPage
        Set<String> mset = new HashSet<String>();
        mset.add(metricCount);
        MeasureSet measureSet = MeasureSet.create(mset);

        Set<String> dset = new HashSet<String>();
        dset.add(dimProductIdName);
        dset.add(dimApplicationIdName);
        dset.add(dimBatchIdName);
        dset.add(dimBizName);
        dset.add(dimNoticeTypeName);
        dset.add(dimStageName);
        dset.add(dimActionName);
        dset.add(dimTimeName);
        dset.add(dimHashCodeName);
        dset.add(dimHitHashBatchName);
        dset.add(dimSuccessName);
        dset.add(dimErrorCodeName);
        dset.add(dimErrorMsgName);
        DimensionSet dimensionSet = DimensionSet.create(dset);

        // The same page and monitor constants are used by the commit in sendData.
        AppMonitor.register(Constants.ut_page_update, Constants.ut_monitor_update, measureSet, dimensionSet, true);
        hasRegist = true;
    }

    public void sendData(PublishUtRequest request) throws Exception {
        if (!hasRegist) {
            return;
        }
        // 度量
        MeasureValueSet measureValue = MeasureValueSet.create();
        // Always 1.0, so each call counts exactly one event.
        measureValue.setValue(metricCount, 1.0);

        // 维度
        DimensionValueSet dimensionValue = DimensionValueSet.create();

        // Only null is replaced with "-"; an empty string is sent unchanged. The same rule holds
        // for every request dimension below.
        String dimProductIdValue = request.dimProductIdValue;
        if (dimProductIdValue != null) {
            dimensionValue.setValue(dimProductIdName, dimProductIdValue);
        } else {
            dimensionValue.setValue(dimProductIdName, emptyDimValue);
        }

        String dimApplicationIdValue = request.dimApplicationIdValue;
        if (dimApplicationIdValue != null) {
            dimensionValue.setValue(dimApplicationIdName, dimApplicationIdValue);
        } else {
            dimensionValue.setValue(dimApplicationIdName, emptyDimValue);
        }

        String dimBatchIdValue = request.dimBatchIdValue;
        if (dimBatchIdValue != null) {
            dimensionValue.setValue(dimBatchIdName, dimBatchIdValue);
        } else {
            dimensionValue.setValue(dimBatchIdName, emptyDimValue);
        }

        String dimBizValue = request.dimBizValue;
        if (dimBizValue != null) {
            dimensionValue.setValue(dimBizName, dimBizValue);
        } else {
            dimensionValue.setValue(dimBizName, emptyDimValue);
        }

        String dimNoticeTypeValue = request.dimNoticeTypeValue;
        if (dimNoticeTypeValue != null) {
            dimensionValue.setValue(dimNoticeTypeName, dimNoticeTypeValue);
        } else {
            dimensionValue.setValue(dimNoticeTypeName, emptyDimValue);
        }

        String dimStageValue = request.dimStageValue;
        if (dimStageValue != null) {
            dimensionValue.setValue(dimStageName, dimStageValue);
        } else {
            dimensionValue.setValue(dimStageName, emptyDimValue);
        }

        String dimActionValue = request.dimActionValue;
        if (dimActionValue != null) {
            dimensionValue.setValue(dimActionName, dimActionValue);
        } else {
            dimensionValue.setValue(dimActionName, emptyDimValue);
        }

        // A formatting failure is only printed, and the time then falls back to "-".
        String uploadTime = null;
        try {
            Date date = new Date();
            uploadTime = formatter.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Unlike the request fields, an empty formatted time is also replaced with "-".
        if (uploadTime != null && uploadTime.length() > 0) {
            dimensionValue.setValue(dimTimeName, uploadTime);
        } else {
            dimensionValue.setValue(dimTimeName, emptyDimValue);
        }

        String dimHashCodeValue = request.dimHashCodeValue;
        if (dimHashCodeValue != null) {
            dimensionValue.setValue(dimHashCodeName, dimHashCodeValue);
        } else {
            dimensionValue.setValue(dimHashCodeName, emptyDimValue);
        }

        String dimHitHashBatchValue = request.dimHitHashBatchValue;
        if (dimHitHashBatchValue != null) {
            dimensionValue.setValue(dimHitHashBatchName, dimHitHashBatchValue);
        } else {
            dimensionValue.setValue(dimHitHashBatchName, emptyDimValue);
        }

        String dimSuccessValue = request.dimSuccessValue;
        if (dimSuccessValue != null) {
            dimensionValue.setValue(dimSuccessName, dimSuccessValue);
        } else {
            dimensionValue.setValue(dimSuccessName, emptyDimValue);
        }

        String dimErrorCodeValue = request.dimErrorCodeValue;
        if (dimErrorCodeValue != null) {
            dimensionValue.setValue(dimErrorCodeName, dimErrorCodeValue);
        } else {
            dimensionValue.setValue(dimErrorCodeName, emptyDimValue);
        }

        String dimErrorMsgValue = request.dimErrorMsgValue;
        if (dimErrorMsgValue != null) {
            dimensionValue.setValue(dimErrorMsgName, dimErrorMsgValue);
        } else {
            dimensionValue.setValue(dimErrorMsgName, emptyDimValue);
        }

        // Commits all thirteen dimensions and the one measure under the registered page and
        // monitor.
        AppMonitor.Stat.commit(Constants.ut_page_update, Constants.ut_monitor_update, dimensionValue, measureValue);
    }
}
