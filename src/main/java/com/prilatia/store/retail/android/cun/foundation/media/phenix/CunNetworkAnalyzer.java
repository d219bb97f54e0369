/*
 * Tells Phenix's flow monitor how to classify load failures and which extra keys carry network
 * statistics. Every check is an instanceof test against an Mtop exception type, and the key
 * methods return fixed strings.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix;

import com.taobao.phenix.compat.mtop.MtopCertificateException;
import com.taobao.phenix.compat.mtop.MtopConnectTimeoutException;
import com.taobao.phenix.compat.mtop.MtopIndifferentException;
import com.taobao.phenix.compat.mtop.MtopInvalidHostException;
import com.taobao.phenix.compat.mtop.MtopInvalidUrlException;
import com.taobao.phenix.compat.mtop.MtopReadTimeoutException;
import com.taobao.phenix.compat.stat.NetworkAnalyzer;

/**
 * 网络状况分析类
 *
 */
public final class CunNetworkAnalyzer implements NetworkAnalyzer {

    @Override
    public boolean isNoNetworkException(final Throwable throwable) {
        // A no-network failure is an MtopIndifferentException with extra code -200, so such a
        // throwable also satisfies isIndifferentException.
        return throwable instanceof MtopIndifferentException && ((MtopIndifferentException) throwable).getExtraCode() == -200;
    }

    @Override
    public boolean isReadTimeoutException(final Throwable throwable) {
        // Read and connect timeouts are told apart only by their separate exception classes.
        return throwable instanceof MtopReadTimeoutException;
    }

    @Override
    public boolean isCertificateException(final Throwable throwable) {
        return throwable instanceof MtopCertificateException;
    }

    @Override
    public boolean isInvalidHostException(final Throwable throwable) {
        return throwable instanceof MtopInvalidHostException;
    }

    @Override
    public boolean isConnectTimeoutException(final Throwable throwable) {
        return throwable instanceof MtopConnectTimeoutException;
    }

    @Override
    public boolean isInvalidUrlException(final Throwable throwable) {
        return throwable instanceof MtopInvalidUrlException;
    }

    @Override
    public boolean isIndifferentException(final Throwable throwable) {
        // True for any MtopIndifferentException, whatever its extra code.
        return throwable instanceof MtopIndifferentException;
    }

    @Override
    public String keyOfCdnIpPort() {
        // Each keyOf method returns a constant name with the mtop_extra_ prefix; nothing here
        // computes them.
        return "mtop_extra_ip_port";
    }

    @Override
    public String keyOfConnectType() {
        return "mtop_extra_connect_type";
    }

    @Override
    public String keyOfFirstData() {
        return "mtop_extra_first_data";
    }

    @Override
    public String keyOfHitCdnCache() {
        return "mtop_extra_hit_cdn_cache";
    }

    @Override
    public String keyOfResponseCode() {
        return "mtop_extra_response_code";
    }

    @Override
    public String keyOfSendBefore() {
        return "mtop_extra_send_before";
    }

    @Override
    public String keyOfServerRt() {
        return "mtop_extra_server_rt";
    }

}
