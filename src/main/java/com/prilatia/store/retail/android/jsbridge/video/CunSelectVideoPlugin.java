/*
 * Lets a web page pick or record a video through a JS bridge call, then checks, compresses and
 * uploads it and reports the outcome back to the page. selectVideo stores the page callback and
 * the limits, then opens the gallery picker, a camera (in-app or system, chosen by config) or a
 * bottom sheet offering both. The chosen file comes back through onActivityResult, which chains
 * parsePreVideoFile, mediaCompress, parseCompressVideoFile and uploadVideoFile through callbacks.
 * Shared fields carry the limits, cover URL, dialog and callback between these steps.
 * packJsSuccessResult or packJsFailureResult ends a run by sending one reply and clearing the
 * callback.
 */
package com.prilatia.store.retail.android.jsbridge.video;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tordenor.ffmpegdemo.FfmpegKit;
import com.taobao.runtimepermission.PermissionUtil;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.media.utils.AndroidUtils;
import com.prilatia.store.retail.android.cun.foundation.network.ApiService;
import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;
import com.prilatia.store.retail.android.cun.foundation.network.excute.RequestCallback;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusCallback;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusFileInfo;
import com.prilatia.store.retail.android.cun.foundation.network.upload.AusResultModel;
import com.prilatia.store.retail.android.cun.uikit.NetworkProgressDialog;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;
import com.prilatia.store.retail.framework.utils.StringUtil;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 选择或拍摄视频并上传
 */
public class CunSelectVideoPlugin extends YPWebApi {
    /**
     * Tag used by this class's Logger calls.
     */
    private static final String PLUGIN_NAME = "CUNSelectVideoHandler";//插件名称

    /**
     * Default biz code for the cover image upload; the config key imageUpLoadBizCode replaces it
     * in parseCompressVideoFile.
     */
    private static final String PICTURE_BIZ_CODE = "goldeye";//封面上传biz-code

    /**
     * Default biz code for the video upload; the config key videoUpLoadBizCode replaces it in
     * uploadVideoFile.
     */
    private static final String BIZ_CODE = "wantu_bizcommon";//视频上传bizCode

    /**
     * Requested together before any recording, storage read and write along with camera and audio;
     * if the request is refused, the denied task in jumpToShootVideo ends the run with a failure
     * reply.
     */
    private static final String[] PERMISSIONS =
            new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                          Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};//需要相机、录音权限

    /**
     * Also the request code for the gallery picker, so onActivityResult can tell which flow
     * returned.
     */
    public static final int SELECT_VIDEO_ACTION = 1;//选择视频

    /**
     * Request code for both the in-app recorder route and the system capture intent;
     * onActivityResult handles both under this one code.
     */
    public static final  int MAKE_VIDEO_ACTION = 2;//拍摄视频

    /**
     * Stays -1 until the user picks an option; the bottom sheet's dismiss listener uses -1 to tell
     * a cancel from a choice. Reset by each selectVideo call.
     */
    private  int currentType = -1;//当前行为

    /**
     * Page callback for the current run; set by selectVideo and nulled after the first reply, so
     * the null checks drop any later reply from the same run.
     */
    private WVCallBackContext callBackContext;//js回调

    /**
     * Main-thread handler for dialog updates, created lazily by showProgressMessage or
     * dismissMessage and nulled whenever a result is sent.
     */
    private Handler handler;

    /**
     * fastjson object that holds the failure payload sent by packJsFailureResult; recreated on
     * each selectVideo call so a new run starts without old error fields.
     */
    private  JSONObject jsonObject;//结果数据

    /**
     * Progress dialog for compression and upload; recreated per selectVideo, and made
     * non-cancellable there so the user cannot close it while work is running.
     */
    NetworkProgressDialog networkProgressDialog;

    /**
     * Kept as the page's string and parsed with Integer.parseInt wherever it is used, so it must
     * hold a whole number of seconds; a blank value falls back to 20.
     */
    private String videoMaximumDuration;//视频最大录制时长(秒)

    /**
     * Derived from the page's androidMaxSize in megabytes: 50 becomes 50 * 1024 * 1024 = 52428800
     * bytes, and a blank value gives 104857600 (100 MB). Compared against the file length in
     * parseCompressVideoFile.
     */
    private float androidMaxSize;//视频最大录制文件大小(单位字节)

    /**
     * Only the exact string true turns on the second upload request in uploadVideoFile; a blank
     * value defaults to true.
     */
    private String isTaobaoVideo;//是否需要上传淘宝视频

    /**
     * Written by the cover upload's success callback and read when the video result is built; null
     * means the result carries no coverUrl.
     */
    private String coverUrl = null;//视频封面图地址

    /**
     * Format template whose single %s is filled with the video id returned by the second upload
     * request.
     */
    private String taobaoVideoBaseUrl = "https://cloud.video.taobao.com/play/u/p/2/e/6/t/1/%s.mp4";

    /**
     * Entry point from the page. Resets the per-run state, reads the limits from params, then
     * starts the flow named by type: blank or all shows the chooser sheet, shoot records, album
     * picks from the gallery, and any other value starts no flow. The usage trace is sent for
     * every call.
     */
    @JavascriptInterface
    public void selectVideo(JSONObject params, final WVCallBackContext callbackContext) {
        // The callback is kept in a field because the reply is sent much later, from
        // onActivityResult or an upload callback.
        callBackContext = callbackContext;
        networkProgressDialog = new NetworkProgressDialog(mContext);
        networkProgressDialog.setCanceledOnTouchOutside(false);
        networkProgressDialog.setCancelable(false);
        // Clearing these keeps an error payload, choice or cover URL from an earlier run out of
        // this one.
        jsonObject = new JSONObject();
        currentType = -1;
        coverUrl = null;
        String type = params.getString("type");
        // Each parameter is read as a string; a blank value takes the default and any other value
        // is used as given.
        videoMaximumDuration = StringUtil.isBlank(params.getString("videoMaximumDuration")) ?
                "20" :
                params.getString("videoMaximumDuration");

        // Integer.parseInt throws on a non-numeric value, so the page must send a whole number of
        // megabytes here.
        androidMaxSize = StringUtil.isBlank(params.getString("androidMaxSize")) ? (1024 * 1024 * 100) :
                Integer.parseInt(params.getString("androidMaxSize")) * 1024 * 1024;

        isTaobaoVideo = StringUtil.isBlank(params.getString("isTaobaoVideo")) ? "true" :
                params.getString("isTaobaoVideo");

        if (StringUtil.isBlank(type) || "all".equals(type)) {
            showSelectPopWindow();
        } else if ("shoot".equals(type)) {
            jumpToShootVideo();//拍摄视频
        } else if ("album".equals(type)) {
            jumpToSelectVideo();//选择视频
        }
        HomeTraceUtil.widgetUsed("VideoRecord", null);
    }

    /**
     * 弹窗形式
     */
    private void showSelectPopWindow() {
        // Inflates the sheet and wires its three buttons; each button acts first and then
        // dismisses the sheet, and the dismiss listener decides whether to report a cancel.
        final View contentView =
                LayoutInflater.from(mContext).inflate(R.layout.home_select_video_pop_window, null);
        final BottomPushDialog bottomPushDialog = new BottomPushDialog(contentView);
        bottomPushDialog.setOutSideTouchAble(true);
        contentView.findViewById(R.id.home_select_video_select_tv)
                   .setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // jumpToSelectVideo sets currentType before dismiss runs, so the
                           // dismiss listener sees a choice and sends no cancel.
                           jumpToSelectVideo();//选择视频
                           bottomPushDialog.dismiss();
                       }
                   });
        contentView.findViewById(R.id.home_select_video_shoot_tv)
                   .setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Same order as above: jumpToShootVideo marks the choice before the
                           // sheet is dismissed.
                           jumpToShootVideo();//拍摄视频
                           bottomPushDialog.dismiss();
                       }
                   });
        contentView.findViewById(R.id.home_select_video_cancel_tv)
                   .setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           // Dismissing while currentType is still -1 makes the listener report
                           // 已取消 to the page.
                           bottomPushDialog.dismiss();
                       }
                   });

        bottomPushDialog.setOnDismissListener(new BottomPushDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only a dismiss with no option chosen replies here; after a choice, the chosen
                // flow sends the reply.
                if (currentType == -1) {
                    packJsFailureResult("已取消");
                }
            }
        });
        // The sheet is attached to the Activity's content view; a non-Activity context cannot show
        // it, so the page gets an error at once.
        if (mContext instanceof Activity) {
            View decorView = ((Activity) mContext).findViewById(android.R.id.content);
            if (decorView != null) {
                bottomPushDialog.show(decorView);
            }
        } else {
            packJsFailureResult("未知错误");
        }
    }

    /**
     * 跳转视频拍摄
     */
    public void jumpToShootVideo() {
        // Set before the permission request so the chooser's dismiss listener, which runs right
        // after this call returns, sees a choice even while permission is still pending.
        currentType = MAKE_VIDEO_ACTION;
        HomeTraceUtil.widgetUsed("ShotVideo", null);
        // Recording starts only from the granted task; the denied task ends the run with a failure
        // reply.
        PermissionUtil.buildPermissionTask(mContext, PERMISSIONS)
                      .setRationalStr("调用相机录制视频需要使用您的相机和录音权限")
                      .setTaskOnPermissionGranted(new Runnable() {
                          @Override
                          public void run() {
                              // Config switch, default false: true hands recording to the system
                              // camera app, otherwise the in-app recorder route is opened with the
                              // duration limit.
                              String shootVideoBySystem = ConfigCenterUtils.getConfig(
                                      "shootVideoBySystem", Boolean.FALSE.toString()
                              );
                              if (Boolean.parseBoolean(shootVideoBySystem)) {
                                  jumpToSystemShootVideo();
                              } else {
                                  currentType = MAKE_VIDEO_ACTION;
                                  Bundle bundle = new Bundle();
                                  bundle.putString("recordDuration", videoMaximumDuration);
                                  // The route uses MAKE_VIDEO_ACTION as its request code, so its
                                  // result returns to onActivityResult, which reads the path from
                                  // the intent_extra_video_path extra.
                                  BundlePlatform.route(
                                          mContext, "tmypretail://camera/record", MAKE_VIDEO_ACTION, bundle
                                  );
                              }
                          }
                      })
                      .setTaskOnPermissionDenied(new Runnable() {
                          @Override
                          public void run() {
                              packJsFailureResult("未给予相机和录音权限，无法录制视频");
                          }
                      })
                      .execute();
    }

    /**
     * 系统拍摄
     */
    public void jumpToSystemShootVideo() {
        // Builds the standard capture intent with the size limit in bytes and the duration limit
        // in seconds; quality 1 asks the camera app for high quality.
        Intent videoCapture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        videoCapture.putExtra(MediaStore.EXTRA_SIZE_LIMIT, androidMaxSize);
        videoCapture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Integer.parseInt(videoMaximumDuration));
        // Launched from the current foreground Activity so the result is delivered with
        // MAKE_VIDEO_ACTION; with no current Activity nothing is launched.
        Activity activity = AppContext.getCurrentActivity();
        if (activity != null) {
            try {
                activity.startActivityForResult(videoCapture, MAKE_VIDEO_ACTION);
            } catch (ActivityNotFoundException anfe) {
                ToastUtils.show("未找到录制程序");
            }
        }
    }

    /**
     * 跳转视频选择
     */
    public void jumpToSelectVideo() {
        // Marks the album choice before opening the picker so the chooser's dismiss listener does
        // not report a cancel.
        currentType = SELECT_VIDEO_ACTION;
        HomeTraceUtil.widgetUsed("SelectVideo", null);
        // ACTION_PICK over the external video collection lets the user choose an existing video;
        // onActivityResult turns the returned URI into a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        Activity activity = AppContext.getCurrentActivity();
        if (activity != null) {
            try {
                activity.startActivityForResult(intent, SELECT_VIDEO_ACTION);
            } catch (ActivityNotFoundException anfe) {
                ToastUtils.show("未找到图片选择程序");
            }
        }
    }

    /**
     * 初次解析视频文件
     */
    public void parsePreVideoFile(String videoPath, final PreParseVideoCallback callback) {
        // Checks run in order: blank path, missing file, duration, then size; each failure ends
        // the run through callback.onFailure and nothing after it runs.
        if (StringUtil.isBlank(videoPath)) {
            callback.onFailure("视频文件地址为空");
            return;
        }
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            callback.onFailure("视频文件未找到");
            return;
        }
        //校验拍摄时长
        long videoDuration = -1;
        // Duration in milliseconds from the file metadata; if reading or parsing fails,
        // MediaPlayer is prepared on the file as a second source, and if both fail the value stays
        // -1.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(videoPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoDuration = Long.parseLong(duration);
        } catch (Exception e1) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepare();
                videoDuration = mediaPlayer.getDuration();
            } catch (Exception e) {
                e1.printStackTrace();
            }
            // Released whether or not prepare succeeded.
            mediaPlayer.release();
        }
        Logger.i("UploadFileTest", "videoDuration--->" + videoDuration);
        //上传大于录制时长1s,提示录制时长超过限制
        if (videoDuration / 1000 > Integer.parseInt(videoMaximumDuration) + 1) {
            callback.onFailure("视频录制时间需小于" + videoMaximumDuration + "秒");
            return;
        }
        //出提示上传文件大小
        long size = videoFile.length();
        // size / 1024 / 1024 is long division, so the value is whole megabytes rounded down before
        // BigDecimal sees it: 157286400 bytes gives 150.0 and 1048575 bytes gives 0.0.
        final double resultSize =
                new BigDecimal(size / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP)
                                                 .doubleValue();
        Logger.i("UploadFileTest", "preSize--->" + resultSize + "M");
        // Above 500 MB the user must confirm before compression; the progress dialog is dismissed
        // before the prompt appears, and the two buttons answer the callback. The cast needs
        // mContext to be an Activity.
        if (resultSize > 500) {
            dismissMessage();
            new CunPartnerDialog.Builder().setTitle("上传提示")
                                          .setContent("你上传的视频大小为" + resultSize + "M,压缩视频的时间可能最多需要十分钟，是否继续上传？")
                                          .setLeftButtonText(
                                                  "取消",
                                                  new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          callback.onFailure("已取消");
                                                      }
                                                  }
                                          )
                                          .setRightButtonText(
                                                  "继续",
                                                  new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          callback.onSuccess(resultSize);
                                                      }
                                                  }
                                          )
                                          .build()
                                          .show((Activity) mContext);
        } else {
            // At most 500 MB continues without a prompt, passing the whole-megabyte size on to
            // mediaCompress.
            callback.onSuccess(resultSize);
        }
    }

    /**
     * 解析压缩后的视频文件
     */
    public void parseCompressVideoFile(String videoPath, final ParseVideoCallback callback) {

        // Runs on the compressed file, or on the original when compression was skipped or failed;
        // it enforces the byte limit, then uploads a cover frame before handing over to the video
        // upload.
        if (StringUtil.isBlank(videoPath)) {
            callback.onFailure("视频文件地址为空");
            return;
        }
        final File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            callback.onFailure("视频文件未找到");
            return;
        }
        long size = videoFile.length();
        final double resultSize =
                new BigDecimal(size / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP)
                                                 .doubleValue();
        Logger.i("UploadFileTest", "fileSize--->" + resultSize + "M");
        // Compares raw bytes, not the rounded megabytes; the message converts the limit back, for
        // example 104857600 / 1024 / 1024 = 100.0 M.
        if (size > androidMaxSize) {
            callback.onFailure(
                    "当前视频大小为：" + resultSize + "M，视频大小需小于" + androidMaxSize / 1024f / 1024f +
                            "M，请重新录制"
            );
            return;
        }
        // getFrameAtTime with no argument lets the retriever choose a representative frame; any
        // error leaves coverBitmap null and the run goes on without a cover.
        Bitmap coverBitmap = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);// videoPath 本地视频的路径
            coverBitmap = media.getFrameAtTime();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (coverBitmap != null) {
            Logger.i(PLUGIN_NAME, "parseCompressVideoFile", "解析封面图片中...");
            showProgressMessage("正在上传封面图片...");
            // The bitmap is first written to a temporary file, because the upload takes a file
            // path; the Rx success value supplies that path.
            SaveTempBitmapUtil.saveTempBitmap(mContext, coverBitmap)
                              .subscribe(
                                      new Consumer<String>() {
                                          @Override
                                          public void accept(String coverPath) throws Exception {
                                              // Cover biz code comes from config with
                                              // PICTURE_BIZ_CODE as the default, and the file is
                                              // uploaded with the .png extension.
                                              String uploadBizCode =
                                                      ConfigCenterUtils.getConfig(
                                                              "imageUpLoadBizCode", PICTURE_BIZ_CODE
                                                      );
                                              AusFileInfo ausFileInfo =
                                                      new AusFileInfo(uploadBizCode, coverPath, ".png");//上传
                                              BundlePlatform.getService(ApiService.class)
                                                            .uploadFileByAus(
                                                                    ausFileInfo,
                                                                    new AusCallback() {
                                                                        @Override
                                                                        public void onStart(
                                                                                @NonNull AusFileInfo fileInfo
                                                                        ) {
                                                                        }

                                                                        @Override
                                                                        public void onWait(
                                                                                @NonNull AusFileInfo fileInfo
                                                                        ) {

                                                                        }

                                                                        @Override
                                                                        public void onProgress(
                                                                                @NonNull AusFileInfo fileInfo, int progress
                                                                        ) {
                                                                            // Progress updates reuse the same dialog;
                                                                            // showProgressMessage posts them to the main thread.
                                                                            showProgressMessage(
                                                                                    "上传封面图片中..." + progress + "%"
                                                                            );
                                                                        }

                                                                        @Override
                                                                        public void onResume(
                                                                                @NonNull AusFileInfo fileInfo
                                                                        ) {
                                                                        }

                                                                        @Override
                                                                        public void onPause(
                                                                                @NonNull AusFileInfo fileInfo
                                                                        ) {
                                                                        }

                                                                        @Override
                                                                        public void onSuccess(
                                                                                @NonNull AusFileInfo fileInfo, @NonNull AusResultModel model
                                                                        ) {
                                                                            // Stored in the shared field so uploadVideoFile can
                                                                            // add it to the page result.
                                                                            coverUrl =
                                                                                    model.getFileUrl();
                                                                            Logger.i("UploadFileTest", "coverUrl--->" + coverUrl);
                                                                            int type =
                                                                                    CommonUtil.getNetworkType(
                                                                                            mContext
                                                                                    );
                                                                            //使用移动数据时提示流量消耗
                                                                            if (type == 3) {
                                                                                dismissMessage();
                                                                                new CunPartnerDialog.Builder().setTitle(
                                                                                        "上传提醒"
                                                                                ).setContent(
                                                                                        "上传该视频需要消耗" +
                                                                                                resultSize +
                                                                                                "M流量数据，是否继续？"
                                                                                ).setLeftButtonText(
                                                                                        "取消",
                                                                                        new View.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(
                                                                                                    View view
                                                                                            ) {
                                                                                                callback.onFailure(
                                                                                                        "已取消"
                                                                                                );
                                                                                            }
                                                                                        }
                                                                                ).setRightButtonText(
                                                                                        "继续",
                                                                                        new View.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(
                                                                                                    View view
                                                                                            ) {
                                                                                                callback.onSuccess();
                                                                                            }
                                                                                        }
                                                                                ).build()
                                                                                          .show(
                                                                                                  (Activity) mContext
                                                                                          );
                                                                            } else {
                                                                                callback.onSuccess();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onCancel(
                                                                                @NonNull AusFileInfo fileInfo
                                                                        ) {
                                                                        }

                                                                        @Override
                                                                        public void onFailure(
                                                                                @NonNull AusFileInfo fileInfo, String resultCode, String resultSubCode,
                                                                                String resultMsg
                                                                        ) {
                                                                            // A failed cover upload does not stop the run: it
                                                                            // goes on to the video upload with coverUrl still
                                                                            // null.
                                                                            callback.onSuccess();
                                                                        }
                                                                    }
                                                            );
                                          }
                                      }, new Consumer<Throwable>() {
                                          @Override
                                          public void accept(Throwable throwable) throws Exception {
                                              // Failing to save the bitmap also goes on without a
                                              // cover.
                                              callback.onSuccess();
                                          }
                                      }
                              );
        } else {
            // No frame could be read, so the video upload starts with no cover.
            callback.onSuccess();
        }
    }

    /**
     * 上传视频
     */
    public void uploadVideoFile(final String videoPath) {
        // Uploads the file and builds the page result from the returned URL, first registering the
        // upload through a second request when enabled; the reply is sent through
        // packJsSuccessResult or packJsFailureResult.
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        String uploadBizCode =
                ConfigCenterUtils.getConfig("videoUpLoadBizCode", BIZ_CODE);
        // The extension keeps its dot: a path ending in clip.mov gives .mov, and a path with no
        // dot uses .mp4.
        int index = videoPath.lastIndexOf(".");
        String extension = index != -1 ? videoPath.substring(index, videoPath.length()) : ".mp4";
        AusFileInfo ausFileInfo = new AusFileInfo(uploadBizCode, videoPath, extension);//上传
        showProgressMessage("上传视频中...");
        apiService.uploadFileByAus(
                ausFileInfo,
                new AusCallback() {
                    @Override
                    public void onStart(@NonNull AusFileInfo fileInfo) {
                    }

                    @Override
                    public void onWait(@NonNull AusFileInfo fileInfo) {

                    }

                    @Override
                    public void onProgress(@NonNull AusFileInfo fileInfo, int progress) {
                        Logger.i(PLUGIN_NAME, "uploadFileByAus", "onProgress--->" + progress);
                        // Each progress step rewrites the dialog text with the current percentage.
                        showProgressMessage("上传视频中..." + progress + "%");
                    }

                    @Override
                    public void onResume(@NonNull AusFileInfo fileInfo) {
                    }

                    @Override
                    public void onPause(@NonNull AusFileInfo fileInfo) {
                    }

                    @Override
                    public void onSuccess(@NonNull AusFileInfo fileInfo, @NonNull final AusResultModel model) {
                        Logger.i(
                                PLUGIN_NAME, "uploadFileByAus", "onSuccess--->" + model.getFileUrl()
                        );
                        // The dialog closes as soon as the file is uploaded, including while the
                        // optional second request is still running.
                        dismissMessage();
                        // org.json is named in full because the imported JSONObject is fastjson;
                        // this object is what WVResult.setData receives later.
                        final org.json.JSONObject resultJsonObject = new org.json.JSONObject();
                        try {
                            resultJsonObject.put("url", model.getFileUrl());
                            resultJsonObject.put("localPath", videoPath);
                            // success is the string true, matching the string false used in
                            // failure payloads.
                            resultJsonObject.put("success", "true");
                            if (StringUtil.isNotBlank(coverUrl)) {
                                resultJsonObject.put("coverUrl", coverUrl);
                            }
                            // The second request runs only when the flag is the string true and
                            // bizResult parses to an object with a non-blank mediaCloudFileId;
                            // otherwise the result is sent as built.
                            if ("true".equals(isTaobaoVideo) && StringUtil.isNotBlank(model.getBizResult())
                                        && JSON.parseObject(model.getBizResult()) != null && StringUtil.isNotBlank(
                                    JSON.parseObject(model.getBizResult()).getString("mediaCloudFileId"))) {
                                // bizResult is parsed again here to read the id that the condition
                                // above has already checked.
                                String masterId = JSON.parseObject(model.getBizResult()).getString("mediaCloudFileId");
                                BundlePlatform.getService(ApiService.class)
                                              .createRequestApi(HomeApi.class)
                                              .uploadTaoBaoVideo(
                                                      masterId, "视频上传", "视频上传", "vieoUpload", coverUrl,
                                                      4, "8889990"
                                              )
                                              .execute(
                                                      new RequestCallback<JSONObject>() {
                                                          @Override
                                                          public void onSuccess(JSONObject result) {
                                                              Logger.i(
                                                                      "UploadFileTest", "taobaoUploadResult" +
                                                                              ": " + result.toJSONString()
                                                              );
                                                              // data.model holds the video id; when present it
                                                              // fills the template, and both the URL and the id
                                                              // are added to the result. A missing data or model
                                                              // leaves the base result unchanged.
                                                              if (result.getJSONObject("data") !=
                                                                      null && StringUtil.isNotBlank(
                                                                      result.getJSONObject("data").getString("model")
                                                              )) {
                                                                  String videoId =
                                                                          result.getJSONObject("data")
                                                                                .getString("model");
                                                                  String taobaoUrl = String.format(taobaoVideoBaseUrl, videoId);
                                                                  Logger.i("UploadFileTest", "taobaoVideoUrl" + ": " + taobaoUrl);
                                                                  try {
                                                                      resultJsonObject.put("taobaoVideoUrl", taobaoUrl);
                                                                      resultJsonObject.put("taobaoVideoId", videoId);
                                                                  } catch (JSONException e) {
                                                                      e.printStackTrace();
                                                                  }
                                                              }
                                                              // callBackContext may already be null if this run
                                                              // has replied; then nothing is sent.
                                                              if (callBackContext != null) {
                                                                  packJsSuccessResult(
                                                                          resultJsonObject
                                                                  );
                                                              }
                                                          }

                                                          @Override
                                                          public void onFailure(
                                                                  ResponseMessage responseMessage
                                                          ) {
                                                              // Logs the response and then sends the base result,
                                                              // without the extra video fields.
                                                              Logger.i(
                                                                      "UploadFileTest", "taobaoUploadResult" +
                                                                              ": " + responseMessage.genMessage()
                                                              );
                                                              if (callBackContext != null) {
                                                                  packJsSuccessResult(
                                                                          resultJsonObject
                                                                  );//淘宝视频上传失败, 也返回正常视频地址
                                                              }
                                                          }
                                                      }
                                              );
                            } else {
                                // Same null check as the callbacks above, because
                                // packJsSuccessResult uses the callback without checking it.
                                if (callBackContext != null) {
                                    packJsSuccessResult(resultJsonObject);
                                }
                            }
                        } catch (JSONException e) {
                            // A failed put ends the run with a generic error.
                            e.printStackTrace();
                            packJsFailureResult("未知错误");
                        }
                    }

                    @Override
                    public void onCancel(@NonNull AusFileInfo fileInfo) {
                        Logger.i(PLUGIN_NAME, "uploadFileByAus", "onCancel");
                        // A cancelled upload ends the run with 已取消.
                        packJsFailureResult("已取消");
                    }

                    @Override
                    public void onFailure(@NonNull AusFileInfo fileInfo, String resultCode, String resultSubCode, String resultMsg) {
                        Logger.i(
                                PLUGIN_NAME, "uploadFileByAus", "onFailure--->" + resultCode +
                                        resultSubCode + resultMsg
                        );
                        // The upload's own message is passed to the page as errorMessage.
                        packJsFailureResult(resultMsg);
                        HomeTraceUtil.widgetUsed("UploadVideoFailure", null);
                    }
                }
        );
    }

    /**
     * 返回成功结果
     */
    private void packJsSuccessResult(org.json.JSONObject resultJsonObject) {
        // Sends the result once, then clears the callback and handler; callers check
        // callBackContext for null first, since this method uses it directly.
        HomeTraceUtil.widgetUsed("UploadVideoSuccess", null);
        WVResult wvResult = new WVResult();
        try {
            wvResult.setData(resultJsonObject);
            wvResult.setSuccess();
            callBackContext.success(wvResult);
        } catch (Exception e) {
            // If setting or sending the result throws, the page gets an error with no payload.
            callBackContext.error();
        }
        // Nulling the callback turns later replies from this run into no-ops; nulling the handler
        // lets the next dialog update create a new one.
        callBackContext = null;
        handler = null;
    }

    /**
     * 返回失败结果
     */
    final void packJsFailureResult(String message) {
        // Closes the dialog, fills the shared failure payload and replies once; a second call in
        // the same run only overwrites errorMessage in jsonObject and sends nothing.
        dismissMessage();
        jsonObject.put("errorMessage", message);
        jsonObject.put("success", "false");
        if (callBackContext != null) {
            callBackContext.error(jsonObject.toString());
            callBackContext = null;
        }
        handler = null;
    }

    /**
     * 结束进度提示
     */
    public void dismissMessage() {
        // Dialog work is posted to the main looper, so callers on pool threads, such as the ffmpeg
        // task's error path, can use this method.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog once the Activity is finishing; an IllegalStateException from
                // dismiss is only logged.
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    if (networkProgressDialog != null && networkProgressDialog.isShowing()) {
                        try {
                            networkProgressDialog.dismiss();
                        } catch (IllegalStateException ie) {
                            ie.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示进度提示
     */
    public void showProgressMessage(final String message) {
        // Same main-thread posting as dismissMessage; the text is updated on every call and the
        // dialog is shown only when hidden, so repeated progress calls reuse one dialog.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    if (networkProgressDialog != null) {
                        networkProgressDialog.setMessage(message);
                        if (!networkProgressDialog.isShowing()) {
                            try {
                                networkProgressDialog.show();
                            } catch (IllegalStateException ie) {
                                ie.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a context the result is ignored and no reply is sent.
        if (mContext == null) {
            return;
        }
        // Only an OK result with data continues; RESULT_CANCELED reports 已取消 and any other code a
        // generic error.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String videoPath = null;
            switch (requestCode) {
                case SELECT_VIDEO_ACTION:
                    // A gallery pick returns a content URI that AndroidUtils turns into a path.
                    videoPath = AndroidUtils.parseVideoSystemUri(mContext, data);
                    break;
                case MAKE_VIDEO_ACTION:
                    // The in-app recorder returns the path in this extra; when it is blank, as for
                    // the system camera, the URI in the data is resolved instead.
                    videoPath = data.getStringExtra("intent_extra_video_path");
                    if (StringUtil.isBlank(videoPath)) {
                        videoPath = AndroidUtils.parseVideoSystemUri(mContext, data);
                    }
                    break;
            }
            // Stops before any processing if no path was found or the file is not on disk.
            if (StringUtil.isBlank(videoPath) || !new File(videoPath).exists()) {
                packJsFailureResult("未找到已录制的视频地址");
                HomeTraceUtil.widgetUsed("UploadVideoFailure", null);
                return;
            }
            File cacheDirs;
            // Compressed output goes to the external cache directory, or to the internal one when
            // getExternalCacheDir returns null.
            if (mContext.getExternalCacheDir() != null) {
                cacheDirs = new File(mContext.getExternalCacheDir().getPath());
            } else {
                cacheDirs = new File(mContext.getCacheDir().getPath());
            }
            // A fixed file name means each run replaces the previous compressed output.
            final String videoAfterCompressPath = "outputCompressVideo.mp4";
            final File outputVideoFile = new File(cacheDirs, videoAfterCompressPath);
            final String compressPath = outputVideoFile.getPath();
            // Deleting and then creating the file leaves an empty target for ffmpeg; if
            // createNewFile returns false, the processing chain does not start.
            if (outputVideoFile.exists()) {
                outputVideoFile.delete();
            }
            try {
                boolean isCreated = outputVideoFile.createNewFile();
                if (isCreated) {
                    final String finalVideoPath = videoPath;
                    parsePreVideoFile(
                            videoPath, new PreParseVideoCallback() {
                                @Override
                                public void onSuccess(final double videoSize) {
                                    // The start time only serves to log how long compression took.
                                    final long startTime = System.currentTimeMillis();
                                    mediaCompress(
                                            finalVideoPath, compressPath, videoSize, new FfmpegKit
                                                    .OnExecListener() {
                                        @Override
                                        public void onExecuted(final int code) {
                                            // Code 0 means compressed, -100 is what mediaCompress
                                            // passes when the file is below the size threshold,
                                            // and anything else counts as failure. Only code 0
                                            // switches the later steps to the compressed file, so
                                            // a skipped or failed compression uploads the
                                            // original.
                                            final String traceTag = code == 0 ? "CompressVideoSuccess"
                                                    : -100 == code ?
                                                    "UnNeedCompressVideo" : "CompressVideoFailure";
                                            HomeTraceUtil.widgetUsed(traceTag, null);
                                            networkProgressDialog.dismiss();
                                            Logger.i(
                                                    PLUGIN_NAME, "mediaCompress", "mediaCompress" +
                                                            ".onExecuted  code: " + code + ", time: " +
                                                            (System.currentTimeMillis()
                                                                    - startTime)
                                            );
                                            // The same code check picks the path for both this
                                            // check and the upload, so they always work on the
                                            // same file.
                                            parseCompressVideoFile(
                                                    code == 0 ?
                                                            compressPath :
                                                            finalVideoPath,
                                                    new ParseVideoCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            Logger.i(
                                                                    PLUGIN_NAME,
                                                                    "parseCompressVideoFile",
                                                                    "onSuccess"
                                                            );
                                                            uploadVideoFile(
                                                                    code == 0 ?
                                                                            compressPath :
                                                                            finalVideoPath
                                                            );
                                                        }

                                                        @Override
                                                        public void onFailure(String message1) {
                                                            Logger.i(
                                                                    PLUGIN_NAME,
                                                                    "parseCompressVideoFile",
                                                                    "onFailure " + message1
                                                            );
                                                            // A size or cover-step failure ends the run with
                                                            // that step's message.
                                                            packJsFailureResult(message1);
                                                        }
                                                    }
                                            );
                                        }
                                    }
                                    );
                                }

                                @Override
                                public void onFailure(String message) {
                                    // A failed first check, including a cancel at the 500 MB
                                    // prompt, ends the run with its message.
                                    packJsFailureResult(message);
                                }
                            }
                    );
                }
            } catch (IOException exception) {
                // An IOException from createNewFile is only logged.
                Logger.e(PLUGIN_NAME, "onActivityResult", "parsePreVideoFile", exception);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            packJsFailureResult("已取消");
        } else {
            packJsFailureResult("异常错误请重试");
        }
    }

    /**
     * * 压缩视频 - ffmpeg用法
     * - ffmpeg -i [inputfile] -s [width*height] -r [frame_rate] -b [bit_rate] -vcodec [codec]
     * [outputfile]
     * - inputfile => 需要压缩视频的路径(必选)
     * - width*height => 压缩后视频的分辨率(可选)
     * - frame_rate => 压缩后视频的帧率(可选) Frames/s (Hz)
     * - bit_rate => 压缩后视频的比特率(可选) v为视频流用kbps或Mbps为单位, k为音频流用kbps, 如果没有方括号
     * < v, k, a > 则视频及音频同时设置
     * - codec => 视频编码及视频名字后缀(可选)
     * - outputfile => 压缩后视频路径(必选)
     *
     * @param selectedAviFile 拍摄文件路径
     * @param compressedFile  压缩后文件路径
     */
    public void mediaCompress(
            final String selectedAviFile, final String compressedFile, final double videoSize,
            final FfmpegKit
                    .OnExecListener listener
                             ) {
        // Threshold in MB comes from config, default 300; the string 0 turns the check off so
        // every file is compressed. Below the threshold the listener gets -100 at once on the
        // calling thread. A non-numeric value gives code 1, which the caller treats as a failure
        // and so uploads the original.
        String compressVideoMinSizeConfigs =
                ConfigCenterUtils.getConfig("compressVideoMinSize", "300");
        if (!"0".equals(compressVideoMinSizeConfigs)) {
            try {
                int compressVideoMinSize = Integer.parseInt(compressVideoMinSizeConfigs);
                if (videoSize < compressVideoMinSize) {
                    listener.onExecuted(-100);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.onExecuted(1);
                return;
            }
        }
        // The message only sets expectations by size: under 50 MB, under 800 MB, or larger.
        if (videoSize < 50) {
            showProgressMessage("压缩视频中,可能需要一段时间请稍等..");
        } else if (videoSize < 800) {
            showProgressMessage("压缩视频中,可能需要几分钟时间请稍等..");
        } else {
            showProgressMessage("压缩视频中,可能需要十几分钟时间请稍等..");
        }
        // Metadata is read on the calling thread to pick the output size before the background
        // task starts.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(selectedAviFile);
        String recordPx =
                ConfigCenterUtils.getConfig("recordVideoLandPx", "720*480");//视频横向分辨率
        //视频图像的旋转角度
        String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        Logger.i("UploadFileTest", "rotation: " + rotation);
        // The rotation key can be missing. In that case the video is treated as not rotated.
        int rotationInt = StringUtil.isBlank(rotation) ? 0 : Integer.parseInt(rotation);
        // A rotation of 90 or 270 marks a portrait clip, so the portrait size from config, default
        // 480*720, replaces the landscape 720*480.
        if (rotationInt == 90 || rotationInt == 270) {
            recordPx = ConfigCenterUtils.getConfig(
                    "recordVideoPortraitPx", "480*720"
            );//视频纵向分辨率
        }
        Logger.i(PLUGIN_NAME, "mediaCompress", "recordPx: " + recordPx);
        // -y lets ffmpeg overwrite the empty file created in onActivityResult. The command is
        // split on single spaces, so neither path may contain a space or it would become several
        // arguments.
        String ffmpegCmd = "ffmpeg -y -i " + selectedAviFile
                + " -strict -2 -vcodec libx264 -preset ultrafast -crf 20 -acodec copy -ar 44100 -ac 2 -b:a 96k -s "
                + recordPx + " -vf scale=-1:800 " + compressedFile;
        String[] cmds = ffmpegCmd.split(" ");
        // Encoding runs on the shared thread pool; FfmpegKit passes its exit code to
        // listener.onExecuted.
        ThreadPool.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FfmpegKit.exec(cmds, listener);
                } catch (Throwable throwable) {
                    // The input path, output path and size are reported with the error message;
                    // the listener is not called on this path, so the reply comes from
                    // packJsFailureResult below.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("selectedAviFile", selectedAviFile);
                    map.put("compressedFile", compressedFile);
                    map.put("videoSize", String.valueOf(videoSize));
                    Logger.report("SelectVideo", "Ffmpeg", throwable.getMessage(), map);
                    dismissMessage();
                    ToastUtils.show("视频压缩失败,请稍后重试");
                    // The page is told too; without it its call would stay pending (e.g. when the
                    // native ffmpeg library cannot be loaded).
                    packJsFailureResult("视频压缩失败,请稍后重试");
                }
            }
        });
    }

    /**
     * Outcome of parsePreVideoFile: onSuccess carries the size in whole megabytes used to choose
     * the compression path, and onFailure carries the text sent to the page.
     */
    public interface PreParseVideoCallback {
        void onSuccess(double videoSize);

        void onFailure(String message);
    }

    /**
     * Outcome of parseCompressVideoFile: onSuccess means the video upload may start, with coverUrl
     * possibly set, and onFailure carries the text sent to the page.
     */
    public interface ParseVideoCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
