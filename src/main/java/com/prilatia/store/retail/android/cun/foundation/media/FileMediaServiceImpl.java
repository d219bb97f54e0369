/*
 * Router-registered singleton that starts file previews. The name-based overload splits the file
 * name and delegates to the other overload. That overload asks for the storage permission and,
 * once it is granted, runs a PreviewFileTask on the shared thread pool; if the permission is
 * denied, it shows a toast instead.
 */
package com.prilatia.store.retail.android.cun.foundation.media;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.router.annotation.RouterService;
import com.taobao.runtimepermission.PermissionUtil;
import com.prilatia.store.retail.android.cun.foundation.media.callback.PreviewFileResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.task.PreviewFileTask;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.util.concurrent.ExecutorService;

/**
 * 通用文件对接服务类，处理不同业务类型集成服务
 */
@RouterService(interfaces = {FileMediaService.class}, singleton = true)
public class FileMediaServiceImpl implements FileMediaService {

    // Pool taken from the shared ThreadPool when the service is created; preview tasks run here,
    // off the caller's thread.
    private final ExecutorService mExecutor = ThreadPool.getInstance().getPool();


    /**
     * 预览文件对外接口，拆分文件名与后缀名后转交处理。
     *
     * @param context    Context
     * @param src        预览文件的远程地址
     * @param fileName   预览文件全名（含后缀名）
     * @param fileId     文件的mediaId
     * @param fileIdType 文件的type
     * @param fileSize   文件的大小
     * @param callback   文件预览结构返回的结果回调
     */
    @Override
    public void previewFile(@NonNull final Context context, @Nullable final String src, @NonNull String fileName, @NonNull String fileId,
            @Nullable FileIdType fileIdType, final long fileSize, @Nullable final PreviewFileResultCallback callback) {
        String name = fileName;
        String extension = "";
        // The split happens at the last dot, so "report.v2.pdf" gives name "report.v2" and
        // extension "pdf". A name without a dot keeps the whole name and an empty extension, and
        // "a." gives name "a" and an empty extension.
        int index = fileName.lastIndexOf('.');
        if (index != -1) {
            name = fileName.substring(0, index);
            extension = fileName.substring(index + 1);
        }
        previewFile(context, src, name, extension, fileId, fileIdType, fileSize, callback);
    }

    /**
     * 预览文件对外接口，内部进行异步分文件类型处理。
     *
     * @param context    Context
     * @param src        预览文件的远程地址
     * @param name       预览文件显示名
     * @param extension  预览文件文件后缀名
     * @param mediaId    文件的mediaId
     * @param fileIdType 文件的type，可不传
     * @param fileSize   文件的大小
     * @param callback   文件预览结构返回的结果回调
     */
    @Override
    public void previewFile(@NonNull final Context context, @Nullable final String src, @NonNull final String name, @NonNull final String extension,
            @NonNull final String mediaId, @Nullable final FileIdType fileIdType, final long fileSize,
            @Nullable final PreviewFileResultCallback callback) {
        // 表示类型不清楚的时候，采用General
        final FileIdType newFileIdType = (fileIdType == null) ? FileIdType.GENERAL : fileIdType;

        // Work happens only inside the permission callbacks, so this method returns before any
        // preview starts, and the callback is reached only on the granted path.
        PermissionUtil.buildPermissionTask(context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .setRationalStr("文件预览功能需要使用您的存储访问权限")
                .setShowRational(true)
                .setBizName("storage")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // All the arguments are captured as final locals so that the task built
                        // when permission arrives sees the values from this call, with the type
                        // already defaulted to GENERAL.
                        PreviewFileTask task = new PreviewFileTask(context, src, name, extension, mediaId, newFileIdType, fileSize, callback);
                        mExecutor.submit(task);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // The denied path only informs the user; the result callback is not
                        // invoked.
                        ToastUtils.show("请到设置中开启存储访问权限");
                    }
                })
                .execute();
    }

}
