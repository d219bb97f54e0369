/*
 * Serializable enterprise record whose values are all Strings, including dates, flags and counts.
 * ProfileToolUtil can project it onto a Station and a StoreDto, mapping contactMobile to the phone
 * fields.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EnterpriseDO implements Serializable {

    public String id;

    public String name;// 企业名称
    public String fontName;// 企业字号
    public String legalPersonName;// 法人姓名
    public String legalPersonCardId;// 法人身份证
    public String regNo;// 营业执照号
    public String extraInfo;// 特殊企业营业执照
    public String businessPic;// 经营许可执照
    public String address; // 地址
    public String prefix; // 邀请码
    public String type;// 公司类型
    public String status;// 认证状态

    public String gmtCreate;

    public String modifier;

    public String gmtModified;

    public String creator;

    public String delete;

    public String uicId;

    public String businessValideTime;// 营业执照有效期

    public String prefixModifyCnt;  // 邀请码修改次数

    /**
     * copyEnterpriseStationInfo copies lat into station.lat and lgt into station.lng.
     */
    public String lat; // 纬度

    public String lgt; // 经度

    public String longTime; // 是否长期有效

    public String addressRemark; // 详细地址

    public String bizFrom; // 业务来源
    /**
     * copyEnterpriseStationInfo puts each of these three values into both the name field and the
     * code field of a Station.
     */
    public String province;
    public String city;
    public String area;
    public String dingCorpId; // 钉钉企业id
    public String contactName;// 联系人
    public String contactMobile;// 联系人电话
    public String contactPhone;// 固定电话
    public String creatorEmployeeId;// 录入信息员工id
}
