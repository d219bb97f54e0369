/*
 * Carries the trustLoginUrl value that GetTrustLoginUrl copies after success.
 */
package com.prilatia.store.retail.android.jsbridge.alipay.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComTaobaoMtopLoginGetClientTrustLoginUrlResponseData implements IMTOPDataObject {

	public String trustLoginUrl;
}
