/*
 * Draws a thin horizontal divider: a full-width ImageView 0.6 dp tall whose image is a solid
 * ColorDrawable in the model's separator color, set after the model's root view settings are
 * applied.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.provider;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisAnnotation;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisSeparatorModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.property.ViewProperty;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.BaseViewHolder;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.IComponentFeature;
import com.prilatia.store.retail.android.cun.uikit.dynamic.provider.IComponentHolderProvider;
import com.prilatia.store.retail.framework.utils.ResourceUtils;

/**
 * Synchysis分割线组件
 */

@SynchysisAnnotation(synchysisType = "Synchysis_Separator")
public class SynchysisSeparatorItemProvider implements IComponentHolderProvider {

    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup viewGroup) {
        ImageView imageView = new ImageView(context);
        // applyView replaces these params' width and height with the property's values whenever
        // any of its six layout values differ, so the 0.6 dp height holds only if the property
        // agrees.
        imageView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ResourceUtils.dipToPx(context, 0.6f)));
        return new SynchysisSeparatorItemHolder(imageView);
    }

    public static class SynchysisSeparatorItemHolder extends BaseViewHolder<SynchysisSeparatorModel> {
        public final ImageView separatorView;

        private SynchysisSeparatorItemHolder(ImageView itemView) {
            super(itemView);
            this.separatorView = itemView;
        }

        @Override
        public void bindData(int pos, ComponentDataWrapper<SynchysisSeparatorModel> feature, IComponentFeature component) {
            SynchysisSeparatorModel model = feature.getData();
            ViewProperty property = model.getRootViewProperty();
            // Property settings are written on every bind, so a recycled divider takes the new
            // model's padding, visibility and background.
            property.applyView(separatorView);
            // Set after applyView, so the color drawable is the image drawn over whatever
            // background the property applied.
            separatorView.setImageDrawable(new ColorDrawable(model.getSeparatorColor()));
        }

        @Override
        public void unbindData() {
        }
    }
}
