/*
 * Writes a Bitmap to a JPEG file and hands the file path back through an RxJava Observable. With
 * no folder given, the file goes into the app cache under a fixed name; otherwise it goes into the
 * given folder under a timestamp name. The media scanner can optionally be told about the file
 * afterwards. The three short overloads all forward to the four-argument form with null folder and
 * false refresh as defaults.
 */
package com.prilatia.store.retail.android.jsbridge.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.prilatia.store.retail.android.weex.util.RxSchedulerHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveTempBitmapUtil {
    /**
     * 保存图片
     *
     * @param saveFilePath          文件夹路径
     */
    public static Observable<String> saveTempBitmap(final Context context,
                                                    Bitmap bitmap,
                                                    final String saveFilePath,
                                                    final boolean shouldRefreshAlbumn) {
        // Observable.create is lazy: nothing is written until subscription, and each subscription
        // runs this body again and writes a fresh file.
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                File file;
                // An empty or null path selects the cache directory and the single name
                // tempBitmap.jpg, so every such save replaces the previous one.
                if (TextUtils.isEmpty(saveFilePath)) {//存放在APP内
                    file = new File(context.getCacheDir().getPath(), "tempBitmap.jpg");
                } else {
                    File fileFolder = new File(saveFilePath);
                    if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
                        // The result of mkdirs is not checked; if the folder still cannot be made,
                        // createNewFile below throws IOException and the error branch runs.
                        fileFolder.mkdirs();
                    }

                    // The name is the current time in milliseconds, e.g. 1700000000000.jpg, so two
                    // saves in the same millisecond map to one file, and the later one deletes the
                    // earlier.
                    file = new File(saveFilePath, System.currentTimeMillis() + ".jpg");
                }

                if (file.exists()) {
                    // The delete is needed because createNewFile returns false when the file
                    // already exists, which would skip the whole write.
                    file.delete();
                }

                FileOutputStream out = null;
                try {
                    // If createNewFile returns false, no path, completion or error is emitted, and
                    // the subscriber simply receives nothing.
                    if (file.createNewFile()) {
                        out = new FileOutputStream(file);
                        // Quality 100 is the maximum JPEG quality.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                        if (shouldRefreshAlbumn) {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + file.getPath())));
                        }

                        emitter.onNext(file.getPath());
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.onError(new Throwable("save bitmap error"));
                    emitter.onComplete();
                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).compose(RxSchedulerHelper.<String>asyncScheduler());
    }

    /**
     * 设置缓存到app内部，不刷新相册
     */
    public static Observable<String> saveTempBitmap(Context context, Bitmap bitmap) {
        // Cache location, with no gallery refresh.
        return saveTempBitmap(context, bitmap, null, false);
    }

    public static Observable<String> saveTempBitmap(Context context, Bitmap bitmap, boolean shouldRefreshAlbumn) {
        return saveTempBitmap(context, bitmap, null, shouldRefreshAlbumn);
    }

    /**
     * The given folder is used and the gallery is not refreshed.
     */
    public static Observable<String> saveTempBitmap(Context context, Bitmap bitmap, String saveFilePath) {
        return saveTempBitmap(context, bitmap, saveFilePath, false);
    }
}
