/*
 * Holds the request for the doSignature call. AlipaySign creates it and stores the content to be
 * signed in context. The API name and version are fixed defaults that the getters and setters
 * expose.
 */
package com.prilatia.store.retail.android.jsbridge.alipay.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CuntaomobileserverOpenapiClientServiceDoSignatureRequest implements IMTOPDataObject {

	private String API_NAME = "mtop.cuntaomobileserver.OpenapiClientService.doSignature";
	private String VERSION = "1.0";
	/**
	 * NEED_ECODE starts false here, unlike the trust-login request, while NEED_SESSION is true in
	 * both.
	 */
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = true;

	private String context = null;

	public String getAPI_NAME() {
		return API_NAME;
	}

	public void setAPI_NAME(String aPI_NAME) {
		API_NAME = aPI_NAME;
	}

	public String getVERSION() {
		return VERSION;
	}

	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}

	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	public void setNEED_ECODE(boolean nEED_ECODE) {
		NEED_ECODE = nEED_ECODE;
	}

	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	public void setNEED_SESSION(boolean nEED_SESSION) {
		NEED_SESSION = nEED_SESSION;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
