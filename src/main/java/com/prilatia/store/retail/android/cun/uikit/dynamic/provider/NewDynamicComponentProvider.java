/*
 * Builds and binds the holder for the newer dynamic component, which renders a single template
 * view per component. bindData sizes and pads the container from the data's styles. It then either
 * reuses the first child, when that child's tag equals the bound data, or releases the children to
 * NewDynamicViewPool and obtains a fresh view for template.type. In both cases the engine's
 * handler for that template type then decorates the view with the data and scene.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.dynamic.ComponentEngine;
import com.prilatia.store.retail.android.cun.uikit.dynamic.DynamicUtil;
import com.prilatia.store.retail.android.cun.uikit.dynamic.NewDynamicViewPool;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.NewDynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.BaseViewHolder;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.IComponentFeature;
import com.prilatia.store.retail.android.cun.uikit.dynamic.util.ScreenTool;
import com.prilatia.store.retail.framework.service.Logger;

public class NewDynamicComponentProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder<NewDynamicComponentData> getViewHolder(Context context, ViewGroup viewGroup) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return new NewDynamicComponentHolder(frameLayout);
    }


    public class NewDynamicComponentHolder extends BaseViewHolder<NewDynamicComponentData> {
        public FrameLayout content;

        public NewDynamicComponentHolder(FrameLayout frameLayout) {
            super(frameLayout);
            this.content = frameLayout;
            initView();
        }

        public void initView() {
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<NewDynamicComponentData> componentDataWrapper, IComponentFeature componentFeature) {
            NewDynamicComponentData data = componentDataWrapper.getData();
            String scene = componentDataWrapper.getScene();
            View view;
            this.content.setVisibility(View.VISIBLE);
            decorateContainer(this.content.getContext(), componentDataWrapper);
            // Reuse the existing child when it is already tagged with the same data.
            if (this.content.getChildCount() <= 0 || this.content.getChildAt(0) == null || !componentDataWrapper.getData().equals(this.content.getChildAt(0).getTag())) {
                NewDynamicViewPool.getInstance().releaseAllChildren(this.content);
                view = NewDynamicViewPool.getInstance().obtain(position, this.content.getContext(), data.template.type);
                // If the pool has no view for the type, the bind stops here: the container stays
                // visible and padded but empty, and bindItemView is not called.
                if (view == null) {
                    return;
                }
                // The plain tag holds the data for the reuse check in later binds. The position
                // goes under a separate key, so the two tags do not overwrite each other.
                view.setTag(componentDataWrapper.getData());
                view.setTag(R.id.dynamic_component_view_position, Integer.valueOf(position));
                // addView throws IllegalStateException for a child that still has a parent, so a
                // pooled view is detached first.
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                this.content.addView(view);
            } else {
                Logger.d("NewDynamicComponentProvider", "bindData hasItemView");
                // On reuse only the position tag is refreshed, since the data tag already equals
                // the new data; decoration still runs below.
                view = this.content.getChildAt(0);
                view.setTag(R.id.dynamic_component_view_position, Integer.valueOf(position));
            }
            bindItemView(view, data, scene);
        }

        @Override
        public void unbindData() {
        }

        /**
         * Hides the container only when it has children and all of them are GONE; with no children
         * nothing changes.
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
         * Example: a styles.height that converts to 0 becomes -2, so the container wraps its
         * content, while any other value is used as an exact pixel height. The width is taken from
         * the existing layout params, or is MATCH_PARENT when there are none.
         */
        public final void decorateContainer(Context context, ComponentDataWrapper componentDataWrapper) {
            NewDynamicComponentData newDynamicComponentData = (NewDynamicComponentData) componentDataWrapper.getData();
            int height = ScreenTool.getPx(context, newDynamicComponentData.styles.height, 0);
            int paddingLeft = ScreenTool.getPx(context, newDynamicComponentData.styles.paddingLeft, 0);
            int paddingRight = ScreenTool.getPx(context, newDynamicComponentData.styles.paddingRight, 0);
            int paddingTop = ScreenTool.getPx(context, newDynamicComponentData.styles.paddingTop, 0);
            int paddingBottom = ScreenTool.getPx(context, newDynamicComponentData.styles.paddingBottom, 0);
            ViewGroup.LayoutParams layoutParams = this.content.getLayoutParams();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The params are set back on the view
            // even when reused, so the new height takes effect.
            ViewGroup.LayoutParams containerParams = layoutParams == null ? new FrameLayout.LayoutParams(-1, -2) : layoutParams;
            this.content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            if (height == 0) {
                height = -2;
            }
            containerParams.height = height;
            this.content.setLayoutParams(containerParams);
            DynamicUtil.wrapNewSectionContent(this.content, newDynamicComponentData);
        }

        /**
         * Asks the engine's handler for the template type to build a view directly, without going
         * through the pool.
         */
        public final View createItemView(Context context, NewDynamicComponentData newDynamicComponentData) {
            return ComponentEngine.getNewItemHandler(newDynamicComponentData.template.type).createView(context);
        }

        /**
         * A type with no handler leaves the view undecorated, and exceptions thrown while
         * decorating are swallowed, so binding never fails here.
         */
        public final void bindItemView(View view, NewDynamicComponentData newDynamicComponentData, String scene) {
            ComponentEngine.INewDynamicItemHandler newItemHandler = ComponentEngine.getNewItemHandler(newDynamicComponentData.template.type);
            if (newItemHandler != null) {
                try {
                    newItemHandler.decorate(view, newDynamicComponentData, scene);
                } catch (Exception e) {
                }
            }
        }
    }
}
