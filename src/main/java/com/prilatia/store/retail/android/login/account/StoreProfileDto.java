/*
 * Receives the store-side login profile and converts it into an AccountProfile through
 * toAccountProfile. rawSource keeps the untouched JSON and is passed on as tmallBestProfile.
 * tmStation and tmStore are copied into String-based station and store objects, and are also kept
 * as they are.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;

import java.io.Serializable;
import java.util.List;

@Keep
public class StoreProfileDto implements Serializable {

    public String userName;
    public String taobaoNick;
    public Long taobaoUserId;
    public String mobile; // 手机号
    public String avatarUrl; // 用户头像
    public String inviteCode; // 邀请码
    public String alipayLoginId; // 支付宝登录id
    public String alipayAccountNo; // 支付宝账号
    public String siteId; // 用户所在的站点id

    public List<SimpleStoreDto> storeList;

    public String homepageConfig; // 首页tab下的配置 树形结构

    public String sellerId; // 客户的天猫卖家id
    public String employeeId; // 客户的员工id


    public List<String> tmRoleList;
    public TmallBestStationDto tmStation;
    public SimpleStoreDto tmStore;
    public List<TmStoreRoleDto> tmSwitchRoleList;
    public boolean tmBiz;
    public Integer tmUserType;


    public DeptEmployeeSession deptEmployeeSession;

    public JSONObject rawSource;

    public EnterpriseDO enterpriseDO;

    /**
     * toAccountProfile does not copy this field, and it may be null.
     */
    @Nullable
    public EmployeeInfoDto employeeInfoDto;

    /**
     * Always returns a new profile with non-null storeDto and station. When tmStation or tmStore
     * is null those stay empty instead of the call failing, since the copy helpers dereference
     * their source.
     */
    public AccountProfile toAccountProfile() {
        AccountProfile profile = new AccountProfile();
        profile.tmallBestProfile = rawSource;
        if (tmStation != null) {
            // true only for state 1; 0, 2 or a missing tmStation all give false.
            profile.exsitCainiaoId = tmStation.stationCainiaoState == 1;
        }

        AccountProfile.StoreDto storeDto = new AccountProfile.StoreDto();
        CunAddress.Station station = new CunAddress.Station();
        if (tmStation != null) {
            ProfileToolUtil.copyStationInfo(station, tmStation);
        }
        if (tmStore != null) {
            ProfileToolUtil.copyStoreInfo(storeDto, tmStore);
        }

        profile.storeDto = storeDto;
        profile.station = station;
        profile.roles = tmRoleList;
        // userId comes from the login SDK's current session, not from this DTO.
        profile.userId = Login.getUserId();
        profile.userName = userName;
        profile.taobaoNick = taobaoNick;
        profile.taobaoUserId = taobaoUserId;
        profile.avatarUrl = avatarUrl;
        profile.inviteCode = inviteCode;
        profile.alipayLoginId = alipayLoginId;
        profile.alipayAccountNo = alipayAccountNo;
        profile.mobile = mobile;
        // A null tmUserType falls back to USER_TYPE_VILLAGE (0), while tmUserType itself is copied
        // unchanged, so it may stay null on the profile.
        profile.userType = tmUserType == null ? AccountProfile.USER_TYPE_VILLAGE : tmUserType;
        profile.storeList = storeList;
        profile.sellerId = sellerId;
        profile.employeeId = employeeId;
        profile.deptEmployeeSession = deptEmployeeSession;
        profile.tmRoleList = tmRoleList;
        profile.tmStation = tmStation;
        profile.tmStore = tmStore;
        profile.tmSwitchRoleList = tmSwitchRoleList;
        profile.tmBiz = tmBiz;
        profile.tmUserType = tmUserType;

        profile.enterpriseDO = enterpriseDO;
        profile.siteId = siteId;
        profile.homepageConfig = homepageConfig;
        return profile;
    }

}
