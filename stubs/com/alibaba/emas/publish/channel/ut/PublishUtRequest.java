// Stand-in for the EMAS publish SDK's update record (not served): one value per AppMonitor dimension.
package com.alibaba.emas.publish.channel.ut;

public class PublishUtRequest {
    public String dimProductIdValue;
    public String dimApplicationIdValue;
    public String dimBatchIdValue;
    public String dimBizValue;
    public String dimNoticeTypeValue;
    public String dimStageValue;
    public String dimActionValue;
    public String dimHashCodeValue;
    public String dimHitHashBatchValue;
    public String dimSuccessValue;
    public String dimErrorCodeValue;
    public String dimErrorMsgValue;
}
