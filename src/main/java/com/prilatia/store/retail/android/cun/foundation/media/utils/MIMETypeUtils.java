package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 文件扩展名与 MIME 类型
 */
public final class MIMETypeUtils {

    /**
     * 无法识别的文件类型，交给系统选择打开方式
     */
    public static final String UNKNOWN_MIME_TYPE = "*/*";

    /**
     * Filled once in the static block and only read afterwards. Keys are lowercase and have no
     * dot, matching what correctFileExt produces.
     */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("csv", "text/csv");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
    }

    public MIMETypeUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    /**
     * 规范扩展名：去掉首尾空白和开头的点，转小写，例如 " .PDF" 变为 "pdf"
     */
    @Nullable
    public static String correctFileExt(@Nullable String fileExt) {
        if (fileExt == null) {
            return null;
        }
        String ext = fileExt.trim();
        // A loop rather than one substring, so several leading dots are all removed: "..pdf"
        // becomes "pdf".
        while (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        return ext.toLowerCase(Locale.US);
    }

    /**
     * @param fileExt 带点的扩展名，例如 ".pdf"
     * @return MIME 类型；扩展名为空时返回 ""，不认识的扩展名返回 {@link #UNKNOWN_MIME_TYPE}
     */
    @NonNull
    public static String getMIMETypeFromExt(@Nullable String fileExt) {
        String ext = correctFileExt(fileExt);
        if (TextUtils.isEmpty(ext)) {
            return "";
        }
        String mimeType = MIME_TYPES.get(ext);
        if (mimeType == null) {
            // Fallback for extensions missing from the table; MimeTypeMap returns null for ones it
            // does not know either.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return TextUtils.isEmpty(mimeType) ? UNKNOWN_MIME_TYPE : mimeType;
    }

    public static boolean checkImageMIMEType(@Nullable String mimeType) {
        // The prefix match is case-sensitive, so only types starting with lowercase image/ count.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean checkUnkownMIMEType(@Nullable String mimeType) {
        return TextUtils.isEmpty(mimeType) || UNKNOWN_MIME_TYPE.equals(mimeType);
    }
}
