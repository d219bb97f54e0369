/*
 * Error panel that inflates its layout into itself and forwards taps on its reload button to an
 * optional OnReloadClickListener. Every constructor runs initView. The listener is read on each
 * click, so it can be set or replaced at any time.
 */
package com.prilatia.store.retail.android.cun.uikit.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilatia.store.retail.android.R;

public class CunErrorView extends RelativeLayout {
    private View reloadBtn;
    private View feedbackBtn;
    private OnReloadClickListener onReloadClickListener;

    public CunErrorView(Context context) {
        super(context);
        initView(context);
    }

    public CunErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CunErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CunErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    public void initView(Context context) {

        // With attachToRoot true the call returns this view, so the lookups below search the
        // inflated content; the reload id must exist in the layout, since its view is used without
        // a null check.
        View view = LayoutInflater.from(context).inflate(R.layout.cun_content_error_view, this, true);
        reloadBtn = view.findViewById(R.id.cun_error_view_reload);
        feedbackBtn = view.findViewById(R.id.cun_error_feedback_btn);

        reloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set, or after it is set to null, do nothing.
                if (null != onReloadClickListener) {
                    onReloadClickListener.onReloadAction();
                }
            }
        });
    }

    public void setOnReloadClickListener(OnReloadClickListener onReloadClickListener) {
        this.onReloadClickListener = onReloadClickListener;
    }

    public interface OnReloadClickListener {
        void onReloadAction();
    }
}
