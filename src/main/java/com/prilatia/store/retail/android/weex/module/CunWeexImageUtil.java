/*
 * Exposes image helpers to Weex JavaScript. captureView draws a component's host view into an
 * ARGB_8888 bitmap and hands it to saveTempBitmap, which writes a PNG inside an RxJava Observable
 * and emits the saved path. saveImageToAlbum decodes an existing file and passes it to
 * saveBitmapToPath, which writes a JPEG into the public DCIM directory, registers it with
 * MediaStore and triggers a media scan. Each callback receives a Result. Both JS methods need
 * mWXSDKInstance: captureView uses it for the instance id and the context, and saveImageToAlbum
 * uses it for the context.
 */
package com.prilatia.store.retail.android.weex.module;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.template.TemplateDom;
import com.prilatia.store.retail.android.weex.util.RxSchedulerHelper;
import com.prilatia.store.retail.framework.service.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class CunWeexImageUtil extends WXModule {

    /**
     * 截取view并保存为临时图片
     *
     * @param viewRef    view引用
     * @param jsCallback 回调保存结果
     */
    @JSMethod(uiThread = true)
    public void captureView(String viewRef, String fileInfo, final JSCallback jsCallback) {
        // Without an instance there is no id to look up the component and no context to save with,
        // so the caller gets the generic retry message at once.
        if (null == mWXSDKInstance) {
            jsCallback.invoke(new Result("未知错误,请重试", null));
            return;
        }

        // Looks the ref up among this instance's rendered components first. On a miss, a
        // virtual-dom ref gets a second lookup through TemplateDom, and any other miss ends with
        // the generic error.
        WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(),
                viewRef);
        if (component == null) {
            if (TemplateDom.isVirtualDomRef(viewRef)) {
                component = TemplateDom.findVirtualComponentByVRef(mWXSDKInstance.getInstanceId(), viewRef);
                if (component == null) {
                    jsCallback.invoke(new Result("未知错误,请重试", null));
                    return;
                }
            } else {
                jsCallback.invoke(new Result("未知错误,请重试", null));
                return;
            }
        }
        View view = component.getHostView();
        // Bitmap.createBitmap throws for a width or height of zero or less, so an unmeasured or
        // collapsed view is reported through the callback instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            jsCallback.invoke(new Result("未知错误,请重试", null));
            return;
        }
        // The bitmap matches the view's current pixel size: a 1080×600 view gives 1080 × 600 × 4
        // bytes, about 2.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        // draw renders the view and its children synchronously onto the bitmap-backed canvas,
        // which needs the UI thread that uiThread = true requests.
        view.draw(canvas);

        // A null path selects the fixed cache file, and false skips the media scan. The success
        // lambda's parameter e is the saved file path, not an exception, and the error lambda
        // returns the throwable's message as the result text.
        saveTempBitmap(mWXSDKInstance.getContext(), bitmap, null, false).subscribe((e) -> {
            jsCallback.invoke(new Result("success", e));
        }, (e) -> {
            Logger.d("Exception", e.getMessage());
            jsCallback.invoke(new Result(e.getMessage(), null));
        });
    }


    /**
     * Builds a cold Observable, so nothing is written until it is subscribed, and each
     * subscription writes again. With an empty path the PNG always goes to
     * cacheDir/tempBitmap.png, so successive captures replace one another. With a path, the
     * directory is created and the file is named <millis>.png. compose applies the scheduler
     * transformer from RxSchedulerHelper.
     */
    public Observable<String> saveTempBitmap(Context context, Bitmap bitmap, String path, boolean refreshAlbumn) {
        return
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        File file;
                        if (TextUtils.isEmpty(path)) {
                            file = new File(context.getCacheDir().getPath(), "tempBitmap.png");
                        } else {
                            File f = new File(path);
                            if (!f.exists()) {
                                f.mkdirs();
                            }
                            file = new File(path, System.currentTimeMillis() + ".png");
                        }
                        // Deleting first lets createNewFile succeed for the reused cache name.
                        // Timestamped names are normally new.
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream outPut = null;
                        try {
                            if (file.createNewFile()) {
                                outPut = new FileOutputStream(file);
                                // PNG is lossless, so the encoder ignores the quality argument of
                                // 80.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 80, outPut);
                                if (refreshAlbumn) {
                                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath()));
                                    context.sendBroadcast(intentBc);
                                }
                                // Emits the single path value and then completes the stream.
                                e.onNext(file.getPath());
                                e.onComplete();

                            }

                        } catch (IOException exception) {
                            exception.printStackTrace();
                            // The IOException is replaced by a generic Throwable, so subscribers
                            // only see the message "save bitmap error".
                            e.onError(new Throwable("save bitmap error"));
                            e.onComplete();
                        } finally {
                            // The stream is closed only if it was opened. Errors from flush or
                            // close are printed and do not change what was emitted.
                            if (null != outPut) {
                                try {
                                    outPut.flush();
                                    outPut.close();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                }).compose(RxSchedulerHelper.asyncScheduler());
    }


    /**
     * Copies the image at path into the public DCIM directory through saveBitmapToPath. The
     * callback gets "success" with the new absolute path, or the generic error when the write
     * fails.
     */
    @JSMethod(uiThread = true)
    public void saveImageToAlbum(String path, JSCallback callback){
        if (null == mWXSDKInstance) {
            callback.invoke(new Result("未知错误,请重试", null));
            return;
        }
        // decodeFile returns null when the path is missing or is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        File dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        if(bitmap != null){
            String result = saveBitmapToPath(bitmap,dir , mWXSDKInstance.getContext());
            if (result == null) {
                callback.invoke(new Result("未知错误,请重试", null));
                return;
            }
            callback.invoke(new Result("success",result));
        }
    }

    /**
     * Payload for every JSCallback in this class: result carries "success" or an error text, and
     * data carries the saved path or null.
     */
    public static class Result implements Serializable {
        public String result;
        public String data;

        public Result(String result, String data) {
            this.result = result;
            this.data = data;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to tb_image_share_<millis>.jpg under path, inserts
     * a MediaStore row and broadcasts a media scan. Returns the absolute path, or null if the
     * write throws.
     */
    public static String saveBitmapToPath(Bitmap bitmap, File path, Context context) {
        Logger.d("MediaStoreUtil", "saveBitmapToPath path: " + path.getAbsolutePath());
        // mkdir creates only the last directory level.
        if (!path.exists()) {
            path.mkdir();
        }

        long millis = System.currentTimeMillis();
        String fileName = "tb_image_share_" + System.currentTimeMillis() + ".jpg";
        File file = new File(path, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // JPEG has no alpha channel, so any transparency in the source bitmap is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            Logger.d("MediaStoreUtil", "saveBitmapToPath write to file failed: " + e.toString());
            // A failed write returns before any MediaStore or scan work, and saveImageToAlbum
            // turns this null into the generic error.
            return null;
        }
        // DATE_TAKEN is stored in milliseconds, while DATE_ADDED and DATE_MODIFIED are in seconds.
        // For example, 12,345 ms becomes 12 s by integer division.
        long seconds = millis / 1000;

        // Registration is best effort: any failure is logged, and the method still returns the
        // path.
        try {
            ContentValues values = new ContentValues();
            ContentResolver resolver = context.getContentResolver();

            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, fileName);// Title
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);// Display name
            values.put(MediaStore.MediaColumns.DATE_TAKEN, millis);// Date taken
            values.put(MediaStore.MediaColumns.DATE_ADDED, seconds);// Date added
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, seconds);// Date modified
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");// Mimetype
            values.put(MediaStore.Images.Media.WIDTH, 750);
            values.put(MediaStore.Images.Media.HEIGHT, 1334);
            values.put(MediaStore.MediaColumns.SIZE, file.length());

            // insert returns the new row's content URI, which is used here only for logging.
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);//插入相册
            Logger.d("Screenshot", "file.length=" + file.length() + "  uri=" + insertUri);
        } catch (Exception e) {
            // API 29+ refuses the _data column; the file written above is still the saved image.
            Logger.d("MediaStoreUtil", "saveBitmapToPath to Mediastore failed: " + e.toString());
        }
        String absolutePath = file.getAbsolutePath();
        Logger.d("Screenshot", "saveBitmapToPath absolutePath=" + absolutePath);

        // The scan broadcast runs whether or not the insert succeeded.
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + absolutePath));
        context.sendBroadcast(intentBc);//广播通知更新相册

        return absolutePath;
    }
}
