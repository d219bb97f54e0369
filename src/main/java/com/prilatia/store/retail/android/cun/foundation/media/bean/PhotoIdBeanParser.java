/*
 * Keeps a static, ordered list of parser processors and turns a photo string into an IPhotoIdBean.
 * The string goes to the first processor whose isSupported accepts it. Processors must be
 * registered before parsing. If none matches, parsing throws IllegalArgumentException naming the
 * string.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor.IPhotoIdBeanParserProcessor;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor.PhotoIdBeanParserParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PhotoIdBeanParser {

    /**
     * Registration order decides which processor wins when more than one supports the same string.
     */
    public static final List<IPhotoIdBeanParserProcessor> PARSER_PROCESSORS = new ArrayList<>();

    public static IPhotoIdBean parseToPhotoIdBean(@NonNull String photoStr) {
        // Passes a null parameter, so the chosen processor receives null.
        return parseToPhotoIdBean(photoStr, null);
    }

    public static IPhotoIdBean parseToPhotoIdBean(@NonNull String photoStr, @Nullable PhotoIdBeanParserParameter parserParameter) {
        IPhotoIdBeanParserProcessor parserProcessor;
        Iterator<IPhotoIdBeanParserProcessor> it = PARSER_PROCESSORS.iterator();
        while (it.hasNext()) {
            parserProcessor = it.next();
            if (parserProcessor.isSupported(photoStr)) {
                return parserProcessor.parseToPhotoIdBean(photoStr, parserParameter);
            }
        }
        throw new IllegalArgumentException("Plz register corresponding photoIdBeanParserProcessor for " + photoStr);
    }

    public static void registerParserProcessor(IPhotoIdBeanParserProcessor processor) {
        // Null is ignored, and a processor already present by equals is not added twice, so
        // repeated registration keeps its first position.
        if (null != processor && !PARSER_PROCESSORS.contains(processor)) {
            PARSER_PROCESSORS.add(processor);
        }
    }

    public static void unregisterParserProcessor(IPhotoIdBeanParserProcessor processor) {
        if (null != processor && PARSER_PROCESSORS.contains(processor)) {
            PARSER_PROCESSORS.remove(processor);
        }
    }

}
