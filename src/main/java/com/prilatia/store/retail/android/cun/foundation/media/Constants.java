/*
 * Shared constants for the media module: directory and module names, URL query keys used by
 * Assist, activity request codes and photo size and compression defaults. The class cannot be
 * instantiated.
 */
package com.prilatia.store.retail.android.cun.foundation.media;

import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;

/**
 * 提供一些常量
 */
public final class Constants {

    /**
     * 模块名，用于创建/获取私有目录时使用
     */
    public static final String MODULE_PHOTO_ENCRYPT = "InternalPhoto";
    /**
     * Module name used when creating or reading the unencrypted photo directory, paired with
     * MODULE_PHOTO_ENCRYPT above.
     */
    public static final String MODULE_PHOTO_NONENCRYPT = "ExternalPhoto";
    public static final String MODULE_PREVIEWFILE_EF = "PreviewFile";

    public static final String TEMP_BIZNAME = "Temp";           // 临时目录

    public static final String ALIBABA = "Alibaba";             // 阿里
    public static final String DCIM = "Pictures";                 // 图片目录
    public static final String MEDIA = "Media";                 // 相机Media目录
    public static final String FILE_NOMEDIA = ".nomedia";       // 隐藏文件夹

    /**
     * Query keys appended by Assist to remote photo URLs.
     */
    public static final String EXCLUDE = "exclude";
    public static final String CUSTOMKEY = "customkey";
    public static final String FILEID_TYPE = "fileidtype";

    public static final String CUSTOMKEY_SPLIT = "-";

    public static final String MEDIA_IMAGE_TYPE = "kind";
    public static final String MEDIA_IMAGE_PATH = "path";
    public static final String MEDIA_IMAGE_MINI = "mini";
    public static final String MEDIA_IMAGE_MIRCO = "mirco";
    public static final String MEDIA_IMAGE_FULL = "full";

    /**
     * Distinct request codes so that results from taking a photo and from picking one can be told
     * apart.
     */
    public static final int REQUEST_CODE_TAKEPHOTO = 1000;
    public static final int REQUEST_CODE_SELECTPHOTO = 1001;

    /**
     * 默认允许选择的最大的照片大小
     */
    public static final long MAX_PHOTO_FILE_SIZE = 1024 * 1024;
    /**
     * 默认使用的进行照片压缩处理的目标大小
     */
    public static final PhotoSize DEFAULT_MAX_PHOTO_SIZE = new PhotoSize(2000, 2000);
    /**
     * 默认的压缩质量
     */
    public static final int DEFAULT_COMPRESS_QUALITY_4_MAX_PHOTO_FILE = 80;

    /**
     * 静态常量类，阻止实例化
     *
     * @throws IllegalStateException 总是抛出
     * @see IllegalStateException
     */
    public Constants() throws IllegalStateException {
        // Any attempt to construct the class fails, including the public constructor used through
        // reflection.
        throw new IllegalStateException("shouldn't init instance!");
    }
}
