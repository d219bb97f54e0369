/*
 * Shows one image in a DynamicHeightImageView, loading the model's photo as a bitmap through
 * Glide. bindData applies the model's image settings, then Glide's target callbacks route into the
 * holder. Load start shows the placeholder, failure shows the error drawable, and a loaded bitmap
 * optionally resets the view's height-to-width ratio before it is displayed. Tapping the image
 * posts a click message carrying the model's key.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.prilatia.store.retail.android.cun.ann.event.SynchysisImageClickMessage;
import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisAnnotation;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisImageModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.ImageViewProperty;
import com.prilatia.store.retail.android.cun.foundation.media.listener.LoadPhotoDisplayListener;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.BaseViewHolder;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.IComponentFeature;
import com.prilatia.store.retail.android.cun.uikit.dynamic.provider.IComponentHolderProvider;
import com.prilatia.store.retail.android.cun.uikit.dynamicheight.DynamicHeightImageView;
import com.prilatia.store.retail.framework.BundlePlatform;

/**
 * Synchysis图片组件
 */
@SynchysisAnnotation(synchysisType = "Synchysis_Image")
public class SynchysisImageItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup viewGroup) {
        // Margin-aware params let ImageViewProperty.applyView set size and margins, and
        // DynamicHeightImageView is the type ImageViewProperty expects.
        DynamicHeightImageView imageView = new DynamicHeightImageView(context);
        imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SynchysisImageItemHolder(imageView);
    }

    public static class SynchysisImageItemHolder extends BaseViewHolder<SynchysisImageModel> implements LoadPhotoDisplayListener,
            View.OnClickListener {
        public final DynamicHeightImageView imageView;
        /**
         * Replaced on each bind; the load callbacks and the click handler read it, so they act on
         * the latest bound model.
         */
        public SynchysisImageModel imageModel;

        private SynchysisImageItemHolder(DynamicHeightImageView itemView) {
            super(itemView);
            this.imageView = itemView;
            // The listener is set once here and reads whichever model is bound at tap time.
            this.imageView.setOnClickListener(this);
        }

        @Override
        public void bindData(int pos, ComponentDataWrapper<SynchysisImageModel> feature, IComponentFeature component) {
            imageModel = feature.getData();
            ImageViewProperty property = imageModel.getImageProperty();
            // Applied before loading so the property's ratio and scale type are already set when
            // the placeholder or bitmap arrives.
            property.applyView(imageView);
            // Loading goes through Glide into a target that forwards to the listener callbacks
            // below.
            Glide.with(imageView).asBitmap().load(imageModel.getPhotoId()).into(new BitmapImageViewTarget(imageView) {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    // view is the target's ImageView, the same view this holder owns.
                    onLoadPlaceholder(view);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    onLoadFail(view);
                }

                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    // A non-null bitmap bypasses the default setter and goes to the holder's
                    // ImageView overload, which is chosen because view is typed ImageView. Null
                    // falls back to Glide's own handling.
                    if (resource != null) {
                        onLoadBitmap(resource, view);
                    } else {
                        super.setResource(resource);
                    }
                }
            });
        }

        @Override
        public void unbindData() {
        }

        @Override
        public void onLoadPlaceholder(@NonNull View target) {
            // Placeholder and error both go through setDrawable, so a model may supply either a
            // drawable or a resource id.
            setDrawable(target, imageModel.getPlaceholderDrawableResId(), imageModel.getPlaceholderDrawable());
        }

        @Override
        public void onLoadFail(@NonNull View target) {
            setDrawable(target, imageModel.getErrorDrawableResId(), imageModel.getErrorDrawable());
        }

        @Override
        public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull View target) {
        }

        @Override
        public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull ImageView imageView) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            // The ratio is height over width, e.g. an 800 × 400 bitmap gives 0.5; it replaces the
            // ratio the property set in bindData.
            if (imageModel.isDynamicHeightWidthRatio()) {
                this.imageView.setHeightWidthRatio(height / width);
            }
            imageView.setImageBitmap(bitmap);
        }

        @SuppressLint("ResourceType")
        public static void setDrawable(@NonNull View target, @DrawableRes int resId, @Nullable Drawable drawable) {
            if (target instanceof ImageView) {
                ImageView iv = (ImageView) target;
                if (drawable != null) {
                    iv.setImageDrawable(drawable);
                } else if (resId > 0) {
                    iv.setImageResource(resId);
                }
            } else {
                if (drawable != null) {
                    target.setBackground(drawable);
                } else if (resId > 0) {
                    target.setBackgroundResource(resId);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // An empty or null key means no message is posted.
            if (!TextUtils.isEmpty(imageModel.getKey())) {
                BundlePlatform.postMessage(new SynchysisImageClickMessage(imageModel.getKey()));
            }
        }
    }
}
