/*
 * Supplies the list item that shows a plain-text block, registered under the "Synchysis_Text"
 * type. getViewHolder builds the view in code, and the holder's bindData applies the model's text
 * properties, sets the text, and can turn web URLs and phone numbers into tappable links. A tap on
 * a link with a non-empty URL is posted as a platform message instead of being opened here.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.provider;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilatia.store.retail.android.cun.ann.event.SynchysisTextUrlClickMessage;
import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisAnnotation;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisTextModel;
import com.prilatia.store.retail.android.cun.ann.widget.BetterLinkMovementMethod;
import com.prilatia.store.retail.android.cun.ann.widget.SelectableTextView;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.BaseViewHolder;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.IComponentFeature;
import com.prilatia.store.retail.android.cun.uikit.dynamic.provider.IComponentHolderProvider;
import com.prilatia.store.retail.framework.BundlePlatform;

/**
 * Synchysis Text Item
 *
 */
@SynchysisAnnotation(synchysisType = "Synchysis_Text")
public class SynchysisTextItemProvider implements IComponentHolderProvider {

    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        SelectableTextView textView = new SelectableTextView(context);
        // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT. The text fills the
        // parent's width and grows in height to fit its lines.
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return new SynchysisTextItemHolder(textView);
    }

    /**
     * Receives its own link taps as the OnLinkClickListener, so the holder handles clicks as well
     * as binding.
     */
    public static class SynchysisTextItemHolder extends BaseViewHolder<SynchysisTextModel>
            implements BetterLinkMovementMethod.OnLinkClickListener {

        public final TextView textView;

        private SynchysisTextItemHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }

        @Override
        public void bindData(int position,
                             ComponentDataWrapper<SynchysisTextModel> componentData,
                             IComponentFeature componentFeature) {
            SynchysisTextModel model = componentData.getData();
            // The view properties are applied before the text is set, so styling from the model is
            // already in place when the text is laid out.
            model.getTextProperty().applyView(textView);
            this.textView.setText(model.getText());
            if (model.getTextProperty().isAutoLink()) {
                // Linkify runs after setText because it scans the text already in the view. Both
                // URLs and phone numbers are matched, and this holder receives the clicks.
                BetterLinkMovementMethod.linkify(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS, textView)
                        .setOnLinkClickListener(this);
            }
        }

        @Override
        public boolean onClick(TextView tv, String url, BetterLinkMovementMethod.LinkType linkType) {
            if (!TextUtils.isEmpty(url)) {
                BundlePlatform.postMessage(new SynchysisTextUrlClickMessage(url, linkType));
            }
            return true;
        }

        @Override
        public void unbindData() {

        }
    }
}
