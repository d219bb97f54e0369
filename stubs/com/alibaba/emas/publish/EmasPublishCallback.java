// Stand-in for the EMAS publish SDK's update callback (not served).
package com.alibaba.emas.publish;

import com.alibaba.emas.publish.channel.mtop.PublishMtopUpdateInfo;
import com.alibaba.emas.publish.channel.slide.PublishSlideUpdateInfo;

public interface EmasPublishCallback {
    void updateCallback(PublishMtopUpdateInfo info);

    void fullAmountNotify(PublishSlideUpdateInfo info);
}
