/*
 * Static helpers that turn a remote photo id into a parameterised URL, or ask a
 * SystemMediaImageKind to build a local media photo id. The three remote wrappers share one
 * pattern: check that the id is a remote (HTTP or HTTPS) photo id, then append a query parameter
 * with '?' if the id has no '?' yet, or '&' otherwise. Values are appended verbatim.
 */
package com.prilatia.store.retail.android.cun.foundation.media;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.SystemMediaImageKind;

import java.util.List;

/**
 * 拼接图片URL的辅助方法
 */
public final class Assist {
    /**
     * 获取远程图片的URL(包含exclude参数)
     *
     * @param photoId     原始的PhotoId Uri
     * @param excludeKeys 不要展示的Key
     * @return 包装后的URL
     * @see #wrapRemotePhotoIdbyCustomkey(String, String)
     * @see #wrapRemotePhotoIdbyFileId(String, FileIdType, String)
     */
    public static String wrapRemotePhotoIdbyExcludeKeys(@NonNull String photoId, List<String> excludeKeys) {
        // Only remote ids are accepted; anything else fails with an IllegalArgumentException
        // naming both allowed schemes.
        if (!ExPhenixSchemeType.belongsToRemotePhotoId(photoId)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] must belong to scheme [%2$s] or [%3$s]",
                    photoId, ExPhenixSchemeType.HTTP.getScheme(), ExPhenixSchemeType.HTTPS.getScheme()));
        }

        // A null or empty list leaves photoId unchanged, so the original string is returned as is.
        if (excludeKeys != null && excludeKeys.size() != 0) {
            StringBuilder sb = new StringBuilder(photoId);
            if (sb.indexOf("?") == -1) {
                sb.append('?');
            } else {
                sb.append('&');
            }
            // Keys are joined with '-', and the extra trailing '-' is removed below; for keys a
            // and b on an id without '?', the result is photoId + "?exclude=a-b".
            sb.append(Constants.EXCLUDE).append('=');
            for (String key : excludeKeys) {
                sb.append(key).append("-");
            }
            sb.deleteCharAt(sb.length() - 1);
            photoId = sb.toString();
        }
        return photoId;
    }

    /**
     * 获取远程图片的URL(包含customkey的http/https协议)
     *
     * @param photoId   原始的photoId
     * @param customKey 定制的Key
     * @return 包装后的URL
     * @see #wrapRemotePhotoIdbyExcludeKeys(String, List)
     */
    public static String wrapRemotePhotoIdbyCustomkey(@NonNull String photoId, @NonNull String customKey) {
        // TextUtils.isEmpty treats both null and "" as empty, so an empty string also raises
        // NullPointerException here.
        if (TextUtils.isEmpty(photoId) || TextUtils.isEmpty(customKey)) {
            throw new NullPointerException("the parameter shouldn't be null!");
        }

        if (!ExPhenixSchemeType.belongsToRemotePhotoId(photoId)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] must belong to scheme [%2$s] or [%3$s]",
                    photoId, ExPhenixSchemeType.HTTP.getScheme(), ExPhenixSchemeType.HTTPS.getScheme()));
        }

        StringBuilder sb = new StringBuilder(photoId);
        if (sb.indexOf("?") == -1) {
            sb.append('?');
        } else {
            sb.append('&');
        }
        // For customKey k on an id that already has "?w=1", the result ends "?w=1&customkey=k".
        sb.append(Constants.CUSTOMKEY).append('=').append(customKey);
        return sb.toString();
    }

    /**
     * Places fileId under the same customkey parameter and adds a fileidtype parameter taken from
     * type.getId(), e.g. photoId + "?customkey=" + fileId + "&fileidtype=" + id. Only photoId and
     * fileId are checked for emptiness.
     */
    public static String wrapRemotePhotoIdbyFileId(@NonNull String photoId, @NonNull FileIdType type, @NonNull String fileId) {
        if (TextUtils.isEmpty(photoId) || TextUtils.isEmpty(fileId)) {
            throw new NullPointerException("the parameter shouldn't be null!");
        }

        if (!ExPhenixSchemeType.belongsToRemotePhotoId(photoId)) {
            throw new IllegalArgumentException(String.format("URI [%1$s] must belong to scheme [%2$s] or [%3$s]",
                    photoId, ExPhenixSchemeType.HTTP.getScheme(), ExPhenixSchemeType.HTTPS.getScheme()));
        }

        StringBuilder sb = new StringBuilder(photoId);
        if (sb.indexOf("?") == -1) {
            sb.append('?');
        } else {
            sb.append('&');
        }
        sb.append(Constants.CUSTOMKEY).append('=').append(fileId)
                .append('&')
                .append(Constants.FILEID_TYPE).append('=')
                .append(type.getId());
        return sb.toString();
    }

    /**
     * 获取媒体资源图片的URL（无压缩）
     *
     * @deprecated use {@link #wrapMediaPhotoId(SystemMediaImageKind, long, String)} instead
     */
    @Deprecated
    public static String wrapMediaPhotoid(@NonNull SystemMediaImageKind kind, long mediaId) {
        // Builds the id without compression settings; the work is done entirely by the kind.
        return kind.wrapToPhotoId(mediaId);
    }

    /**
     * 获取媒体资源图片的URL（有压缩设置）
     *
     * @param compression 压缩设置
     */
    public static String wrapMediaPhotoId(@NonNull SystemMediaImageKind kind, long mediaId, @NonNull String compression) {
        // Passes the compression string to the kind, which builds the resulting id.
        return kind.wrapToPhotoId(mediaId, compression);
    }
}
