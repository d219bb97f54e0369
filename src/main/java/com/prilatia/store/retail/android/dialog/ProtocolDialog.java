/*
 * Shows the first-launch consent text with accept and reject buttons, and their actions come from
 * the Builder. onCreateView turns CONTENT into a SpannableString, and link attaches one
 * ClickableSpan to each bracketed document title. Each span opens a web page at an address read
 * from preferences, falling back to a fixed default. Both buttons dismiss the dialog before
 * calling their listener. The dialog cannot be cancelled, and a copy restored from saved state
 * closes itself because its listeners are not saved.
 */
package com.prilatia.store.retail.android.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.service.YPreference;
import com.prilatia.store.retail.framework.utils.AppUtils;

/**
 * 首次启动的服务协议与隐私政策弹窗：同意后才进入应用
 */
public class ProtocolDialog extends DialogFragment {

    private static final String PRIVACY = "《隐私政策》";
    private static final String AGREEMENT = "《软件许可使用协议》";
    /**
     * AGREEMENT and PRIVACY each occur once in this text, and link finds them with indexOf; if
     * either were missing, indexOf would give -1 and setSpan would fail, so both titles must stay
     * in the text.
     */
    private static final String CONTENT = "欢迎使用门店通！我们依据相关法律制定了" + AGREEMENT + "和" + PRIVACY
            + "，请您在点击同意之前仔细阅读并充分理解相关条款。我们会严格按照政策内容使用和保护您的个人信息。"
            + "点击“同意”即表示您已阅读并同意上述协议。";

    private View.OnClickListener mAcceptListener;
    private View.OnClickListener mRejectListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonDialog);
        // only the two buttons leave this dialog
        setCancelable(false);
        if (savedInstanceState != null) {
            // the buttons' actions are not kept across a recreation, and the activity shows a new
            // dialog, so the restored copy closes
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_protocol, container, false);
        TextView tvContent = view.findViewById(R.id.tvProtocolContent);
        // The spans are attached to this copy before setText, so the TextView receives the text
        // with both links already in place.
        SpannableString content = new SpannableString(CONTENT);
        link(content, AGREEMENT, "config_soft_agreement_url", "https://terms.store.example/legal/product_protocol.html");
        link(content, PRIVACY, "config_privacy_agreement_url", "https://terms.store.example/legal/privacy_policy.html");
        tvContent.setText(content);
        // Without LinkMovementMethod, the ClickableSpans would be drawn but would not react to
        // taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.tvAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in CommonDialog, the dialog is closed first, so the accept or reject listener
                // runs with the dialog already gone.
                dismissAllowingStateLoss();
                if (mAcceptListener != null) {
                    mAcceptListener.onClick(v);
                }
            }
        });
        view.findViewById(R.id.tvReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mRejectListener != null) {
                    mRejectListener.onClick(v);
                }
            }
        });
        return view;
    }

    /**
     * The policy pages open in the web container, at the configured address or the default one.
     */
    private void link(SpannableString content, String word, final String configKey, final String defaultUrl) {
        // The span covers the whole title, brackets included; for example, PRIVACY is 6 characters
        // and AGREEMENT is 10, so the spans run from start to start + 6 and from start to start +
        // 10.
        int start = CONTENT.indexOf(word);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The page title drops the first and last character, so 《隐私政策》 becomes 隐私政策. The
                // address is read at tap time, so a preference that changed after the dialog
                // opened is still used.
                AppUtils.openWebContainer(widget.getContext(), word.substring(1, word.length() - 1),
                        YPreference.getString(configKey, defaultUrl));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The links are drawn in the theme color with no underline, in place of the
                // default link style.
                ds.setColor(getResources().getColor(R.color.theme_color, null));
                ds.setUnderlineText(false);
            }
        }, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Holds one ProtocolDialog and returns that same instance from build; an unset listener leaves
     * its button as a plain close button.
     */
    public static class Builder {
        private final ProtocolDialog mDialog = new ProtocolDialog();

        public Builder setAcceptClickListener(View.OnClickListener listener) {
            mDialog.mAcceptListener = listener;
            return this;
        }

        public Builder setRejectClickListener(View.OnClickListener listener) {
            mDialog.mRejectListener = listener;
            return this;
        }

        public ProtocolDialog build() {
            return mDialog;
        }
    }
}
