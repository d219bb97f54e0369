// Stand-in for the EMAS publish SDK's Slide peak-shaving block (not served).
package com.alibaba.emas.publish.channel.slide;

import java.util.List;

public class PublishSlidePeakShaving {
    public long currentTimestamp;
    public String version;
    public String md5;
    public int bucket_cnt;
    public int batch_cnt;
    public double rate;
    public int interval;
    public List<Integer> batchs;
}
