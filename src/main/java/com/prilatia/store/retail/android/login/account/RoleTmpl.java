package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * type is a byte, so values outside -128 to 127 cannot be represented.
 */
@Keep
public class RoleTmpl implements Serializable {

    /** id : 3 */
    public long id;
    /** code : code */
    public String code;
    /** name : 名称 */
    public String name;
    /** desc : 描述 */
    public String desc;
    /** type : 1 */
    public byte type;
    /** gmtModify : yyyy-MM-dd HH:mm:ss */
    public String gmtModify;
    /** gmtCreate : yyyy-MM-dd HH:mm:ss */
    public String gmtCreate;
    /** bizType : 2 */
    public int bizType;

}
