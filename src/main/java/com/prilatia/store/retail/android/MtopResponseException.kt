/*
 * Wraps a failed MtopResponse as an exception whose message is the response's retMsg, or null when
 * there is no response.
 */
package com.prilatia.store.retail.android

import mtopsdk.mtop.domain.MtopResponse

class MtopResponseException(
    val mtopResponse: MtopResponse?
) : Exception() {
    companion object {
        const val FAIL_BIZ_USER_NO_PERMISSION = "FAIL_BIZ_USER_NO_PERMISSION" //	无权限
    }

    override val message: String?
        get() = mtopResponse?.retMsg
}
