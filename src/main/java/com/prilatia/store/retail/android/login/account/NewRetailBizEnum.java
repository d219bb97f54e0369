/*
 * Code and description pair that SimpleStoreDto carries as bizEnum.
 */
package com.prilatia.store.retail.android.login.account;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NewRetailBizEnum implements Serializable {

    public String desc;
    public String code;

}
