/*
 * Shows a confirmation dialog with an optional title, an optional body and up to two buttons, all
 * configured through the nested Builder before the dialog is shown. The Builder writes straight
 * into the fields of one dialog instance, and onCreateView reads those fields to fill the layout.
 * bind wires each button so that it first dismisses the dialog and then runs the caller's
 * listener. Because the texts and listeners live only in that instance's fields, a copy recreated
 * from saved state closes itself in onCreate.
 */
package com.prilatia.store.retail.android.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prilatia.store.retail.android.R;

/**
 * 通用确认弹窗：标题、内容、取消与确定按钮
 */
public class CommonDialog extends DialogFragment {

    private CharSequence mTitle;
    private CharSequence mContent;
    /**
     * Set only by setSpannableContent; when true, the body gets LinkMovementMethod so that
     * ClickableSpans inside it respond to taps.
     */
    private boolean mLinkContent;
    /**
     * A null text hides its button in bind, even when a listener was given for it.
     */
    private String mNegativeText;
    private String mPositiveText;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the Dialog is created, so it is called here in onCreate
        // rather than later in onCreateDialog or onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialog);
        if (savedInstanceState != null) {
            // texts and actions are not kept across a recreation, so the restored copy closes
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only a touch outside the dialog is blocked; cancelable is left at its default, so the
        // back key can still close the dialog without running either listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_common, container, false);
        TextView tvTitle = view.findViewById(R.id.tvDialogTitle);
        TextView tvContent = view.findViewById(R.id.tvDialogContent);
        TextView tvNegative = view.findViewById(R.id.tvNegative);
        TextView tvPositive = view.findViewById(R.id.tvPositive);
        tvTitle.setText(mTitle);
        // Only null collapses the row with GONE; an empty string still shows an empty, visible
        // title row.
        tvTitle.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        tvContent.setText(mContent);
        tvContent.setVisibility(mContent == null ? View.GONE : View.VISIBLE);
        if (mLinkContent) {
            // spannable content carries clickable links
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        bind(tvNegative, mNegativeText, mNegativeListener);
        bind(tvPositive, mPositiveText, mPositiveListener);
        return view;
    }

    /**
     * A button without text is hidden; any button closes the dialog before its own action runs.
     */
    private void bind(TextView button, String text, final View.OnClickListener listener) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means a listener that shows another dialog or leaves the screen
                // runs after this one is already gone; the state-loss variant does not throw if
                // the click lands after the activity saved its state.
                dismissAllowingStateLoss();
                // A null listener turns the button into a plain close button.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Fills one CommonDialog directly and build returns that same instance, so setters called
     * after build still change the returned dialog.
     */
    public static class Builder {
        private final CommonDialog mDialog = new CommonDialog();

        public Builder setTitle(CharSequence title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            mDialog.mContent = content;
            return this;
        }

        /**
         * Works like setContent and also turns on link handling; a later setContent call replaces
         * the text but leaves mLinkContent true.
         */
        public Builder setSpannableContent(CharSequence content) {
            mDialog.mContent = content;
            mDialog.mLinkContent = true;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            mDialog.mNegativeText = text;
            mDialog.mNegativeListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            mDialog.mPositiveText = text;
            mDialog.mPositiveListener = listener;
            return this;
        }

        public CommonDialog build() {
            return mDialog;
        }
    }
}
