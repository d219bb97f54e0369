// Stand-in for the EMAS publish SDK's update answer (not served): payload is the business's update JSON as the update service sent it.
package com.alibaba.emas.publish.channel.mtop;

public class PublishMtopUpdateInfo {
    public String bizName;
    public String version;
    public String payload;
}
