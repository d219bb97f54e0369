/*
 * Holds the logged-in user's account profile as a serializable data object, built from a
 * StoreProfileDto by its toAccountProfile method. It carries flat user fields beside nested store,
 * station, role and enterprise objects. The tm-prefixed fields keep the source objects as
 * received, while storeDto and station hold String-converted copies made by ProfileToolUtil. The
 * two opt methods read the raw tmStore so that callers get a string rather than null.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

@Keep
public class AccountProfile implements Serializable {

    /**
     * toAccountProfile falls back to USER_TYPE_VILLAGE (0) when the source has no user type.
     */
    public static final int USER_TYPE_VILLAGE = 0;
    public static final int USER_TYPE_AGENT = 1;  // 服务商账户
    public static final int USER_TYPE_HELPER = 2; // 新的口碑服务商账户

    public static final int BIZ_ORG_ID = 2;

    public String userId;
    public String userName;   // 用户名
    public String taobaoNick; // 淘宝昵称
    public Long taobaoUserId; // 淘宝uid
    public String mobile; // 手机号
    public String avatarUrl; // 用户头像
    public String inviteCode; // 邀请码
    public String alipayLoginId; // 支付宝登录id
    public String alipayAccountNo; // 支付宝账号
    public String siteId; // 用户所在的站点id

    public String parentStationId;

    public List<SimpleStoreDto> storeList; // 对应tmallBestProfile中的storeList

    public int userType; // 用户类型，0表示村长，1表示服务商，2表示新的口碑服务商

    /**
     * toAccountProfile always sets storeDto and station to fresh objects, so they are non-null
     * there but may be empty.
     */
    public StoreDto storeDto;   // 店铺信息
    public CunAddress.Station station;    // 站点信息

    public List<String> roles; // 用户角色

    /**
     * Set to the untouched JSON that the profile was converted from (StoreProfileDto.rawSource).
     */
    public JSONObject tmallBestProfile;

    public String sellerId; // 客户的天猫卖家id
    public String employeeId; // 客户的员工id
    /**
     * Set by toAccountProfile to true only when that state equals 1.
     */
    public boolean exsitCainiaoId; // 是否存在菜鸟id，取自tmStation中的stationCainiaoState字段

    public String homepageConfig; // 首页tab下的配置 树形结构

    public DeptEmployeeSession deptEmployeeSession;

    public List<String> tmRoleList;
    public TmallBestStationDto tmStation;
    public SimpleStoreDto tmStore;
    public List<TmStoreRoleDto> tmSwitchRoleList;
    public boolean tmBiz;
    public Integer tmUserType;
    public EnterpriseDO enterpriseDO;

    public StoreProfileDto storeProfile;
    public StoreProfileDto brandStoreProfile;
    public CunAddress defaultAddress;


    /**
     * Ids are text here; copyStoreInfo converts them from Longs, and storeStatus and storeCategory
     * hold JSON text of string maps.
     */
    public static class StoreDto implements Serializable {


        public String id;           // 村长id

        public String name;         // 村长昵称

        public String stationId;             // 所属点ID

        public String shareStoreId;
        public String taobaoUserId;

        public String scmCode;      // 秒杀CODE

        public String mobile;       // 店长手机号

        public String storeStatus;

        public String storeCategory;

        public StoreAddress address;   // 详细地址
    }

    /**
     * copyStoreInfo fills only addressDetail, city, province, town and village.
     */
    public static class StoreAddress implements Serializable {

        public String addressDetail;   // 详细地址

        public String province;

        public String city;

        public String town;

        public String county;

        public String village;

        public String countyDetail;

        public String provinceDetail;

        public String cityDetail;

        public String townDetail;

        public String villageDetail;

        public String lat;

        public String lng;
    }

    /**
     * Returns "" when tmStore or its shareStoreId is null; for example, a shareStoreId of 123L
     * gives "123".
     */
    public String optShareStoreId() {
        return tmStore != null && tmStore.shareStoreId != null ? String.valueOf(tmStore.shareStoreId) : "";
    }

    /**
     * Same rule as optShareStoreId, applied to tmStore.stationId.
     */
    public String optStationId() {
        return tmStore != null && tmStore.stationId != null ? String.valueOf(tmStore.stationId) : "";
    }

}
