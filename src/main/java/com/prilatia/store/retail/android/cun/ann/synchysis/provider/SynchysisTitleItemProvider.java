/*
 * Supplies the header item for the "Synchysis_Title" type: a layout holding a title line and a
 * time line. bindData applies the root, title and time properties to their views, then chooses the
 * shown strings by priority. A non-blank name replaces the title. A business start–end range, when
 * both ends are non-blank, replaces the plain time.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisAnnotation;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisTitleModel;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.BaseViewHolder;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.IComponentFeature;
import com.prilatia.store.retail.android.cun.uikit.dynamic.provider.IComponentHolderProvider;
import com.prilatia.store.retail.framework.utils.StringUtil;

/**
 * Synchysis Title Item
 *
 */
@SynchysisAnnotation(synchysisType = "Synchysis_Title")
public class SynchysisTitleItemProvider implements IComponentHolderProvider {

    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false so the parent's layout params are used without adding the view.
        // The list framework attaches it later.
        View view = LayoutInflater.from(context).inflate(R.layout.cun_ann_item_synchysis_title, parent, false);
        return new SynchysisTitleItemHolder(view);
    }

    public static class SynchysisTitleItemHolder extends BaseViewHolder<SynchysisTitleModel> {

        public final View rootView;
        public final TextView titleTxtView;
        public final TextView timeTxtView;

        /**
         * The two TextViews are looked up once here and kept in final fields, so bindData does no
         * view lookups on rebind.
         */
        private SynchysisTitleItemHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.titleTxtView = (TextView) itemView.findViewById(R.id.synchysis_title);
            this.timeTxtView = (TextView) itemView.findViewById(R.id.synchysis_time);
        }

        @Override
        public void bindData(int index,
                             ComponentDataWrapper<SynchysisTitleModel> componentData,
                             IComponentFeature componentFeature) {
            SynchysisTitleModel model = componentData.getData();

            model.getRootViewProperty().applyView(rootView);
            model.getTitleViewProperty().applyView(titleTxtView);
            model.getTimeViewProperty().applyView(timeTxtView);

            // Both views are cleared first, then each setText below only runs for non-blank
            // values, so a recycled view never keeps the previous item's text.
            titleTxtView.setText("");
            timeTxtView.setText("");
            // Later setText calls override earlier ones. For example, with title "A" and name "B"
            // the title view shows "B". With only title "A" it shows "A".
            if(StringUtil.isNotBlank(model.getTitle())){
                titleTxtView.setText(model.getTitle());
            }

            if(StringUtil.isNotBlank(model.getName())){
                titleTxtView.setText(model.getName());
            }

            // The time line shows the plain time unless both business bounds are non-blank. It
            // then shows the label, start, "-" and end. If only one bound is set, the plain time
            // is kept.
            if(StringUtil.isNotBlank(model.getTime())){
                timeTxtView.setText(model.getTime());
            }

            if(StringUtil.isNotBlank(model.getBusiStartTime()) && StringUtil.isNotBlank(model.getBusiEndTime())){
                timeTxtView.setText("活动时间：" + model.getBusiStartTime() + "-" + model.getBusiEndTime());
            }
        }

        @Override
        public void unbindData() {

        }
    }
}
