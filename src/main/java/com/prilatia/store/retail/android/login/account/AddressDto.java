/*
 * Serializable address with a name and code for each region level plus posx/posy coordinates.
 * copyStoreInfo reads only its detail line and four region names.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AddressDto implements Serializable {
    public Long uicAddressId;
    public String mobile;
    public String name;
    public String addressDetail;

    public String province;
    public String provinceCode;

    public String city;
    public String cityCode;

    public String area;
    public String areaCode;

    public String town;
    public String townCode;

    public String village;
    public String villageCode;

    public Double posx;
    public Double posy;

}
