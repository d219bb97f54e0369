// Stand-in for ANet's NetworkResponse (not served): the Response a Network builds from the callback events.
package anetwork.channel.aidl;

import anetwork.channel.Response;
import anetwork.channel.statist.StatisticData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkResponse implements Response {

    public int statusCode;
    public byte[] bytedata;
    public Map<String, List<String>> connHeadFields = new LinkedHashMap<String, List<String>>();
    public String desc;
    public Throwable error;
    public StatisticData statisticData;

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public byte[] getBytedata() {
        return bytedata;
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() {
        return connHeadFields;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Throwable getError() {
        return error;
    }

    @Override
    public StatisticData getStatisticData() {
        return statisticData;
    }
}
