/*
 * Server-side station record that copyStationInfo reads into a CunAddress.Station. There id and
 * partnerUserId, which are Longs, are turned into text, and stationState, an int, is written as
 * JSON text.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TmallBestStationDto implements Serializable {

    public Long id;
    public String addressDetail;
    public String area;
    public String areaCode;
    public String city;
    public String cityCode;

    public String parentStationId;
    public String name;
    public String partnerNick;
    public String lat;
    public String lng;
    public String partnerAliPlayLoginId;
    public String partnerAliPlayAccountNo;
    public String partnerAliPayLoginId;
    public String partnerAliPayAccountNo;
    public String partnerMobile;
    public String partnerName;
    public Long partnerUserId;
    public String province;
    public String provinceCode;
    public Long storeId;
    public String town;
    public String townCode;
    public String village;
    public String villageCode;
    /**
     * toAccountProfile compares this with 1 to set exsitCainiaoId; as a primitive it reads 0 when
     * absent.
     */
    public int stationCainiaoState;
    public String stationType;
    public int stationStatus;
    public int stationState;
    public boolean placeFlag;
    public String orgId;

}
