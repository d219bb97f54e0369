/*
 * Mtop output object whose data stays as raw JSON text. The getData override returns the String
 * field that setData filled.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 媒体模块 mtop 请求的通用返回：data 保留为 JSON 文本，由调用方自己解析
 * （见 CunJsonParserUtils）。
 */
public class CommonNetworkResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
