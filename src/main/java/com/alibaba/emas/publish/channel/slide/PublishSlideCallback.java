package com.alibaba.emas.publish.channel.slide;

import androidx.annotation.Keep;

/**
 * Kept as a stable name so implementations survive shrinking; receives one parsed Slide result per
 * call.
 */
@Keep
public interface PublishSlideCallback {

    /**
     * 推送结果回调
     *
     * @param response {@link PublishSlideResponse}
     * @throws Exception 异常堆栈
     */
    void callback(PublishSlideResponse response) throws Exception;
}
