/*
 * Carries a Role's department, type and asset attributes. Every id is kept as a String, with
 * sample values shown in the field docs.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Attrs implements Serializable {
    /** deptId : 2 */
    public String deptId;
    /** type : 1 */
    public String type;
    /** deptName : IT */
    public String deptName;
    /** assetId : 11 */
    public String assetId;
    /** assetOutId : 12 */
    public String assetOutId;

    public String deptEmployeeId;

}
