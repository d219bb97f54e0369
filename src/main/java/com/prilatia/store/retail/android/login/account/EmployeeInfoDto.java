/*
 * Serializable employee record. Its ids are primitive longs, so a missing id reads as 0, not null.
 * groupCodes packs several organization codes into one comma-separated string, for example "a,b"
 * for two groups.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EmployeeInfoDto implements Serializable {

    public long id;
    public String name;
    public boolean use;
    public long stationId;   // 所属站点id
    public String idCard;
    public String bankCard;
    public String idCardPhoto;
    public String idCardHandPhoto;
    public String modifier;
    public String warehouse;
    public String taobaoNick;
    public long storeId; // 所属店铺
    public String brandCategory; // 经营品类
    public String brandType; // 经营品牌
    public String alipayAuthed;  // 是否完成支付宝备案
    public String mobile; // 手机号
    public String gender; // 性别
    public String personType;  // 员工类型: PERSON为自然人,ENTERPRISE为企业
    public String groupCodes; // 员工所属组织列表, 内容为"," 分割的字符串
    public String role; // 员工职位编码

}
