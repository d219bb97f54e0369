/*
 * Exposes photo capture, thumbnail, Base64, delete, preview, upload and URL-building calls to
 * WindVane web pages. Each JS call brings a JSON params object and a WVCallBackContext; the call
 * is validated and forwarded to the PhotoMediaService fetched in initialize, and the answer goes
 * back through WvApiPluginUtil. The capture calls work in two stages: selectPhoto reports the
 * stored id to a TakePhoto callback, which then calls getPhoto with itself as the callback to
 * fetch a thumbnail or a Base64 form. sendPhotosList shares taskId4SendPhotosList and
 * mSendPhotosCallback with its progress dialog, so a running upload can be cancelled and its
 * callback stays referenced.
 */
package com.prilatia.store.retail.android.cun.foundation.media.jsbridge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.media.Assist;
import com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaService;
import com.prilatia.store.retail.android.cun.foundation.media.bean.CommonResultBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.GetPhotoResult;
import com.prilatia.store.retail.android.cun.foundation.media.bean.UploadPhotoBean;
import com.prilatia.store.retail.android.cun.foundation.media.callback.CompleteResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.SelectPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.UploadPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.GetPhotoResultType;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.media.utils.CrmCompatUtils;
import com.prilatia.store.retail.android.cun.foundation.media.utils.CunJsonUtils;
import com.prilatia.store.retail.android.cun.foundation.util.UIUtil;
import com.prilatia.store.retail.foundation.media.listener.OnActivityResultRegListener;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 照片Bridge
 */
public final class PhotoJsBridge extends YPWebApi {
	
	/**
	 * Thumbnail height shared by takePhoto's getPhoto call, getPhotoThumbnailUri, and every URL
	 * built by getTFSImageUrl.
	 */
	private static final int DEFAULT_HEIGHT = 100;
	
	/**
	 * Thumbnail width, used in the same three places as DEFAULT_HEIGHT, so all three produce 100
	 * by 100 images.
	 */
	private static final int DEFAULT_WIDTH = 100;
	
	/**
	 * -1 means no task id is known yet. Each sendPhotosList call overwrites this field, so the
	 * dialog's cancel button only reaches the most recent upload.
	 */
	private int taskId4SendPhotosList = -1;//保存taskId用于取消正在上传的任务

	/**
	 * UploadPhotoHelper keeps upload callbacks weakly, so the bridge holds the running one or the
	 * page's answer could be collected before it is sent.
	 */
	private UploadPhotoResultCallback mSendPhotosCallback;
	
    /**
     * Keys of the per-file maps that getPhotoResult builds. KEY_PHOTOID is also the request key
     * read by deleteLocalPhoto and previewPhoto.
     */
    private static final String KEY_FILESIZE = "fileSize";
    private static final String KEY_FILETYPE = "fileType";
    private static final String KEY_SERVERURL = "serverUrl";
    private static final String KEY_PHOTOID = "photoId";
    private static final String KEY_OSS_FILEURL = "ossFileUrl";
    private static final String KEY_OSS_FILEID = "ossFileId";
    
    /**
     * Null until initialize runs, so most bridge methods depend on initialize having been called
     * first.
     */
    private PhotoMediaService photoService;

    /**
     * Plain holder filled only by buildRemoteFileInfoFromJSON. The private constructor means
     * instances are created only inside this class.
     */
    public static class RemoteFileInfo {
		public String fileId;
    	public String fileName;
    	public String fileExt;
    	public boolean isImageCompress;
    	public int fileSize;

    	private RemoteFileInfo() {
    	}
	}

	/**
	 * super.initialize runs before the lookup, and the service is fetched once per bridge instance
	 * and reused by every later call.
	 */
	@Override
	public void initialize(Context context, IWVWebView wvWebView, Object obj) {
		super.initialize(context, wvWebView, obj);
		photoService = BundlePlatform.getService(PhotoMediaService.class);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Lets the user pick or take one photo and answers with a 100x100 thumbnail URI plus the
	 * stored photo id. The instance check must pass before convert casts mContext to both Activity
	 * and OnActivityResultRegListener. If it fails, the page gets code 10000 with an empty object.
	 */
	@JavascriptInterface
    public void takePhoto(JSONObject params, WVCallBackContext wvCallBack) {
    	int mode = CunJsonUtils.parseSelectPhotoMode(params);
    	if (!Activity.class.isInstance(mContext) || !OnActivityResultRegListener.class.isInstance(mContext)) {
        	WvApiPluginUtil.packFailJsResult(10000, "Plz make the activity implement OnActivityResultRegListener", new JSONObject(), wvCallBack);
    		return;
    	}
    	
    	// No PhotoSize is passed here. Resizing happens later, when TakePhotoCallback asks
    	// getPhoto for the thumbnail.
    	photoService.selectPhoto(convert(mContext), 1, null, 0, mode, new TakePhotoCallback(wvCallBack));
	}
    
    /**
     * Like takePhoto, but the answer carries the photo as Base64, and the stored copy is deleted
     * once it has been read.
     */
    @JavascriptInterface
    public void takePhotoBase64(JSONObject params, WVCallBackContext wvCallBack) {
    	int width = params.getIntValue("width");
    	// A missing or non-positive width falls back to 768, because getIntValue yields 0 for an
    	// absent key. For example, {"width":0} gives 768 and {"width":300} keeps 300.
    	width = width > 0 ? width : 768;
    	int height = params.getIntValue("height");
    	// Height falls back the same way, to 1024.
    	height = height > 0 ? height : 1024;
    	int mode = CunJsonUtils.parseSelectPhotoMode(params);
    	if (!Activity.class.isInstance(mContext) || !OnActivityResultRegListener.class.isInstance(mContext)) {
        	WvApiPluginUtil.packFailJsResult(10000, "Plz make the activity implement OnActivityResultRegListener", new JSONObject(), wvCallBack);
    		return;
    	}
    	
    	// Unlike takePhoto, the requested size is handed to selectPhoto itself, and the follow-up
    	// getPhoto passes no size.
    	photoService.selectPhoto(convert(mContext), 1, new PhotoSize(width, height), 0, mode, new TakePhotoBase64Callback(wvCallBack));
	}

	/**
     * web调用删除照片
     */
    @JavascriptInterface
    public void deleteLocalPhoto(JSONObject params, final WVCallBackContext wvCallBack) {
    	String photoId = params.getString(KEY_PHOTOID);
    	if (TextUtils.isEmpty(photoId)) {
    		WvApiPluginUtil.packFailJsResult(10000, "PhotoId shouldn't be empty!", null, wvCallBack);
    		return;
    	}
    	
    	//cachePolicy:{customKey:'12'}
    	//cachePolicy:{exclude:['yytoken']}
    	JSONObject cachePolicy = params.getJSONObject("cachePolicy");
    	// When both keys are present, exclude wins over customKey. Without a cachePolicy the id is
    	// used unchanged. For example, {"exclude":["yytoken"]} yields the key list ["yytoken"],
    	// and the id is rewritten with it.
    	if (null != cachePolicy && cachePolicy.containsKey("exclude")) {
    		List<String> exclueKeys = new ArrayList<String>();
    		JSONArray jsonArray = cachePolicy.getJSONArray("exclude");
    		int size = jsonArray.size();
    		for (int i = 0; i < size; i++) {
    			exclueKeys.add(jsonArray.getString(i));
    		}
    		photoId = Assist.wrapRemotePhotoIdbyExcludeKeys(photoId, exclueKeys);
    	} else if (null != cachePolicy && cachePolicy.containsKey("customKey")) {
    		photoId = Assist.wrapRemotePhotoIdbyCustomkey(photoId, cachePolicy.getString("customKey"));
    	}
    	
    	// On failure the service's message is shown as a toast before the generic failure result
    	// is sent.
    	ResultCallback<Object> callback = new ResultCallback<Object>() {

			@Override
			public void onSuccess(Object obj) {
				WvApiPluginUtil.packSuccessResult(null, wvCallBack);
			}

			@Override
			public void onFailure(int error, String errMsg) {
				Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
				WvApiPluginUtil.packFailResult(wvCallBack);
			}
		};
		
		photoService.deletePhoto(photoId, callback);
	}
    
    /**
     * web调用已选择多张照片,进行上传
     */
    @JavascriptInterface
    public void sendPhotosList(JSONObject params, final WVCallBackContext wvCallBack) {
    	JSONArray photosJsonArray;
    	try {
    		photosJsonArray = JSON.parseArray(params.getString("photosList"));
    	} catch (Exception e) {
    		Logger.log(e);
    		WvApiPluginUtil.packFailResult(wvCallBack);
    		return;
    	}
    	// An empty list gets the zero-count result right away, and no upload task is started.
    	if (photosJsonArray.size() == 0) {
    		WvApiPluginUtil.packSuccessResult(getSimplePhotoResult(), wvCallBack);
    		return;        		
    	}
    	
    	final List<String> photoIdList = new ArrayList<String>();
    	for (int i = 0; i < photosJsonArray.size(); i++) {
    		photoIdList.add(photosJsonArray.getString(i));
    	}
    	
		// Only the exclude rule is applied to lists; customKey is not consulted here, unlike the
		// single-photo methods.
		JSONObject cachePolicy = params.getJSONObject("cachePolicy");
		if (null != cachePolicy && cachePolicy.containsKey("exclude")) {
			List<String> exclueKeys = new ArrayList<String>();
			JSONArray jsonArray = cachePolicy.getJSONArray("exclude");
			int size = jsonArray.size();
			for (int i = 0; i < size; i++) {
				exclueKeys.add(jsonArray.getString(i));
			}
			List<String> newPhotoIdList = new ArrayList<String>();
			for (String photoId : photoIdList) {
				newPhotoIdList.add(Assist.wrapRemotePhotoIdbyExcludeKeys(photoId, exclueKeys));
			}
			photoIdList.clear();
			photoIdList.addAll(newPhotoIdList);
		}
    	
    	// Resolves the storage space. uploadTarget, compared case-insensitively, overrides
    	// uploadTargetSpace: "tfs" gives private_tfs and "oss" gives crius_oss, while any other
    	// value leaves uploadTargetSpace as sent. For example, uploadTarget "OSS" gives crius_oss.
    	// If nothing is resolved, the space falls back to private_tfs.
    	String uploadTargetSpace = params.getString("uploadTargetSpace");
    	String uploadTarget = params.getString("uploadTarget");
    	if (!TextUtils.isEmpty(uploadTarget)) {
    		uploadTarget = uploadTarget.toLowerCase();
    		if (uploadTarget.equals("tfs")) {
    			uploadTargetSpace = "private_tfs";
    		} else if (uploadTarget.equals("oss")) {
    			uploadTargetSpace = "crius_oss";
    		}
    	}
    	if (TextUtils.isEmpty(uploadTargetSpace)) {
    		uploadTargetSpace = "private_tfs";
    	}
    	// Drives a progress dialog whose maximum is the total photo count, with a button that
    	// cancels the current task. The page is answered only from onCancelUpload or
    	// onCompleteUpload, and both answer with success plus counts.
    	UploadPhotoResultCallback callback = new UploadPhotoResultCallback() {
    		public ProgressDialog mProgressDialog;
			@Override
			public void onStartUpload(int totalCount) {

				// Any dialog already showing is closed first, so a repeated start never leaves an
				// earlier one on screen.
				closeProgressDialog();
				mProgressDialog = UIUtil.createProgressDialog(mContext, totalCount,
						false,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Reads the field at click time, so it cancels whatever task id was stored
						// by the latest sendPhotosList.
						photoService.cancelUploadPhoto(taskId4SendPhotosList);
						dialog.dismiss();
					}
				});
				mProgressDialog.setMessage("开始上传图片");
				mProgressDialog.show();
			}

			@Override
			public void onProcessUpload(int successCount, int failCount,
					int remainCount) {

				// The bar advances one step per processed photo, whether that photo succeeded or
				// failed.
				mProgressDialog.incrementProgressBy(1);
			}

			@Override
			public void onFailure(@NonNull String photoId, int errcode,
					@NonNull String msg) {

			}

			@Override
			public void onCancelUpload(@NonNull List<UploadPhotoBean> successFiles,
					@NonNull List<String> errFiles,
					@NonNull List<String> notUploadLocalFiles) {

				closeProgressDialog();
				// A cancelled upload is still reported as success. notUploadCount holds the photos
				// that were never sent.
				WvApiPluginUtil.packSuccessResult(getPhotoResult(successFiles, errFiles, notUploadLocalFiles), wvCallBack);
			}

			@Override
			public void onCompleteUpload(@NonNull List<UploadPhotoBean> successFiles,
					@NonNull List<String> failedFiles) {
				closeProgressDialog();
				WvApiPluginUtil.packSuccessResult(getPhotoResult(successFiles, failedFiles, null), wvCallBack);
			}
			
			public final void closeProgressDialog() {

				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		};
    	// Reset before the call, so a cancel click that arrives before uploadPhoto returns uses -1
    	// instead of an earlier task's id.
    	taskId4SendPhotosList = - 1;
    	// Kept in a field so the running callback stays referenced for as long as the upload may
    	// report back.
    	mSendPhotosCallback = callback;
    	taskId4SendPhotosList = photoService.uploadPhoto(photoIdList, uploadTargetSpace, callback);
    }
    
    /**
     * 返回图片列表为空时,进行默认封装
     */
    private static JSONObject getSimplePhotoResult() {
			
    	JSONObject obj = new JSONObject(true);
    	obj.put("successFileMaps", new ArrayList<Object>());
    	obj.put("failedFiles", new ArrayList<String>());
    	obj.put("uploadSuccessCount", 0);
    	obj.put("uploadFailureCount", 0);
    	obj.put("notUploadCount", 0);
    	return obj;
    }
    
    /**
     * Builds the page's answer from one map per uploaded file plus the failure list and three
     * counts.
     */
    private static JSONObject getPhotoResult(@NonNull List<UploadPhotoBean> successFiles,
			@NonNull List<String> failedFiles,
			@Nullable List<String> notUploadLocalFiles) {

    	List<Map<String, String>> successFileMaps = new ArrayList<Map<String, String>>();
    	for (UploadPhotoBean bean : successFiles) {
    		Map<String, String> map = new HashMap<String, String>();
    		map.put(KEY_PHOTOID, bean.photoId);
    		
    		// serverUrl prefers the OSS file id and falls back to the url. For example, ossFileId
    		// "" and url "u" give serverUrl "u", ossFileUrl "u" and ossFileId "".
    		map.put(KEY_SERVERURL, TextUtils.isEmpty(bean.getOssFileId()) ? bean.url : bean.getOssFileId());
    		map.put(KEY_FILESIZE, String.valueOf(bean.photoFileSize));
    		// The file type is always reported as jpg, whatever the source file was.
    		map.put(KEY_FILETYPE, "jpg");
    		String url = bean.url;
    		map.put(KEY_OSS_FILEURL, url);
    		map.put(KEY_OSS_FILEID, bean.getOssFileId());
    		successFileMaps.add(map);
    	}
    	JSONObject obj = new JSONObject(true);
    	obj.put("successFileMaps", successFileMaps);
    	obj.put("failedFiles", failedFiles);
    	obj.put("uploadSuccessCount", successFiles.size());
    	obj.put("uploadFailureCount", failedFiles.size());
    	// A null list counts as zero, which is what onCompleteUpload passes.
    	obj.put("notUploadCount", null == notUploadLocalFiles ? 0 : notUploadLocalFiles.size());
    	return obj;
    
	}
    
    /**
     * Carries one capture through two stages. onBeginStore shows a non-cancelable dialog, and
     * onComplete(list) requires exactly one id, then asks getPhoto for Base64 with this object as
     * the second-stage callback. onComplete(result) then returns the data. The class is not static
     * because it uses mContext and photoService from the bridge.
     */
    public class TakePhotoBase64Callback implements SelectPhotoResultCallback, CompleteResultCallback<GetPhotoResult>{

    	public final WVCallBackContext mWvCallback;
    	public ProgressDialog mProgressDialog;
    	public String mPhotoId;
    	
    	private TakePhotoBase64Callback(WVCallBackContext wvCallBack) {
    		mWvCallback = wvCallBack;
    	}
    	
		@Override
		public void onNoSelected() {
        	WvApiPluginUtil.packFailResult(mWvCallback);
			Toast.makeText(mContext, R.string.cun_media_selectphoto_noselected, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onBeginStore() {
			// Closing first means a repeated begin replaces the dialog instead of stacking another
			// one.
			closeProgressDialog();
			mProgressDialog = UIUtil.showProDialogWithoutCancelable(mContext, "", "正在处理照片...");
		}

		@Override
		public void onComplete(@NonNull List<String> successIds, int totalCount, int failedCount) {
			// Zero ids, two ids or an empty id all fail the call, show the SD-card message and
			// close the dialog.
			if (1 != successIds.size() || TextUtils.isEmpty(successIds.get(0))) {
				WvApiPluginUtil.packFailResult(mWvCallback);
    			Toast.makeText(mContext, R.string.cun_media_sdcard_not_mount, Toast.LENGTH_SHORT).show();
    			closeProgressDialog();
    			return;
			}
			
			// The id is kept so the second stage can delete the stored photo once the Base64 has
			// been read.
			mPhotoId = successIds.get(0);
			int resultType = GetPhotoResultType.combineResultType(GetPhotoResultType.BASE64);
			photoService.getPhoto(mPhotoId, null, null, resultType, true, this);
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			WvApiPluginUtil.packFailResult(mWvCallback);
			Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
			closeProgressDialog();
		}

		@Override
		public void onComplete(@NonNull GetPhotoResult result) {
			// The stored copy is deleted with no callback, before the result is checked, so it is
			// removed even when the Base64 is missing.
			photoService.deletePhoto(mPhotoId, null);
			closeProgressDialog();
			CommonResultBean bean = result.getBase64();
			if (null == bean || !bean.success || TextUtils.isEmpty((CharSequence) bean.result)) {
				WvApiPluginUtil.packFailResult(mWvCallback);
				Toast.makeText(mContext, "未知异常", Toast.LENGTH_SHORT).show();
				return;
			}
			
			JSONObject obj = new JSONObject();
			obj.put("base64", bean.result);
			// Success is reported with code 1, an empty message, and the data under "base64".
			WvApiPluginUtil.packSuccessJsResult(1, "", obj, mWvCallback);
		}
		
		/**
		 * Can be called repeatedly. The reference is cleared only after a showing dialog is
		 * dismissed.
		 */
		public final void closeProgressDialog() {

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
    	
    }
    
    /**
     * Same two-stage flow as TakePhotoBase64Callback, but it requests a 100x100 H5 string. The
     * stored photo is kept, and its id is returned so the page can later preview, upload or delete
     * it.
     */
    public class TakePhotoCallback implements SelectPhotoResultCallback, CompleteResultCallback<GetPhotoResult> {

    	public final WVCallBackContext mWvCallback;
    	public ProgressDialog mProgressDialog;
    	public String mPhotoId;
    	
    	private TakePhotoCallback(WVCallBackContext wvCallBack) {
    		mWvCallback = wvCallBack;
    	}
    	
		@Override
		public void onNoSelected() {
        	WvApiPluginUtil.packFailResult(mWvCallback);
			Toast.makeText(mContext, R.string.cun_media_selectphoto_noselected, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onBeginStore() {
			closeProgressDialog();
			mProgressDialog = UIUtil.showProDialogWithoutCancelable(mContext, "", "正在处理照片...");
		}

		@Override
		public void onComplete(@NonNull List<String> successIds, int totalCount,
				int failedCount) {
			// Any count other than exactly one non-empty id fails the call with the SD-card toast.
			if (1 != successIds.size() || TextUtils.isEmpty(successIds.get(0))) {
				WvApiPluginUtil.packFailResult(mWvCallback);
    			Toast.makeText(mContext, R.string.cun_media_sdcard_not_mount, Toast.LENGTH_SHORT).show();
    			closeProgressDialog();
    			return;
			}
			
			mPhotoId = successIds.get(0);
			int resultType = GetPhotoResultType.combineResultType(GetPhotoResultType.H5STRING);
			photoService.getPhoto(mPhotoId, null, new PhotoSize(DEFAULT_WIDTH, DEFAULT_HEIGHT),
					resultType, true, this);
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			WvApiPluginUtil.packFailResult(mWvCallback);
			Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
			closeProgressDialog();
		}

		@Override
		public void onComplete(@NonNull GetPhotoResult result) {
			closeProgressDialog();
			CommonResultBean bean = result.getH5String();
			// Unlike the Base64 flow, a missing or unsuccessful result here fails without a toast.
			if (null == bean || !bean.success || TextUtils.isEmpty((CharSequence) bean.result)) {
				WvApiPluginUtil.packFailResult(mWvCallback);
				return;
			}
			
			JSONObject obj = new JSONObject();
			obj.put("thumbnailUri", bean.result);
			// The page needs this id for later calls such as deleteLocalPhoto and sendPhotosList.
			obj.put("photoId", mPhotoId);
			WvApiPluginUtil.packSuccessJsResult(1, "", obj, mWvCallback);
		}
		
		public final void closeProgressDialog() {

			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
    	
    }

	/**
     * 获取图片压缩后链接
     */
    @JavascriptInterface
    public void getPhotoThumbnailUri(JSONObject params, final WVCallBackContext wvCallBack) {
    	String photoId = params.getString("photoId");
    	if (TextUtils.isEmpty(photoId)) {
    		WvApiPluginUtil.packFailJsResult(10000, "PhotoId shouldn't be empty!", null, wvCallBack);
    		return;
    	}
    	
    	//cachePolicy:{customKey:'12'}
    	//cachePolicy:{exclude:['yytoken']}
    	JSONObject cachePolicy = params.getJSONObject("cachePolicy");
    	if (null != cachePolicy && cachePolicy.containsKey("exclude")) {
    		List<String> exclueKeys = new ArrayList<String>();
    		JSONArray jsonArray = cachePolicy.getJSONArray("exclude");
    		int size = jsonArray.size();
    		for (int i = 0; i < size; i++) {
    			exclueKeys.add(jsonArray.getString(i));
    		}
    		photoId = Assist.wrapRemotePhotoIdbyExcludeKeys(photoId, exclueKeys);
    	} else if (null != cachePolicy && cachePolicy.containsKey("customKey")) {
    		photoId = Assist.wrapRemotePhotoIdbyCustomkey(photoId, cachePolicy.getString("customKey"));
    	}
    	
    	CompleteResultCallback<GetPhotoResult> callback = new CompleteResultCallback<GetPhotoResult>() {

			@Override
			public void onComplete(@NonNull GetPhotoResult result) {
				// Three failure cases are told apart: a missing bean or an empty result shows a
				// generic toast, while an unsuccessful bean shows its own errMsg.
				CommonResultBean bean = result.getH5String();
				if (null == bean) {
					Toast.makeText(mContext, "未知异常", Toast.LENGTH_SHORT).show();
	        		WvApiPluginUtil.packFailResult(wvCallBack);
					return;
				}
				
				if (!bean.success) {
					Toast.makeText(mContext, bean.errMsg, Toast.LENGTH_SHORT).show();
	        		WvApiPluginUtil.packFailResult(wvCallBack);
					return;
				}
				
				if (TextUtils.isEmpty((CharSequence) bean.result)) {
					Toast.makeText(mContext, "未知异常", Toast.LENGTH_SHORT).show();
	        		WvApiPluginUtil.packFailResult(wvCallBack);
					return;
				}
    			
				JSONObject datas = new JSONObject();
				datas.put("thumbnailUri", bean.result);
    			// Uses packSuccessResult with the data object, whereas the capture flows use
    			// packSuccessJsResult with code 1.
    			WvApiPluginUtil.packSuccessResult(datas, wvCallBack);
			}
		};
		int resultType = GetPhotoResultType.combineResultType(GetPhotoResultType.H5STRING);
		photoService.getPhoto(photoId, null, new PhotoSize(DEFAULT_WIDTH, DEFAULT_HEIGHT), resultType, true, callback);
	}

	/**
	 * An unchecked cast to the intersection type that selectPhoto requires. takePhoto and
	 * takePhotoBase64 check both interfaces before calling it.
	 */
	private static <T extends Activity & OnActivityResultRegListener> T convert(@NonNull Context context) {
		T t;
		try {
			t = (T) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(e.getMessage());
		}
		return t;
	}
	
    /**
     * 预览照片
     */
    @JavascriptInterface
    public void previewPhoto(JSONObject params, final WVCallBackContext wvCallBack) {
    	String photoId = params.getString(KEY_PHOTOID);
    	if (TextUtils.isEmpty(photoId)) {
    		WvApiPluginUtil.packFailJsResult(10000, "PhotoId shouldn't be empty!", null, wvCallBack);
    		return;
    	}
    	
    	//cachePolicy:{customKey:'12'}
    	//cachePolicy:{exclude:['yytoken']}
    	JSONObject cachePolicy = params.getJSONObject("cachePolicy");
    	if (null != cachePolicy && cachePolicy.containsKey("exclude")) {
    		List<String> exclueKeys = new ArrayList<String>();
    		JSONArray jsonArray = cachePolicy.getJSONArray("exclude");
    		int size = jsonArray.size();
    		for (int i = 0; i < size; i++) {
    			exclueKeys.add(jsonArray.getString(i));
    		}
    		photoId = Assist.wrapRemotePhotoIdbyExcludeKeys(photoId, exclueKeys);
    	} else if (null != cachePolicy && cachePolicy.containsKey("customKey")) {
    		photoId = Assist.wrapRemotePhotoIdbyCustomkey(photoId, cachePolicy.getString("customKey"));
    	}
    	
    	photoService.previewPhoto(mContext, photoId);
    }
    
    /**
     * 已弃用,始终返回失败
     */
    @JavascriptInterface
    @Deprecated
    public void previewFile(JSONObject params, final WVCallBackContext wvCallBack) {
    	WvApiPluginUtil.packFailJsResult(10000, "该方法已弃用", null, wvCallBack);
    }

	/**
     * 通过fileId构建出压缩图地址
     * @param params
     * [
     * 	{
     * 		fileId:"xxxxxxx",
     * 		fileSize:10000,
     * 		fileName:"xxxxxxx",
     * 		fileType:"xxx",
     * 		isImageCompress:false,
     * 	}
     * ]
     */
    @JavascriptInterface
    public void getTFSImageUrl(JSONObject params, final WVCallBackContext wvCallBack) {
    	boolean isDefaultCompress = params.getBooleanValue("compress");
    	JSONArray fileInfoArray = params.getJSONArray("fileInfos");
    	if (null == fileInfoArray || fileInfoArray.size() == 0) {
    		WvApiPluginUtil.packFailJsResult(10000, "param 参数非法", null, wvCallBack);
    		return;
    	}
    	JSONArray result = new JSONArray(fileInfoArray.size());
    	int size = fileInfoArray.size();
    	for (int i = 0; i < size; i++) {
    		RemoteFileInfo info = buildRemoteFileInfoFromJSON(fileInfoArray.getJSONObject(i), isDefaultCompress);
    		result.add(CrmCompatUtils.getDynamicUrl(info.fileId, info.fileName, info.fileExt, info.isImageCompress, DEFAULT_WIDTH, DEFAULT_HEIGHT));
		}
    	
    	// Answers through wvCallBack.success with toResult, using code 1, an empty message and the
    	// URL array.
    	wvCallBack.success(WvApiPluginUtil.toResult(1, "", result));
	}
    
    /**
     * fileType is stored as fileExt, the extension passed to getDynamicUrl.
     */
    private static RemoteFileInfo buildRemoteFileInfoFromJSON(JSONObject param, boolean isDefaultCompress) {
    	RemoteFileInfo info = new RemoteFileInfo();
    	info.fileId = param.getString("fileId");
    	info.fileName = param.getString("fileName");
    	info.fileExt = param.getString("fileType");
    	//优先取入参中提供的是否压缩参数
    	if (param.containsKey("isImageCompress")) {
    		info.isImageCompress = param.getBooleanValue("isImageCompress");
    	} else {
    		//否则取外层参数中提供的是否压缩参数
    		info.isImageCompress = isDefaultCompress;
    	}
    	info.fileSize = param.getIntValue("fileSize");
    	return info;
    }
}
