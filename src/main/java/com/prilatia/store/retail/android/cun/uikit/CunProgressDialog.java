/*
 * Dialog that shows a CunProgressView animation over a background dimmed to 0.3. show and dismiss
 * start and stop the view's package and car animations together with the window. Tapping the view
 * dismisses the dialog.
 */
package com.prilatia.store.retail.android.cun.uikit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.progress.CunProgressView;

public class CunProgressDialog extends Dialog {

    public CunProgressView cunProgressView;

    public CunProgressDialog(@NonNull Context context) {
        super(context, R.style.CunProgressDialog);
        initView(context);
    }

    /**
     * This constructor does not pass the CunProgressDialog style, so the dialog gets the default
     * dialog theme.
     */
    public CunProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Runs from both constructors. setContentView must come before findViewById, or the lookup
     * finds nothing and the listener call fails.
     */
    public final void initView(Context context) {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.3f);
        }
        setContentView(R.layout.cun_progress_dialog_layout);
        cunProgressView = (CunProgressView) findViewById(R.id.cun_progress_dialog_view);
        cunProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * An IllegalStateException from the window is printed and swallowed, and the animations are
     * stopped even then.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (cunProgressView != null) {
            cunProgressView.stopPackageAnimation();
            cunProgressView.stopCarAnimation();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (cunProgressView != null) {
            cunProgressView.startPackageAnimation();
            cunProgressView.startCarAnimation();
        }
    }
}
