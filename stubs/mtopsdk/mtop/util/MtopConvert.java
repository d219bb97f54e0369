// Stand-in for mtop's MtopConvert (not served): data object -> MtopRequest, response JSON -> the caller's BaseOutDo class.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;

public final class MtopConvert {

    private MtopConvert() {
    }

    /**
     * API_NAME, VERSION, NEED_ECODE and NEED_SESSION of the object (public or private fields) set
     * the request; every other field becomes a data param.
     */
    public static MtopRequest inputDoToMtopRequest(Object inputDo) {
        MtopRequest request = new MtopRequest();
        if (inputDo == null) {
            return request;
        }
        Object apiName = ReflectUtil.getProtocolValue(inputDo, "API_NAME");
        Object version = ReflectUtil.getProtocolValue(inputDo, "VERSION");
        Object needEcode = ReflectUtil.getProtocolValue(inputDo, "NEED_ECODE");
        Object needSession = ReflectUtil.getProtocolValue(inputDo, "NEED_SESSION");
        request.setApiName(apiName == null ? null : apiName.toString());
        request.setVersion(version == null ? null : version.toString());
        request.setNeedEcode(Boolean.TRUE.equals(needEcode));
        request.setNeedSession(Boolean.TRUE.equals(needSession));
        request.dataParams = ReflectUtil.getDataParams(inputDo);
        request.setData(ReflectUtil.convertMapToDataStr(request.dataParams));
        return request;
    }

    /** The whole envelope (api, v, ret, data) parsed into the class; null for no body or unparsable JSON. */
    public static BaseOutDo jsonToOutputDO(byte[] jsonData, Class<?> outClass) {
        if (jsonData == null || jsonData.length == 0 || outClass == null) {
            return null;
        }
        try {
            Object parsed = JSON.parseObject(new String(jsonData, StandardCharsets.UTF_8), outClass);
            return parsed instanceof BaseOutDo ? (BaseOutDo) parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
