/*
 * Builds and binds the holder for the older dynamic component, which lays out several absolutely
 * positioned items inside one FrameLayout. bindData clears old children through DynamicViewPool,
 * then decorateContainer sizes and pads the container and stores the inner area in contentRect.
 * Each usable item then updates its style against that rect, takes a pooled view for its type, is
 * decorated by the engine's handler and is placed by margins. Afterwards the container collapses
 * if every child is GONE.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.provider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.dynamic.ComponentEngine;
import com.prilatia.store.retail.android.cun.uikit.dynamic.DynamicUtil;
import com.prilatia.store.retail.android.cun.uikit.dynamic.DynamicViewPool;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.DynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.DynamicItemData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.BaseViewHolder;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.IComponentFeature;
import com.prilatia.store.retail.framework.utils.StringUtil;

public class DynamicComponentProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder<DynamicComponentData> getViewHolder(Context context, ViewGroup viewGroup) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return new DynamicComponentHolder(frameLayout);
    }

    public class DynamicComponentHolder extends BaseViewHolder<DynamicComponentData> {
        /**
         * Inner area that decorateContainer sets and bindData passes to each item style; one
         * instance is reused across binds.
         */
        public Rect contentRect;
        public FrameLayout content;

        public DynamicComponentHolder(FrameLayout frameLayout) {
            super(frameLayout);
            this.contentRect = new Rect();
            this.content = frameLayout;
            initView();
        }

        public void initView() {
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<DynamicComponentData> componentDataWrapper, IComponentFeature componentFeature) {
            DynamicComponentData data = componentDataWrapper.getData();
            this.content.setVisibility(View.VISIBLE);
            // Clearing happens at the start of each bind because the loop below only adds views.
            DynamicViewPool.getInstance().releaseAllChildren(this.content);
            decorateContainer(this.content.getContext(), componentDataWrapper);
            // With no items, the container keeps its new size and padding, stays visible and skips
            // hideIfNeed.
            if (data.items.isEmpty()) {
                this.content.requestLayout();
                return;
            }
            int index = 0;
            for (DynamicItemData dynamicItemData : data.items) {
                if (!(dynamicItemData.style == null || dynamicItemData.content == null)) {
                    // Must follow decorateContainer, since the item style is measured against the
                    // rect that call just filled.
                    dynamicItemData.style.update(this.contentRect);
                    View view = DynamicViewPool.getInstance().obtain(position, this.content.getContext(), dynamicItemData.type);
                    // Items without a style, content or a pooled view are skipped, and index
                    // advances only for added views, so the index passed to createTraceId stays
                    // consecutive: items A, B (no view) and C get indexes 0 and 1.
                    if (view != null) {
                        view.setTag(R.id.dynamic_component_view_position, Integer.valueOf(position));
                        String scene = componentDataWrapper.getScene();
                        int nextIndex = index + 1;
                        decorateUnit(view, dynamicItemData, scene, DynamicUtil.createTraceId(position, index), data.title);
                        // addView throws IllegalStateException for a child that already has a
                        // parent, so a pooled view is detached first.
                        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        this.content.addView(view);
                        index = nextIndex;
                    }
                }
            }
            hideIfNeed();
        }

        @Override
        public void unbindData() {
        }

        /**
         * Does nothing when there are no children, so an empty container stays visible. Two GONE
         * children hide it, while one GONE and one VISIBLE child do not.
         */
        public final void hideIfNeed() {
            if (this.content.getChildCount() != 0) {
                // Hide the container when every child is gone.
                boolean allGone = true;
                for (int i = 0; i < this.content.getChildCount(); i++) {
                    allGone &= this.content.getChildAt(i).getVisibility() == View.GONE;
                }
                if (allGone) {
                    this.content.setVisibility(View.GONE);
                    this.content.getLayoutParams().height = -2;
                    this.content.requestLayout();
                }
            }
        }

        /**
         * Example: width 1000, style.height 0.5 and padding values of 20 per side give a 1000x500
         * container and a 960x460 contentRect. A non-zero ext.fixedWidthValue or fixedHeightValue
         * replaces the width or the height.
         */
        public final void decorateContainer(Context context, ComponentDataWrapper componentDataWrapper) {
            DynamicComponentData dynamicComponentData = (DynamicComponentData) componentDataWrapper.getData();
            this.contentRect.setEmpty();
            int containerWidth = componentDataWrapper.getContainerWidth();
            if (dynamicComponentData.ext != null && dynamicComponentData.ext.fixedWidthValue != 0) {
                containerWidth = dynamicComponentData.ext.fixedWidthValue;
            }
            // Computed from the width actually used, so a fixed width also changes the ratio-based
            // height.
            int height = (int) (((float) containerWidth) * dynamicComponentData.style.height);
            if (!(dynamicComponentData.ext == null || dynamicComponentData.ext.fixedHeightValue == 0)) {
                height = dynamicComponentData.ext.fixedHeightValue;
            }
            // Padding strings are converted only when non-blank; a blank one leaves the matching
            // padding value field as it already is on the style.
            if (StringUtil.isNotBlank(dynamicComponentData.style.paddingLeft)) {
                dynamicComponentData.style.setPaddingLeftValue(dynamicComponentData.style.paddingLeft);
            }
            if (StringUtil.isNotBlank(dynamicComponentData.style.paddingTop)) {
                dynamicComponentData.style.setPaddingTopValue(dynamicComponentData.style.paddingTop);
            }
            if (StringUtil.isNotBlank(dynamicComponentData.style.paddingRight)) {
                dynamicComponentData.style.setPaddingRightValue(dynamicComponentData.style.paddingRight);
            }
            if (StringUtil.isNotBlank(dynamicComponentData.style.paddingBottom)) {
                dynamicComponentData.style.setPaddingBottomValue(dynamicComponentData.style.paddingBottom);
            }
            this.contentRect.set(0, 0, (containerWidth - dynamicComponentData.style.paddingLeftValue) - dynamicComponentData.style.paddingRightValue, (height - dynamicComponentData.style.paddingTopValue) - dynamicComponentData.style.paddingBottomValue);
            this.content.setPadding(dynamicComponentData.style.paddingLeftValue, dynamicComponentData.style.paddingTopValue, dynamicComponentData.style.paddingRightValue, dynamicComponentData.style.paddingBottomValue);
            if (this.content.getLayoutParams() == null) {
                this.content.setLayoutParams(new ViewGroup.LayoutParams(containerWidth, height));
            } else {
                this.content.getLayoutParams().width = containerWidth;
                this.content.getLayoutParams().height = height;
            }
            DynamicUtil.wrapSectionContent(this.content, dynamicComponentData);
        }

        /**
         * A missing handler, or one that throws, is tolerated, so the view is still sized and
         * placed from the item style.
         */
        public final void decorateUnit(View view, DynamicItemData dynamicItemData, String scene, int traceId, String title) {
            ComponentEngine.IDynamicItemHandler itemHandler = ComponentEngine.getItemHandler(dynamicItemData.type);
            if (itemHandler != null) {
                try {
                    itemHandler.decorate(view, dynamicItemData, scene, traceId, title);
                } catch (Exception e) {
                }
            }
            // Size and margins come from the item style after bindData ran update(contentRect) on
            // it; new params replace whatever the pooled view carried.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dynamicItemData.style.width(), dynamicItemData.style.height());
            layoutParams.leftMargin = dynamicItemData.style.left;
            layoutParams.topMargin = dynamicItemData.style.top;
            view.setLayoutParams(layoutParams);
        }
    }
}
