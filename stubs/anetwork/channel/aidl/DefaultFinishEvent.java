// Stand-in for ANet's DefaultFinishEvent (not served): the end of a request with its code, description and statistics.
package anetwork.channel.aidl;

import anet.channel.request.Request;
import anetwork.channel.statist.StatisticData;

public class DefaultFinishEvent {

    public final Request request;
    private final int code;
    private final String desc;
    private final StatisticData statisticData;

    public DefaultFinishEvent(int code, String desc, Request request, StatisticData statisticData) {
        this.code = code;
        this.desc = desc;
        this.request = request;
        this.statisticData = statisticData;
    }

    public int getHttpCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public StatisticData getStatisticData() {
        return statisticData;
    }
}
