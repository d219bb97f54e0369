package com.prilatia.store.retail.android.cun.foundation.media;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.bean.GetPhotoResult;
import com.prilatia.store.retail.android.cun.foundation.media.callback.CompleteResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.SelectPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.UploadPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.listener.LoadPhotoDisplayListener;
import com.prilatia.store.retail.android.cun.foundation.media.model.LoadPhotoAddition;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.foundation.media.listener.OnActivityResultRegListener;

import java.util.List;

/**
 * 图片服务接口（即将废弃）
 */
@Deprecated
public interface PhotoMediaService {

    /**
     * 上传图片<br>
     * 请在主线程（UI线程）中调用此方法！
     *
     * @param filePaths 图片的本地路径
     * @param spaceName TFS 空间名
     * @param callback  上传结果回调
     * @return 任务唯一标识符，可用于取消上传任务
     */
    @MainThread
    int uploadPhoto(@NonNull List<String> filePaths, @NonNull String spaceName,
                    @NonNull UploadPhotoResultCallback callback);

    /**
     * 取消图片上传<br>
     * 请在主线程（UI线程）中调用此方法！
     *
     * @param taskId 任务唯一标识符
     */
    @MainThread
    void cancelUploadPhoto(int taskId);

    /**
     * 选图功能<br>
     * 请在主线程（UI线程）中调用此方法！
     *
     * @param activity 要弹出选图菜单的 Activity
     * @param maxCount 最大选图数目，必须为正整数，传入负值可能会抛出异常
     * @param callback 选图完成回调
     */
    @MainThread
    <T extends Activity & OnActivityResultRegListener> void selectPhoto(@NonNull T activity, int maxCount,
                                                                        @Nullable PhotoSize maxPhotoSize,
                                                                        @NonNull SelectPhotoResultCallback callback);

    /**
     * 选图功能<br>
     * 请在主线程（UI线程）中调用此方法！
     *
     * @param activity    要弹出选图菜单的 Activity
     * @param maxCount    最大选图数目，必须为正整数，传入负值可能会抛出异常
     * @param callback    选图完成回调
     * @param requestCode 当1个activity内同时调用多次选图功能时，以requestCode来区分每次选图回调
     */
    @MainThread
    <T extends Activity & OnActivityResultRegListener> void selectPhoto(@NonNull T activity, int maxCount,
                                                                        @Nullable PhotoSize maxPhotoSize,
                                                                        int requestCode,
                                                                        @NonNull SelectPhotoResultCallback callback);

    /**
     * 同上，并限定照片来源
     *
     * @param selectMode {@link com.prilatia.store.retail.android.cun.foundation.media.enumeration.SelectPhotoMode}：0 两者，1 相机，2 相册
     */
    @MainThread
    <T extends Activity & OnActivityResultRegListener> void selectPhoto(@NonNull T activity, int maxCount,
                                                                        @Nullable PhotoSize maxPhotoSize,
                                                                        int requestCode, int selectMode,
                                                                        @NonNull SelectPhotoResultCallback callback);

    /**
     * 加载图片
     *
     * @param photoId   图片ID
     * @param imageView 需要显示图片的视图
     */
    void loadPhoto(@NonNull String photoId, @NonNull View imageView);

    /**
     * 加载图片
     *
     * @param photoId       图片ID
     * @param imageView     需要显示图片的视图
     * @param loadAddition  图片加载附加属性
     */
    void loadPhoto(@NonNull String photoId, @NonNull View imageView, @NonNull LoadPhotoAddition loadAddition);

    /**
     * 加载图片
     *
     * @param photoId       图片ID
     * @param imageView     需要显示图片的视图
     * @param maxPhotoSize  图片大小，非必要参数，传入null即可
     * @param loadAddition  图片加载附加属性
     */
    void loadPhoto(@NonNull String photoId, @NonNull View imageView, @Nullable PhotoSize maxPhotoSize, @NonNull LoadPhotoAddition loadAddition);

    /**
     * 加载图片<br>
     * 将LoadPhotoDisplayListener作为显示监听<br>
     *
     * @param photoId       图片ID
     * @param imageView     需要显示图片的视图
     */
    void loadPhoto(@NonNull String photoId, @NonNull View imageView, @NonNull LoadPhotoDisplayListener displayListener);

    /**
     * 加载图片<br>
     * 将LoadPhotoDisplayListener作为显示监听<br>
     *
     * @param photoId       图片ID
     * @param imageView     需要显示图片的视图
     */
    void loadPhoto(@NonNull String photoId, @NonNull View imageView, @Nullable PhotoSize maxPhotoSize, @NonNull LoadPhotoDisplayListener displayListener);

    /**
     * 加载图片<br>
     * 若设置了 displayListener ，则将其作为显示监听
     *
     * @param photoId            图片ID
     * @param imageView          需要显示图片的视图
     * @param rawPhotoSize       原图宽高
     * @param maxPhotoSize       图片宽高
     * @param loadAddition       图片加载附加属性
     * @param displayListener    图片加载显示监听，非必要参数，传入null即可
     */
    @Deprecated
    @MainThread
    void loadPhoto(@NonNull String photoId, @NonNull View imageView, @Nullable PhotoSize rawPhotoSize,
                   @Nullable PhotoSize maxPhotoSize, @Nullable LoadPhotoAddition loadAddition, @Nullable LoadPhotoDisplayListener displayListener);

    /**
     * 取消图片加载<br>
     *
     * @param imageView 需要显示图片的视图
     */
    void cancelLoadPhoto(View imageView);

    /**
     * 加载图片并回调 Bitmap
     *
     * @param photoId           图片ID
     * @param resultTypeBitSet  结果类型的按位或
     * @param callback          完成回调
     */
    @MainThread
    void getPhoto(@NonNull String photoId, int resultTypeBitSet, @NonNull CompleteResultCallback<GetPhotoResult> callback);

    /**
     * 加载图片并回调 Bitmap
     *
     * @param photoId             图片ID
     * @param resultTypeBitSet    结果类型的按位或
     * @param fileMD5Exclusive    文件MD5是否排斥
     * @param callback            完成回调
     */
    @MainThread
    void getPhoto(@NonNull String photoId, int resultTypeBitSet, boolean fileMD5Exclusive, @NonNull CompleteResultCallback<GetPhotoResult> callback);

    /**
     * 加载图片并回调 Bitmap
     *
     * @param photoId             图片ID
     * @param rawPhotoSize        原图宽高
     * @param maxPhotoSize        图片宽高
     * @param resultTypeBitSet    结果类型的按位或
     * @param fileMD5Exclusive    文件MD5是否排斥
     * @param callback            完成回调
     */
    @Deprecated
    @MainThread
    void getPhoto(@NonNull String photoId, @Nullable PhotoSize rawPhotoSize, @Nullable PhotoSize maxPhotoSize, int resultTypeBitSet, boolean fileMD5Exclusive, @NonNull CompleteResultCallback<GetPhotoResult> callback);

    /**
     * 单张图片预览<br>
     * 请在主线程（UI线程）中调用此方法！
     *
     * @param context 上下文对象
     * @param photoId 照片 id
     */
    @MainThread
    void previewPhoto(@NonNull Context context, @NonNull String photoId);

    /**
     * 图片组预览<br>
     * 请在主线程（UI线程）中调用此方法！
     *
     * @param context         上下文对象
     * @param photoIds        照片 id 列表
     * @param currentItemPosi 当前显示的照片 id 索引
     */
    @MainThread
    void previewGroupPhotos(@NonNull Context context, @NonNull List<String> photoIds, int currentItemPosi);

    /**
     * 删除单张商品图片<br>
     * 请在主线程（UI线程）中调用此方法！
     *
     * @param photoId  须删除的照片 id
     * @param callback 删除结果回调
     */
    @MainThread
    void deletePhoto(@NonNull String photoId, @Nullable ResultCallback<Object> callback);

    /**
     * 删除商品图片组<br>
     * 请在主线程（UI线程）中调用此方法！
     *
     * @param photoIds 须删除的照片 id 列表
     * @param callback 删除结果回调
     */
    @MainThread
    void deleteGroupPhotos(@NonNull List<String> photoIds, @Nullable ResultCallback<Object> callback);
}
