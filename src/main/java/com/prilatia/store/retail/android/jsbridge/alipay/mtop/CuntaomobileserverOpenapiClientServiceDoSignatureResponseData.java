/*
 * Carries the raw result string that AlipaySign passes to processData.
 */
package com.prilatia.store.retail.android.jsbridge.alipay.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CuntaomobileserverOpenapiClientServiceDoSignatureResponseData implements IMTOPDataObject {

	public String result;

}
