// Stand-in for the EMAS publish SDK's Slide update entry (not served).
package com.alibaba.emas.publish.channel.slide;

public class PublishSlideUpdateInfo {
    public long productId;
    public long applicationId;
    public long batchId;
    public String bizType;
    public String version;
    public boolean needSendMtop;
}
