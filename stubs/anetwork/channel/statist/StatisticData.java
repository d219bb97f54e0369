// Stand-in for ANet's StatisticData (not served): size, host and result of one finished request.
package anetwork.channel.statist;

import java.io.Serializable;

public class StatisticData implements Serializable {

    public String host;
    public int resultCode;
    public long totalSize;
    public long oneWayTime;
}
