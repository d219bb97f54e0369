/*
 * Exposes photo preview and photo capture to H5 pages through the JS bridge. previewImages turns
 * either a plain images array or an imageInfos array into photo ids for the PhotoMediaService
 * group preview. It does this directly, or for OSS after an asynchronous link lookup. takePhoto
 * asks the media service to select photos, then fetches a thumbnail for each chosen photo. Once
 * every lookup has returned, it answers the page with one JSON object or a JSON array, depending
 * on whether the page sent limit. TakePhotoSelectPhotoCallback counts outstanding lookups, and
 * TakePhotoGetPhotoCallback feeds each result back into it.
 */
package com.prilatia.store.retail.android.cun.foundation.media.jsbridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.media.Assist;
import com.prilatia.store.retail.android.cun.foundation.media.CommonMediaService;
import com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaService;
import com.prilatia.store.retail.android.cun.foundation.media.bean.CommonResultBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.GetPhotoResult;
import com.prilatia.store.retail.android.cun.foundation.media.callback.CompleteResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.SelectPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.GetPhotoResultType;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.media.utils.CrmCompatUtils;
import com.prilatia.store.retail.android.cun.foundation.media.utils.CunJsonUtils;
import com.prilatia.store.retail.android.cun.foundation.media.utils.SimpleMethodUtils;
import com.prilatia.store.retail.android.cun.foundation.util.UIUtil;
import com.prilatia.store.retail.foundation.media.listener.OnActivityResultRegListener;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CunPhotoJsBridge extends YPWebApi {
    /**
     * Looked up in initialize, so the bridge methods rely on initialize having run before they are
     * called.
     */
    private PhotoMediaService mPhotoMediaService;

    @Override
    public void initialize(Context context, IWVWebView view, Object o) {
        super.initialize(context, view, o);
        mPhotoMediaService = BundlePlatform.getService(PhotoMediaService.class);
    }

    /**
     * 目前仅支持以下两种写法:
     * {
     * images：[string]
     * }
     * 或者
     * {
     * serverType:
     * imageInfos:[]
     * }
     * 另外可以通过index指定预览起始位置。
     * <p>
     * 1. 如果是images，那么假定每个image都是可以公开访问的链接，直接用于预览
     * 2. 如果是imageInfos，那么需要通过下面几种方式处理：
     * 2.1 如果fileId本身是http链接：以fileName作为自定义key进行包装（fileName为空时直接使用链接）
     * 2.2 如果serverType为OSS：那么需要走OSS预览链接的流程
     * 2.3 如果serverType为TFS：那么这个imageinfo里应该包含完整的路径和图片名，通过CrmCompatUtils接口获得。得到相关转化结果后，然后走自定义规则接口。
     */
    @JavascriptInterface
    public void previewImages(JSONObject json, WVCallBackContext callBackContext) {
        // The images key wins when both keys are present. A request with neither key gets a simple
        // error, which is the only reply previewImages sends.
        List<String> fileIds;
        if (json.containsKey("images")) {
            fileIds = previewImagesByImages(json);
        } else if (json.containsKey("imageInfos")) {
            fileIds = previewImagesByImageInfos(json);
        } else {
            callBackContext.error(WvApiPluginUtil.toResultSimpleError());
            return;
        }

        if (fileIds == null || fileIds.size() == 0) {
            return;
        }

        // getIntValue yields 0 when index is absent, so the preview starts at the first photo by
        // default; on this path the value is passed as given.
        int index = json.getIntValue("index");

        mPhotoMediaService.previewGroupPhotos(mContext, fileIds, index);
    }

    /**
     * Every entry is used as a directly viewable link, in array order; a missing or empty array
     * yields an empty list.
     */
    private List<String> previewImagesByImages(JSONObject json) {
        JSONArray imagesArray = json.getJSONArray("images");
        List<String> fileIds = new ArrayList<>();
        if (imagesArray != null && imagesArray.size() > 0) {
            for (int i = 0; i < imagesArray.size(); i++) {
                fileIds.add(imagesArray.getString(i));
            }
        }
        return fileIds;
    }

    /**
     * Returns the ids to preview now, or null when the OSS path will open the preview itself once
     * links arrive. serverType is uppercased, so oss and OSS are treated alike.
     */
    private List<String> previewImagesByImageInfos(JSONObject json) {
        String serverType = json.getString("serverType");
        if (!TextUtils.isEmpty(serverType)) {
            serverType = serverType.toUpperCase();
        }

        JSONArray imageInfosArray = json.getJSONArray("imageInfos");
        List<ImageInfo> imageInfos = new ArrayList<>();
        for (int i = 0; i < imageInfosArray.size(); i++) {
            JSONObject imageJson = imageInfosArray.getJSONObject(i);
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.fileId = imageJson.getString("fileId");
            // fileId为空的图片不参与预览
            if (!TextUtils.isEmpty(imageInfo.fileId)) {
                imageInfo.fileName = imageJson.getString("fileName");
                imageInfos.add(imageInfo);
            }
        }
        List<String> fileIds = new ArrayList<>();

        if (imageInfos.size() == 0) {
            return fileIds;
        }

        // Only the first entry decides this branch. If its fileId is an http link, every entry is
        // treated as a link and, when a fileName is present, wrapped with that name as its custom
        // key.
        if (SimpleMethodUtils.isHttpUrl(imageInfos.get(0).fileId)) {
            for (ImageInfo imageInfo : imageInfos) {
                String fileId = TextUtils.isEmpty(imageInfo.fileName) ? imageInfo.fileId :
                        Assist.wrapRemotePhotoIdbyCustomkey(imageInfo.fileId, imageInfo.fileName);
                fileIds.add(fileId);
            }

            return fileIds;
        }

        // OSS ids are resolved in one batch call, and the preview opens from onSuccess with the
        // index clamped into range. For example, index 7 with 3 links becomes 2, and -1 becomes 0.
        // Failures and empty results open nothing.
        if ("OSS".equals(serverType)) {
            ResultCallback<List<Pair<String, String>>> callback = new ResultCallback<List<Pair<String, String>>>() {
                @Override
                public void onSuccess(List<Pair<String, String>> list) {
                    if (list.size() > 0) {
                        List<String> fileIds = new ArrayList<>();
                        for (Pair<String, String> pair : list) {
                            String fileId = Assist.wrapRemotePhotoIdbyFileId(pair.second, FileIdType.OSS, pair.first);
                            fileIds.add(fileId);
                        }

                        int index = json.getIntValue("index");
                        if (index < 0) {
                            index = 0;
                        } else if (index >= fileIds.size()) {
                            index = fileIds.size() - 1;
                        }
                        mPhotoMediaService.previewGroupPhotos(mContext, fileIds, index);
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                }
            };

            List<String> ossFileIds = new ArrayList<>();
            for (ImageInfo imageInfo : imageInfos) {
                ossFileIds.add(imageInfo.fileId);
            }
            BundlePlatform.getService(CommonMediaService.class).generateGroupOssFileLink(ossFileIds, callback);

            // null tells previewImages not to open a preview now, because the callback above will
            // open it.
            return null;
        } else if ("TFS".equals(serverType)) {
            // Each TFS fileId and fileName go through CrmCompatUtils.getDynamicUrl with fixed
            // format and size arguments, and the result is wrapped with fileName as its custom
            // key.
            for (ImageInfo imageInfo : imageInfos) {
                fileIds.add(Assist.wrapRemotePhotoIdbyCustomkey(CrmCompatUtils.getDynamicUrl(imageInfo.fileId,
                        imageInfo.fileName,
                        "png",
                        false,
                        2000, 2000), imageInfo.fileName));
            }

            return fileIds;
        }

        // Any other serverType yields an empty list, so nothing is previewed.
        return fileIds;
    }

    /**
     * 拍照交互的关键命令，这里我们其实只是内部实现了这个拍照交互，结果返回会有一定的成本，所以返回结果给到H5，我们需要做一次兼容
     * 返回的参数兼容如下：
     * <p>
     * 1. H5如果带了limit参数，我们返回的结果必须遵循json数组
     * 2. H5如果不带limit参数，我们返回的结果就返回json对象
     * <p>
     * 我们需要把JsonArray(带limit)或者Jsonobject(不带limit)先返回到H5
     * {photoId:,thumbnailUri：}
     * {
     * photoId：,
     * thumbnailUri
     * }
     */
    @JavascriptInterface
    public void takePhoto(JSONObject json, WVCallBackContext callBackContext) {
        // 该字段用于兼容，如果未提供limit参数，返回结果使用json对象
        boolean isCompat = json == null || !json.containsKey("limit");
        // When limit is present it is read as given and then raised to at least 1; for example, 0
        // or -2 becomes 1.
        int limit = json == null ? 1 : json.getIntValue("limit");
        // 至少拍摄1张
        limit = Math.max(1, limit);
        // 解析拍摄的来源
        int mode = CunJsonUtils.parseSelectPhotoMode(json);
        // selectPhoto needs a context that is both an Activity and an OnActivityResultRegListener.
        // Otherwise the page gets failure code 10000 and no selection starts.
        if (!Activity.class.isInstance(mContext) || !OnActivityResultRegListener.class.isInstance(mContext)) {
            WvApiPluginUtil.packFailJsResult(10000, "Plz make the activity implement OnActivityResultRegListener",
                    new JSONObject(), callBackContext);
            return;
        }

        TakePhotoSelectPhotoCallback selectPhotoCallback = new TakePhotoSelectPhotoCallback(callBackContext, isCompat);
        // From here on the callback object owns the whole reply to the page, including the
        // progress dialog.
        mPhotoMediaService.selectPhoto(convert(mContext), limit, null, 0, mode, selectPhotoCallback);
    }

    /**
     * Unchecked generic cast that satisfies both bounds; the instance checks in takePhoto are what
     * make it hold at runtime.
     */
    private static <T extends Activity & OnActivityResultRegListener> T convert(@NonNull Context context) {
        try {
            return (T) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    /*************************************
     * 预览部分所需要的一些类
     *************************************/

    public static class ImageInfo {
        /**
         * Entries with an empty fileId are dropped before preview; fileName is optional and serves
         * as the custom key when wrapping.
         */
        public String fileId;
        public String fileName;

        private ImageInfo() {
        }
    }

    ////////////////////兼容部分////////////////////

    /**
     * 选择照片后逐张获取缩略图，全部获取结束后统一回调给H5
     */
    public class TakePhotoSelectPhotoCallback implements SelectPhotoResultCallback {
        /**
         * Number of thumbnail lookups still outstanding. onComplete sets it to the photo count,
         * and each notifyGetResult lowers it by one.
         */
        public int photoSize = 1;
        @NonNull
        public final WVCallBackContext mCallback;
        public final boolean compat;
        /**
         * Only photos whose thumbnail string is non-empty are added here.
         */
        public final List<TakePhotoSinglePhotoBean> photoBeans = new ArrayList<>();
        public ProgressDialog mProgressDialog;

        private TakePhotoSelectPhotoCallback(@NonNull WVCallBackContext callback, boolean compat) {
            this.mCallback = callback;
            this.compat = compat;
        }

        @Override
        public void onNoSelected() {
            mCallback.error(WvApiPluginUtil.toResultSimpleError());
            Toast.makeText(mContext, R.string.cun_media_selectphoto_noselected, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onBeginStore() {
            // Any dialog left from a previous call is dismissed first, so only one dialog is
            // showing at a time.
            closeProgressDialog();

            mProgressDialog = UIUtil.showProDialogWithoutCancelable(mContext, "", "正在处理照片...");
        }

        @Override
        public void onComplete(@NonNull List<String> photoIds, int totalCount, int failCount) {
            // An empty selection is routed to onFailure with code 1000, which answers the page
            // with an error and closes the dialog.
            if (photoIds.size() == 0) {
                onFailure(1000, "未选择");
                return;
            }

            photoSize = photoIds.size();
            // Each photo is requested as a 100x100 thumbnail in H5 string form. Every request gets
            // its own TakePhotoGetPhotoCallback, which reports back to this object.
            int resultType = GetPhotoResultType.combineResultType(GetPhotoResultType.H5STRING);
            for (String photoId : photoIds) {
                mPhotoMediaService.getPhoto(photoId, null, new PhotoSize(100, 100),
                        resultType, true, new TakePhotoGetPhotoCallback(this, photoId));
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            mCallback.error(WvApiPluginUtil.toResultSimpleError());
            Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();

            closeProgressDialog();
        }

        public final void notifyGetResult(@NonNull String photoId, @Nullable String string) {
            // 缩略图为空的照片不加入结果
            if (!TextUtils.isEmpty(string)) {
                photoBeans.add(new TakePhotoSinglePhotoBean(photoId, string));
            }

            // Answers the page only on the last result. With 3 photos, the first two calls lower
            // the count to 2 and 1 and return; the third reaches 0 and replies, giving 2 beans if
            // one thumbnail was empty.
            if (--photoSize != 0) {
                return;
            }

            // 这里就表示全部请求任务结束了
            closeProgressDialog();

            // If every thumbnail came back empty, the page gets an error instead of an empty
            // result.
            if (photoBeans.size() == 0) {
                mCallback.error(WvApiPluginUtil.toResultSimpleError());
                Toast.makeText(mContext, "未知异常", Toast.LENGTH_SHORT).show();
                return;
            }

            // 这里如果是满足兼容标准的话，抛出一个简单的json对象，而不是json数组
            // 这样保证H5完全不需要动代码就能很完美的对接上
            // 如果H5不需要兼容的话，他们必须加上”limit“这个参数才能得到当前拍摄的照片数量，每张照片都是独立的
            if (compat) {
                // In compat mode only the first bean is sent, even when several photos were
                // chosen.
                JSONObject object = new JSONObject();
                object.put("photoId", photoBeans.get(0).photoId);
                object.put("thumbnailUri", photoBeans.get(0).thumbnailUri);
                mCallback.success(WvApiPluginUtil.toResult(1, "", object));
            } else {
                // Without compat, all beans go out as an array, serialized through the getters of
                // TakePhotoSinglePhotoBean.
                JSONArray jsonArray = new JSONArray(photoBeans.size());
                jsonArray.addAll(photoBeans);
                mCallback.success(WvApiPluginUtil.toResult(1, "", jsonArray));
            }
        }

        /**
         * The reference is cleared after dismissing, so a repeated call does nothing.
         */
        public final void closeProgressDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    public static class TakePhotoSinglePhotoBean implements Serializable {
        public final String photoId;
        public final String thumbnailUri;

        private TakePhotoSinglePhotoBean(String photoId, String thumbnailUri) {
            this.photoId = photoId;
            this.thumbnailUri = thumbnailUri;
        }

        @Keep
        public String getPhotoId() {
            return photoId;
        }

        @Keep
        public String getThumbnailUri() {
            return thumbnailUri;
        }
    }

    /**
     * Carries one getPhoto completion back to the shared select callback, tagged with the photo id
     * it was created for.
     */
    public static class TakePhotoGetPhotoCallback implements CompleteResultCallback<GetPhotoResult> {
        @NonNull
        public final TakePhotoSelectPhotoCallback callback;
        @NonNull
        public final String mPhotoId;

        private TakePhotoGetPhotoCallback(@NonNull TakePhotoSelectPhotoCallback callback, @NonNull String photoId) {
            this.callback = callback;
            this.mPhotoId = photoId;
        }

        @Override
        public void onComplete(@NonNull GetPhotoResult result) {
            CommonResultBean bean = result.getH5String();
            // The thumbnail string is used only when the bean reports success and its result is a
            // non-empty string. Otherwise null is passed, and notifyGetResult leaves this photo
            // out.
            String url = bean == null ? null :
                    bean.success && !TextUtils.isEmpty((String) bean.result) ?
                            (String) bean.result : null;
            callback.notifyGetResult(mPhotoId, url);
        }
    }
}
