/*
 * Server-side store record that copyStoreInfo turns into a String-based StoreDto. Its numeric ids
 * are boxed Longs, so an absent id stays null and is skipped there. storeCategory and storeStatus
 * are string maps that become JSON text.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Keep
public class SimpleStoreDto implements Serializable {
    public Long id;
    public String name;
    public String partnerName;
    public String mobile;
    public Long shareStoreId;
    public Long stationId;
    public Long taobaoUserId;
    public Long sellerId;
    public Long sellerShareStoreId;

    public String scmCode;

    public List<String> roleList;

    public String storeType;

    public NewRetailBizEnum bizEnum;

    public Map<String, String> storeCategory;

    public Map<String,String> storeStatus;

    public AddressDto address;

    //用来判断该数据来源
    public String storeObjectId;
    //透传店铺图片
    public String storePic;


}
