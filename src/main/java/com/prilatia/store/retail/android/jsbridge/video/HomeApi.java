/*
 * Declares remote calls as annotated interface methods. @Url names the API, @Version gives its
 * version, and each @Param maps an argument to a named request field. Every call is typed as a
 * MtopRequestExecute of fastjson JSONObject. The three calls check a named permission, submit a
 * video by file id with title, description, tag, cover URL, option and app key, and match the user
 * against crowd keys for an app name.
 */
package com.prilatia.store.retail.android.jsbridge.video;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.Param;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.Url;
import com.prilatia.store.retail.android.cun.foundation.network.annotation.Version;
import com.prilatia.store.retail.android.cun.foundation.network.excute.MtopRequestExecute;

public interface HomeApi {
    /**
     * 检测权限
     */
    @Url("mtop.cuntao.wireless.cunpartnerbasic.checkPermission")
    @Version("1.0")
    MtopRequestExecute<JSONObject> checkHasPermission(
            @Param("permissionName") String permissionName);

    /**
     * 推广微淘视频
     */
    @Url("mtop.cuntao.wireless.cunpartnerbasic.video.managerservice")
    @Version("1.0")
    MtopRequestExecute<JSONObject> uploadTaoBaoVideo(@Param("fileId") String fileId, @Param("title") String title,
                                        @Param("description") String desc, @Param("tag") String tag,
                                        @Param("coverUrl") String coverUrl, @Param("option") int option,
                                        @Param("appkey") String appkey);

    /**
     * 判断用户是否匹配某个标签
     */
    @Url("mtop.tmall.promotiontag.crowd.crowdrelation.batchmatch")
    @Version("1.0")
    MtopRequestExecute<JSONObject> checkCrowdKeysMatch(@Param("crowdKeys") String crowdKeys,
                                                       @Param("appname") String appName);

}
