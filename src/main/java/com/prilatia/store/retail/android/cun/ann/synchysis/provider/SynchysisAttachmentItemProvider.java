/*
 * Renders a list of attachments as tappable links in one TextView and opens each one through the
 * platform file media service. bindData builds an HTML list from the attachments, parses it, and
 * replaces each parsed URL span with an AttachmentClickSpan for the attachment at the same
 * position. A click either previews the attachment's URL directly or first resolves its identifier
 * to a link and then previews it. The holder itself receives progress, failure and close
 * callbacks, shows a horizontal progress dialog, and cancels the pending transfer when the user
 * dismisses that dialog.
 */
package com.prilatia.store.retail.android.cun.ann.synchysis.provider;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.ann.model.ann.Attachment;
import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisAnnotation;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisAttachmentModel;
import com.prilatia.store.retail.android.cun.foundation.media.CommonMediaService;
import com.prilatia.store.retail.android.cun.foundation.media.FileMediaService;
import com.prilatia.store.retail.android.cun.foundation.media.callback.PreviewFileResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.wrapper.CancelableWrapper;
import com.prilatia.store.retail.android.cun.uikit.CunProgressDialog;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.BaseViewHolder;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.IComponentFeature;
import com.prilatia.store.retail.android.cun.uikit.dynamic.provider.IComponentHolderProvider;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.util.List;

/**
 * Synchysis附件组件
 */
@SynchysisAnnotation(synchysisType = "Synchysis_Attachment")
public class SynchysisAttachmentItemProvider implements IComponentHolderProvider {
    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup viewGroup) {
        // A bare TextView with margin-aware params, so ViewProperty.applyView can later write
        // width, height and margins onto it.
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SynchysisAttachmentItemHolder(context, textView);
    }

    public static class SynchysisAttachmentItemHolder extends BaseViewHolder<SynchysisAttachmentModel> implements PreviewFileResultCallback, DialogInterface.OnCancelListener {
        @NonNull
        public final Context context;
        public final Resources resources;
        public final TextView textView;
        /**
         * Replaced on each bind; click spans read it later when drawing their link color.
         */
        public SynchysisAttachmentModel attachmentModel;
        public FileMediaService fileMediaService;
        /**
         * Handle for the transfer tied to the open progress dialog; it is cleared when the dialog
         * closes, on failure, or after cancelling.
         */
        public CancelableWrapper cancelableWrapper;
        public ProgressDialog progressDialog;

        private SynchysisAttachmentItemHolder(@NonNull Context context, @NonNull TextView itemView) {
            super(itemView);
            this.context = context;
            this.resources = context.getResources();
            this.textView = itemView;
        }

        @Override
        public void bindData(int pos, ComponentDataWrapper<SynchysisAttachmentModel> feature, IComponentFeature component) {
            attachmentModel = feature.getData();
            List<Attachment> attachmentList = attachmentModel.getAttachmentList();
            // A null or empty list hides the view entirely. Nothing else is updated, so the old
            // text remains but is not shown.
            if (attachmentList == null || attachmentList.size() == 0) {
                this.textView.setVisibility(View.GONE);
            } else {
                this.textView.setVisibility(View.VISIBLE);
                // LinkMovementMethod is what delivers taps to the ClickableSpans set below; the
                // auto-link mask also turns plain URLs or addresses in the text into links.
                this.textView.setAutoLinkMask(Linkify.ALL);
                this.textView.setMovementMethod(LinkMovementMethod.getInstance());
                // Styling from the model is reapplied on every bind, before the new text is set.
                this.attachmentModel.getTextProperty().applyView(this.textView);
                StringBuilder stringBuilder = new StringBuilder("<html>附件：");
                for (Attachment attach : attachmentList) {
                    stringBuilder.append("<br/><br/>");
                    // Url and name are HTML-escaped before going into the formatter, so characters
                    // such as < or & in a file name stay as text instead of becoming markup.
                    stringBuilder.append(resources.getString(R.string.cun_ann_synchysis_attachment_clickable_formatter, htmlText(attach.getUrl()), htmlText(attach.getName())));
                }
                stringBuilder.append("</html>");
                Spanned spanned = Html.fromHtml(stringBuilder.toString());
                if (spanned instanceof SpannableStringBuilder) {
                    SpannableStringBuilder styleable = (SpannableStringBuilder) spanned;
                    URLSpan[] span = styleable.getSpans(0, styleable.length(), URLSpan.class);
                    int len = span == null ? 0 : span.length;
                    // Pairs the i-th parsed URL span with the i-th attachment, so the formatter
                    // must yield exactly one link per attachment, in list order. The new span
                    // covers the same range; for example, two attachments give spans 0 and 1
                    // mapped to entries 0 and 1.
                    for (int i = 0; i < len; i++) {
                        AttachmentClickSpan stylableClickListener = new AttachmentClickSpan(attachmentList.get(i));
                        styleable.setSpan(stylableClickListener, styleable.getSpanStart(span[i]),
                                styleable.getSpanEnd(span[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    textView.setText(styleable);
                }
            }
        }

        @Override
        public void unbindData() {
        }

        /**
         * Null passes through unchanged; anything else is HTML-escaped.
         */
        private static String htmlText(String text) {
            return text == null ? null : TextUtils.htmlEncode(text);
        }

        @Override
        public void onCreateProgressDialog(@NonNull CancelableWrapper cancelable) {
            try {
                // Closing first clears any older dialog and its cancelable. The new cancelable is
                // stored afterwards, because the close call would otherwise null it.
                onCloseProgressDialog();
                cancelableWrapper = cancelable;
                progressDialog = new ProgressDialog(context);
                // A back press or a touch outside cancels the dialog, which reaches onCancel and
                // cancels the transfer.
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(SynchysisAttachmentItemHolder.this);
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.e("SynchysisAttachmentItemProvider", ex.getMessage());
            }
        }

        @Override
        public void onUpdateProgress4ProgressDialog(long downloadedSize, long fileSize) {
            // A zero file size is skipped to avoid dividing by zero. For example, 512 of 2048
            // bytes gives 0.25 × 100 = 25 on a 0–100 bar.
            if (fileSize != 0 && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress((int) ((downloadedSize / (float) fileSize) * 100));
            }
        }

        @Override
        public void onCloseProgressDialog() {
            cancelableWrapper = null;
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    this.progressDialog.dismiss();
                } catch (Exception ex) {
                    Logger.log(ex);
                } finally {
                    // Cleared even if dismiss throws, so the next create does not act on a dead
                    // dialog.
                    this.progressDialog = null;
                }
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            cancelableWrapper = null;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Runs only while a transfer is tracked; it cancels the transfer once and forgets it,
            // so a second cancel does nothing.
            if (cancelableWrapper != null) {
                cancelableWrapper.cancel();
                cancelableWrapper = null;
            }
        }

        public class AttachmentClickSpan extends ClickableSpan {
            @NonNull
            public final Attachment attachment;

            private AttachmentClickSpan(@NonNull Attachment attachment) {
                this.attachment = attachment;
            }

            @Override
            public void onClick(View widget) {
                // The service is looked up on the first click and reused by later clicks on this
                // holder.
                if (fileMediaService == null) {
                    fileMediaService = BundlePlatform.getService(FileMediaService.class);
                }

                // 如果传的是identifier，需要去拿真实url
                if (StringUtil.isNotBlank(attachment.getIdentifier())) {
                    // A spinner covers the link lookup and is dismissed on both success and
                    // failure before anything else happens.
                    final CunProgressDialog progressDialog = new CunProgressDialog(widget.getContext());
                    progressDialog.show();
                    CommonMediaService commonMediaService = BundlePlatform.getService(CommonMediaService.class);
                    commonMediaService.generateOssFileLink(attachment.getIdentifier(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String url) {
                            progressDialog.dismiss();
                            // The preview uses the freshly resolved URL; progress and failure
                            // callbacks go to the holder.
                            fileMediaService.previewFile(context, url, attachment.getName(), attachment.getIdentifier(),
                                    FileIdType.OSS, 0, SynchysisAttachmentItemHolder.this);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            progressDialog.dismiss();
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Without an identifier, the attachment's own URL is previewed directly, with
                    // the same callbacks.
                    fileMediaService.previewFile(context, attachment.getUrl(), attachment.getName(), attachment.getIdentifier(),
                            FileIdType.OSS, 0, SynchysisAttachmentItemHolder.this);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link color comes from the currently bound model; before any bind the paint
                // keeps its default color. The underline is always drawn.
                if (attachmentModel != null) {
                    ds.setColor(attachmentModel.getLinkColor());
                }
                ds.setUnderlineText(true);
            }
        }
    }
}
