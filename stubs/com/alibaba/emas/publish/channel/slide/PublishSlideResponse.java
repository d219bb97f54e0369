// Stand-in for the EMAS publish SDK's parsed Slide result (not served).
package com.alibaba.emas.publish.channel.slide;

import java.util.List;

public class PublishSlideResponse {
    public boolean success;
    public String clientRetCode;
    public String clientRetMsg;
    public String version;
    public long peaId;
    public Boolean hasUpdate;
    public List<PublishSlideUpdateInfo> updateInfos;
    public PublishSlidePeakShaving peakShaving;
}
