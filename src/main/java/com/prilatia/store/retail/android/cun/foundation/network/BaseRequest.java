/*
 * Base MTOP request object holding API_NAME, VERSION and the NEED_ECODE and NEED_SESSION flags
 * that subclasses set.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseRequest implements IMTOPDataObject {

    public String API_NAME = null;

    public String VERSION = null;

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

}
