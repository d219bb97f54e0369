/*
 * Reads the device image library through the MediaStore content provider. One query lists folders
 * (buckets) with a sample image and an image count, folder with the newest photo first. Another
 * lists the images in one bucket, newest first, optionally skipping given IDs. Both accept only
 * the MIME types from PhotoMimeTypeEnum and fill a caller-supplied list. They leave it empty when
 * storage is unmounted, permission is missing or the query fails. A folder ID from the first query
 * is the bucketID input of the second, and rows become beans through builders.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.prilatia.store.retail.android.cun.foundation.media.bean.SystemMediaPhotoBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.SystemMediaPhotoFolderBean;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.PhotoMimeTypeEnum;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * 用于获取系统图库内图片信息的方法
 */
public final class MediaStoreImagesUtils {

    public static void getAvailableMediaImageFolders(@NonNull final List<SystemMediaPhotoFolderBean> resultList, @NonNull final Context context) {
        // The list is cleared before any check, so every early return leaves it empty rather than
        // holding stale entries.
        resultList.clear();

        if (!StorageUtils.isExternalStorageAvailable()) {
            return;
        }

        if (!StorageUtils.hasExternalStoragePermission(context)) {
            return;
        }

        final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.
                buildUpon().
                appendQueryParameter("distinct", "true").
                build();

        // The count(_ID) alias gives each row its folder size. With the group by below, _ID and
        // DATA are bare columns, so each comes from one row of that folder's group rather than a
        // chosen first photo.
        final String[] projection = {
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                "count(" + MediaStore.Images.Media._ID + ") as folderCount"
        };

        // 借助 selection 拼接出 group by 子句
        String selection = MediaStore.Images.Media.MIME_TYPE + " in (?, ?))" +
                " group by (" + MediaStore.Images.Media.BUCKET_ID;
        // The selection above ends the parenthesis the query wraps around it with its extra ), and
        // opens one after group by that the same wrapping closes, so rows are grouped per
        // BUCKET_ID. Sorting by max(DATE_TAKEN) puts the folder with the latest photo first.
        String sortOrder = "max(" + MediaStore.Images.Media.DATE_TAKEN + ") desc";

        Cursor cursor;

        try {
            final String[] selectionArgs = PhotoMimeTypeEnum.buildAcceptableImageQueryMIMETypeArrayByAll();

            cursor = context.getContentResolver().query(
                    contentUri,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder);
        } catch (Exception e) {
            // A failing query is logged and treated like a null cursor, leaving the list empty.
            Logger.log(e);
            cursor = null;
        }

        if (null == cursor) {
            return;
        }

        // An empty result skips reading but still reaches the close below.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int bucketIDColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketDisplayNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Column indexes are looked up once before the loop and reused for every row.
            int folderCount = cursor.getColumnIndex("folderCount");

            do {
                final SystemMediaPhotoFolderBean.Builder builder = new SystemMediaPhotoFolderBean.Builder();
                builder.setFolderId(cursor.getString(bucketIDColumn));
                builder.setFolderName(cursor.getString(bucketDisplayNameColumn));
                builder.setFirstPhotoID(cursor.getLong(idColumn));
                builder.setFirstPhotoPath(cursor.getString(dataColumn));
                builder.setCount(cursor.getInt(folderCount));

                resultList.add(builder.build());
            } while (cursor.moveToNext());
        }

        SimpleMethodUtils.closeAutoCloseable(cursor);
    }

    /**
     * 获取指定文件夹内指定类型的图片信息
     *
     * @param resultList   用户接收返回的图片信息列表的容器，需要调用者使用单独的容器
     * @param bucketID     相册 ID
     * @param context      调用者的 Context 对象
     * @param ignoredArray 当调用者希望忽略指定图片时，将需忽略的信息附在此参数中
     *
     * @see com.prilatia.store.retail.android.cun.foundation.media.utils.MediaStoreImagesUtils#getAvailableMediaImageFolders(java.util.List, android.content.Context)
     */
    public static void getMediaImagesByImageFolderID(@NonNull final List<SystemMediaPhotoBean> resultList, @NonNull final String bucketID, @NonNull final Context context, @Nullable final LongSparseArray<SystemMediaPhotoBean> ignoredArray) {
        // As in the folder query, clearing first means every early return leaves the list empty.
        resultList.clear();

        if (!StorageUtils.isExternalStorageAvailable()) {
            return;
        }

        if (!StorageUtils.hasExternalStoragePermission(context)) {
            return;
        }

        final String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE
        };

        // Placeholders run two MIME types, then the bucket ID, so the argument array must list
        // them in that order.
        String selection = MediaStore.Images.Media.MIME_TYPE + " in (?, ?) and " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " desc";
        String[] selectionArgs = PhotoMimeTypeEnum.buildAcceptableImageQueryMIMETypeArrayByAll();

        final int originSelectionArgsSize = selectionArgs.length;
        // The MIME array is copied one slot longer and the bucket ID put last, e.g. [a, b] becomes
        // [a, b, bucketID], matching the three ? in order.
        selectionArgs = Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        selectionArgs[originSelectionArgsSize] = bucketID;

        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder);
        } catch (Exception e) {
            Logger.log(e);
            cursor = null;
        }

        if (null == cursor) {
            return;
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            final int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            final int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            final int mimeColumnTure = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);

            do {
                final SystemMediaPhotoBean.Builder builder = new SystemMediaPhotoBean.Builder();
                builder.setImageID(cursor.getLong(idColumn));
                builder.setImagePath(cursor.getString(dataColumn));
                builder.setMimeType(cursor.getString(mimeColumnTure));

                final SystemMediaPhotoBean resultTemp = builder.build();

                // Images whose ID is a key in ignoredArray are skipped; a null array keeps every
                // row, and the lookup uses only the key, not the stored bean.
                if (null == ignoredArray || ignoredArray.indexOfKey(resultTemp.getImageID()) < 0) {
                    resultList.add(resultTemp);
                }
            } while (cursor.moveToNext());
        }

        SimpleMethodUtils.closeAutoCloseable(cursor);
    }

}
