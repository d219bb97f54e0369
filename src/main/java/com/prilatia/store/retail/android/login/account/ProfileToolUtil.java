/*
 * Copies server-side station, store and enterprise records into the String-based
 * CunAddress.Station and AccountProfile.StoreDto shapes that AccountProfile uses. Each method
 * writes into a target the caller already created and returns nothing. None of them checks its
 * source for null, and StoreProfileDto.toAccountProfile calls the station and store copies only
 * after its own null checks. Long ids become their decimal text, and map or int state values
 * become fastjson JSON text.
 */
package com.prilatia.store.retail.android.login.account;

import com.alibaba.fastjson.JSON;

public final class ProfileToolUtil {

    /**
     * Overwrites the target's fields with the source values, nulls included, except id and
     * partnerUserId.
     */
    public static void copyStationInfo(CunAddress.Station station, TmallBestStationDto tmallBestStationDo) {
        station.addressDetail = tmallBestStationDo.addressDetail;
        station.area = tmallBestStationDo.area;
        station.areaCode = tmallBestStationDo.areaCode;
        station.city = tmallBestStationDo.city;
        station.cityCode = tmallBestStationDo.cityCode;
        // id is copied only when present, so a null source id keeps the target's current id;
        // partnerUserId below follows the same rule.
        if (tmallBestStationDo.id != null) {
            station.id = tmallBestStationDo.id.toString();
        }
        station.lat = tmallBestStationDo.lat;
        station.lng = tmallBestStationDo.lng;
        station.name = tmallBestStationDo.name;
        station.parentStationId = tmallBestStationDo.parentStationId;
        station.partnerAliPlayAccountNo = tmallBestStationDo.partnerAliPlayAccountNo;
        station.partnerAliPlayLoginId = tmallBestStationDo.partnerAliPlayLoginId;
        station.partnerMobile = tmallBestStationDo.partnerMobile;
        station.partnerName = tmallBestStationDo.partnerName;
        station.partnerNick = tmallBestStationDo.partnerNick;
        if (tmallBestStationDo.partnerUserId != null) {
            station.partnerUserId = tmallBestStationDo.partnerUserId.toString();
        }
        station.province = tmallBestStationDo.province;
        station.provinceCode = tmallBestStationDo.provinceCode;
        // stationState is a primitive int, so this always produces numeric JSON text; for example,
        // 0 becomes "0".
        station.stationState = JSON.toJSONString(tmallBestStationDo.stationState);
        station.town = tmallBestStationDo.town;
        station.townCode = tmallBestStationDo.townCode;
        station.village = tmallBestStationDo.village;
        station.villageCode = tmallBestStationDo.villageCode;
    }

    /**
     * Null-checks each boxed or map field so that absent values keep the target's current value,
     * while mobile, name and scmCode are assigned even when null.
     */
    public static void copyStoreInfo(AccountProfile.StoreDto storeDto, SimpleStoreDto simpleStoreDto) {
        if (simpleStoreDto.id != null) {
            storeDto.id = simpleStoreDto.id.toString();
        }
        storeDto.mobile = simpleStoreDto.mobile;
        storeDto.name = simpleStoreDto.name;
        storeDto.scmCode = simpleStoreDto.scmCode;
        if (simpleStoreDto.shareStoreId != null) {
            storeDto.shareStoreId = simpleStoreDto.shareStoreId.toString();
        }
        if (simpleStoreDto.stationId != null) {
            storeDto.stationId = simpleStoreDto.stationId.toString();
        }
        if (simpleStoreDto.taobaoUserId != null) {
            storeDto.taobaoUserId = simpleStoreDto.taobaoUserId.toString();
        }
        // A map is stored as JSON object text; for example, a map {a=1} becomes {"a":"1"}.
        if (simpleStoreDto.storeStatus != null) {
            storeDto.storeStatus = JSON.toJSONString(simpleStoreDto.storeStatus);
        }
        if (simpleStoreDto.storeCategory != null) {
            storeDto.storeCategory = JSON.toJSONString(simpleStoreDto.storeCategory);
        }
        // A new StoreAddress is attached even when the source address is null, so storeDto.address
        // is never null after this call; only the detail line and four region names are copied
        // into it.
        AccountProfile.StoreAddress storeAddress = new AccountProfile.StoreAddress();
        AddressDto addressDto = simpleStoreDto.address;
        if (addressDto != null) {
            storeAddress.addressDetail = addressDto.addressDetail;
            storeAddress.city = addressDto.city;
            storeAddress.province = addressDto.province;
            storeAddress.town = addressDto.town;
            storeAddress.village = addressDto.village;
        }
        storeDto.address = storeAddress;
    }

    /**
     * Builds a station view of an enterprise. The enterprise name fills both name and partnerName,
     * and the contact mobile becomes partnerMobile.
     */
    public static void copyEnterpriseStationInfo(CunAddress.Station station, EnterpriseDO enterpriseDO) {
        station.addressDetail = enterpriseDO.address;
        station.area  = enterpriseDO.area;
        // The code fields receive the same text as the name fields; for example, an area of "X"
        // sets both area and areaCode to "X".
        station.areaCode = enterpriseDO.area;
        station.city = enterpriseDO.city;
        station.cityCode = enterpriseDO.city;
        if (enterpriseDO.id != null) {
            station.id = enterpriseDO.id.toString();
        }
        station.lat = enterpriseDO.lat;
        // The enterprise keeps longitude in lgt; it lands in the station's lng.
        station.lng = enterpriseDO.lgt;
        station.name = enterpriseDO.name;
        station.partnerMobile = enterpriseDO.contactMobile;
        station.partnerName = enterpriseDO.name;
        station.province = enterpriseDO.province;
        station.provinceCode = enterpriseDO.province;
    }

    /**
     * Sets only id, mobile and name; the contact mobile serves as the store mobile, and the other
     * StoreDto fields, including address, keep their values.
     */
    public static void copyEnterpriseStoreInfo(AccountProfile.StoreDto storeDto, EnterpriseDO enterpriseDO) {
        if (enterpriseDO.id != null) {
            storeDto.id = enterpriseDO.id.toString();
        }
        storeDto.mobile = enterpriseDO.contactMobile;
        storeDto.name = enterpriseDO.name;
    }


}
