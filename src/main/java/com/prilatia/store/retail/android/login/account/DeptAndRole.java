/*
 * Department or post with its asset ids and roles. selected starts as false rather than null, so a
 * new instance reads as unselected.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class DeptAndRole implements IMTOPDataObject, Serializable {
    public Long id;
    public String name;
    public Long assetId;
    public Long assetOutId;
    public List<DeptRole> roleList;
    public Boolean selected = false;

}
