/*
 * Role assignment of an enterprise user that pairs a RoleTmpl definition with per-assignment
 * Attrs. The doc comments show sample JSON, and DeptEmployeeSession keeps these in roleList.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Role implements Serializable {

    /** id : 1 */
    public long id;
    /** entUICId : 2 */
    public long entUICId;
    /** roleTmpl : {"id":3,"entUICId":4,"code":"code","name":"名称","desc":"描述","type":1,"status":2,"gmtModify":"yyyy-MM-dd HH:mm:ss","gmtCreate":"yyyy-MM-dd HH:mm:ss","bizType":2} */
    public RoleTmpl roleTmpl;
    /** attrs : {"deptId":"2","type":"1","deptName":"IT","assetId":"11","assetOutId":"12"} */
    public Attrs attrs;

}
