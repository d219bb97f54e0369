/*
 * Turns local photo id strings (file, filen, files and media schemes) into photo id beans, and
 * rejects every other scheme with IllegalParserException. isSupported and parseToPhotoIdBean both
 * read the scheme through ExPhenixSchemeType.getPhotoIdScheme, so a string accepted by isSupported
 * reaches one of the four static builders below instead of throwing. Each builder records the
 * original string and the scheme and takes the optional photo size from the parameter. It sets the
 * photo id to the MD5Helper.md5 digest of a scheme-cropped path. The builders are public static,
 * so they can be called directly when the scheme is already known.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor;

import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.bean.UrlDecomposeBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.FilePhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.FilenPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.FilesPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.MediaPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.util.MD5Helper;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Base媒体标示符bean解析处理器
 */
public final class BaseMediaPhotoIdBeanParserProcessor implements IPhotoIdBeanParserProcessor {

    @Override
    public boolean isSupported(@NonNull String photoIdStr) {
        // A null scheme, from a string with no recognised scheme, gives false. HTTP and HTTPS ids
        // are also refused here, because they are accepted by the remote processor in this
        // package.
        ExPhenixSchemeType scheme = ExPhenixSchemeType.getPhotoIdScheme(photoIdStr);
        boolean flag = scheme != null;
        flag &= scheme != null && (scheme == ExPhenixSchemeType.FILE
                                   || scheme == ExPhenixSchemeType.FILEN
                                   || scheme == ExPhenixSchemeType.FILES
                                   || scheme == ExPhenixSchemeType.MEDIA);
        return flag;
    }

    @NonNull
    @Override
    public IPhotoIdBean parseToPhotoIdBean(@NonNull final String photoIdStr,
                                           @Nullable final PhotoIdBeanParserParameter parameter) throws IllegalParserException {
        // This repeats the lookup in isSupported, so skipping that check turns an unsupported
        // string into an unchecked IllegalParserException rather than a false result.
        ExPhenixSchemeType schemeType = ExPhenixSchemeType.getPhotoIdScheme(photoIdStr);
        if (schemeType == null) {
            throw new IllegalParserException("the photoId should have a corresponding ExPhenixSchemeType, and the illegal photoIdStr is " + photoIdStr);
        }
        switch (schemeType) {
            case FILE: {
                return parseToFilePhotoIdBean(photoIdStr, parameter);
            }
            case FILEN: {
                return parseToFilenPhotoIdBean(photoIdStr, parameter);
            }
            case FILES: {
                return parseToFilesPhotoIdBean(photoIdStr, parameter);
            }
            case MEDIA: {
                return parseToMediaPhotoIdBean(photoIdStr, parameter);
            }
            // Remote ids belong to the processor that accepts HTTP and HTTPS, so they fail here
            // with a message that names this processor.
            case HTTP:
            case HTTPS: {
                //如果是Http以及Https scheme的照片，则抛出异常
                throw new IllegalParserException("the photoIdBean parser in BaseMedia bundle shouldn't process http and https scheme photoIdStr, and the illegal photoIdStr is " + photoIdStr);
            }
            // Covers any scheme constant other than the six handled above.
            default: {
                throw new IllegalParserException(String.format(Locale.getDefault(), "unknown exception, don't support current ExPhenixSchemeType, and the phenixScheme is %s and the photoId is %s", schemeType.toString(), photoIdStr));
            }
        }
    }

    //region 解析FilePhotoIdBean
    @NonNull
    public static FilePhotoIdBean parseToFilePhotoIdBean(@NonNull final String photoIdStr, @Nullable final PhotoIdBeanParserParameter parameter) {
        FilePhotoIdBean.Builder builder = new FilePhotoIdBean.Builder();
        builder.setOriginPhotoId(photoIdStr).setPhotoIdScheme(ExPhenixSchemeType.FILE);
        // The photo id depends only on the cropped path, so two strings that crop to the same path
        // share one id.
        String photoFullPath = ExPhenixSchemeType.FILE.crop(photoIdStr);
        String photoId = MD5Helper.md5(photoFullPath);
        builder.setPhotoId(photoId).setPhotoFullPath(photoFullPath);
        //设置照片尺寸
        if (parameter != null && parameter.getPhotoSize() != null) {
            builder.setPhotoSize(parameter.getPhotoSize());
        }
        //解析照片拓展名
        int dotIndex = photoIdStr.lastIndexOf('.');
        // The extension keeps its dot and is taken from the last '.' anywhere in the whole id
        // string. For example, an id ending in "/b.jpg" gives ".jpg". With no dot, or a dot only
        // at index 0, no extension is set.
        if (dotIndex > 0) {
            String ext = photoIdStr.substring(dotIndex);
            builder.setPhotoExt(ext);
        }
        return builder.build();
    }
    //endregion

    //region 解析FilenPhotoIdBean
    @NonNull
    public static FilenPhotoIdBean parseToFilenPhotoIdBean(@NonNull final String photoIdStr, @Nullable final PhotoIdBeanParserParameter parameter) {
        FilenPhotoIdBean.Builder builder = new FilenPhotoIdBean.Builder();
        builder.setOriginPhotoId(photoIdStr).setPhotoIdScheme(ExPhenixSchemeType.FILEN);
        // Unlike the FILE builder, this one stores neither the full path nor an extension. It sets
        // only the origin, the scheme, the MD5 id and the optional size.
        String photoFullPath = ExPhenixSchemeType.FILEN.crop(photoIdStr);
        String photoId = MD5Helper.md5(photoFullPath);
        builder.setPhotoId(photoId);
        //设置照片尺寸
        if (parameter != null && parameter.getPhotoSize() != null) {
            builder.setPhotoSize(parameter.getPhotoSize());
        }
        return builder.build();

    }
    //endregion

    //region 解析FilesPhotoIdBean
    @NonNull
    public static FilesPhotoIdBean parseToFilesPhotoIdBean(@NonNull final String photoIdStr, @Nullable final PhotoIdBeanParserParameter parameter) {
        FilesPhotoIdBean.Builder builder = new FilesPhotoIdBean.Builder();
        builder.setOriginPhotoId(photoIdStr).setPhotoIdScheme(ExPhenixSchemeType.FILES);
        // Sets the same fields as the FILEN builder, and uses the cropped path only to derive the
        // MD5 photo id.
        String photoFullPath = ExPhenixSchemeType.FILES.crop(photoIdStr);
        String photoId = MD5Helper.md5(photoFullPath);
        builder.setPhotoId(photoId);
        //设置照片尺寸
        if (parameter != null && parameter.getPhotoSize() != null) {
            builder.setPhotoSize(parameter.getPhotoSize());
        }
        return builder.build();

    }
    //endregion

    //region 解析MediaPhotoIdBean
    @NonNull
    public static MediaPhotoIdBean parseToMediaPhotoIdBean(@NonNull final String photoIdStr, @Nullable final PhotoIdBeanParserParameter parameter) throws IllegalParserException {
        MediaPhotoIdBean.Builder builder = new MediaPhotoIdBean.Builder();
        builder.setOriginPhotoId(photoIdStr).setPhotoIdScheme(ExPhenixSchemeType.MEDIA);
        //设置照片尺寸
        if (parameter != null && parameter.getPhotoSize() != null) {
            builder.setPhotoSize(parameter.getPhotoSize());
        }

        // kind is read before the kind and path keys are removed, because it is still needed after
        // the remaining URL is rebuilt without them.
        UrlDecomposeBean decomposeBean = new UrlDecomposeBean(photoIdStr);
        String kind = decomposeBean.obtainValueByKey("kind");
        decomposeBean.obtainValueByKey("path");

        List<String> toBeExcludeKeys = new LinkedList<>();
        toBeExcludeKeys.add("kind");
        toBeExcludeKeys.add("path");
        decomposeBean.excludeKeys(toBeExcludeKeys);

        // After kind and path are gone and the MEDIA scheme is cropped, the remainder must be a
        // plain decimal number for Long.parseLong below. That same string is both the MD5 input
        // and the MediaStore image id.
        String photoFullPath = decomposeBean.toString();
        photoFullPath = ExPhenixSchemeType.MEDIA.crop(photoFullPath);
        String photoId = MD5Helper.md5(photoFullPath);
        builder.setPhotoId(photoId);

        // 设置SystemMediaID
        try {
            // A non-numeric remainder prints its stack trace and is then reported as
            // IllegalParserException instead of NumberFormatException.
            long imageId = Long.parseLong(photoFullPath);
            builder.setSystemMediaImageId(imageId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new IllegalParserException(String.format(Locale.getDefault(), "the PhotoID [%1$s] isn't a legal MediaPhotoId!", photoIdStr));
        }
        // 设置SystemMediaKind
        if ("mini".equals(kind)) {
            builder.setSystemMediaImageKind(MediaStore.Images.Thumbnails.MINI_KIND);
        } else if ("mirco".equals(kind)) {    // 谁写的这代码拼错了？
            builder.setSystemMediaImageKind(MediaStore.Images.Thumbnails.MICRO_KIND);
        } else if ("full".equals(kind)) {
            builder.setSystemMediaImageKind(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        } else {
            // Any other kind, including a missing one (equals on null is false), throws only in
            // debug mode. Release builds fall back to MINI_KIND.
            if (AppUtils.isDebugMode()) {
                throw new IllegalParserException(String.format(Locale.getDefault(), "the PhotoID [%1$s] isn't a legal MediaPhotoId!", photoIdStr));
            } else {
                builder.setSystemMediaImageKind(MediaStore.Images.Thumbnails.MINI_KIND);
            }
        }
        return builder.build();
    }
    //endregion
}
