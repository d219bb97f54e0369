/*
 * Registers component holder provider classes with a RecycleViewAdapter, keyed by the type read
 * from each class's SynchysisAnnotation. registerRecyclerViewProvider first calls
 * parseSynchysisType, and it rejects any class whose type comes back null or empty.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.uikit.dynamic.RecycleViewAdapter;
import com.prilatia.store.retail.android.cun.uikit.dynamic.provider.IComponentHolderProvider;

import java.lang.annotation.Annotation;

public final class SynchysisUtils {
    
    /**
     * Always throws, so the class is used only through its static methods.
     */
    public SynchysisUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    public static void registerRecyclerViewProvider(@NonNull RecycleViewAdapter recycleViewAdapter,
                                                    @NonNull Class<? extends IComponentHolderProvider> clazz) {
        String synchysisType = parseSynchysisType(clazz);
        // Both a missing annotation (null) and `synchysisType = ""` fail here with
        // IllegalArgumentException, before the adapter is touched.
        if (TextUtils.isEmpty(synchysisType)) {
            throw new IllegalArgumentException("plz set synchysisType annotation for " + clazz.getSimpleName() + " class");
        }

        recycleViewAdapter.registerLocalProvider(synchysisType, clazz);
    }

    @Nullable
    public static String parseSynchysisType(@NonNull Class<? extends IComponentHolderProvider> clazz) {

        // Any exception during the lookup is swallowed, and the method then returns null, the same
        // as when no annotation is present.
        try {
            // SynchysisAnnotation is not @Inherited, so a subclass of an annotated provider does
            // not see its parent's annotation and must declare its own.
            Annotation[] annotations = clazz.getAnnotations();
            if (annotations != null && annotations.length > 0) {
                for (Annotation annotation : annotations) {
                    if (annotation != null && annotation instanceof SynchysisAnnotation) {
                        // The annotation is not @Repeatable, so a class holds at most one, and the
                        // first match is the only one.
                        return ((SynchysisAnnotation) annotation).synchysisType();
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }
}
