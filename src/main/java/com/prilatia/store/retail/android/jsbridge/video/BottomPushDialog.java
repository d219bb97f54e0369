/*
 * Shows a content view in a PopupWindow anchored to the bottom of a parent view, and dims the host
 * Activity window while the popup is up. The constructor builds the popup and caches the Activity
 * window and its layout params. show posts the display and lowers the window alpha. Every
 * dismissal, whatever its cause, comes back through onDismiss, which restores alpha 1.0 and then
 * calls the optional OnDismissListener. The content view's context must be an Activity.
 */
package com.prilatia.store.retail.android.jsbridge.video;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prilatia.store.retail.android.R;

/**
 * desc:底部弹出的dialog
 */
public class BottomPushDialog implements PopupWindow.OnDismissListener {

    private View content;

    private PopupWindow popupWindow;

    private float darkAlpha = 0.5f;

    private boolean outSideTouchAble = true;

    private boolean darkAble = true;

    /**
     * Attribute object of the Activity window, shared by show and onDismiss; each sets its alpha
     * and pushes it back with setAttributes.
     */
    private WindowManager.LayoutParams lp;

    private Window window;

    private OnDismissListener dismissListener;

    public BottomPushDialog(View content) {
        this.content = content;

        // Width is MATCH_PARENT and height is WRAP_CONTENT; the final true makes the popup
        // focusable so it can take key events.
        this.popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setTouchable(true);

        this.popupWindow.setFocusable(outSideTouchAble);
        this.popupWindow.setOutsideTouchable(outSideTouchAble);
        // The content view must be focusable in touch mode to receive the key events handled by
        // the listener below.
        this.popupWindow.getContentView().setFocusableInTouchMode(true);
        this.popupWindow.getContentView().setFocusable(true);

        // Routes any dismissal to onDismiss so the dimming is always undone.
        this.popupWindow.setOnDismissListener(this);
        this.popupWindow.setAnimationStyle(R.style.logout_style);

        // This cast throws ClassCastException if the content was inflated with a non-Activity
        // context.
        window = ((Activity) content.getContext()).getWindow();
        lp = window.getAttributes();


        this.popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first ACTION_DOWN of the menu key closes the popup; held repeats and
                // the up event pass on.
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示dialog
     *
     * @param parent
     */
    public void show(final View parent) {
        if (this.popupWindow.isShowing()) {
            return;
        }

        // A parent with zero width and height has not been laid out yet, so nothing is shown.
        if (parent.getWidth() == 0 && parent.getHeight() == 0) {
            return;
        }

        if (parent.getContext() instanceof Activity) {
            if (((Activity) parent.getContext()).isFinishing()) {
                return;
            }
        }

        // Posting runs the show on the parent's message queue, after layout work already queued
        // there.
        parent.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

                if (darkAble) {
                    lp.alpha = darkAlpha;
                    window.setAttributes(lp);
                }
            }
        });
    }

    /**
     * 消失dialog
     */
    public void dismiss() {
        // Dismisses only when the content's context is an Activity that is not finishing and the
        // popup is showing.
        if ((popupWindow != null && popupWindow.getContentView() != null && popupWindow.getContentView().getContext() != null) &&
                (popupWindow.getContentView().getContext() instanceof Activity) && !((Activity) popupWindow.getContentView().getContext()).isFinishing()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }


    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss() {
        if (darkAble) {
            lp.alpha = 1.0f;
            window.setAttributes(lp);
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOutSideTouchAble(boolean outSideTouchAble) {
        this.outSideTouchAble = outSideTouchAble;
        if (popupWindow != null) {
            popupWindow.setOutsideTouchable(outSideTouchAble);
            popupWindow.setFocusable(outSideTouchAble);
        }
    }

    /**
     * Read inside the posted show, so it applies to the next show and not to a popup already up.
     */
    public void setDarkAlpha(float darkAlpha) {
        this.darkAlpha = darkAlpha;
    }

    public void setDarkAble(boolean darkAble) {
        this.darkAble = darkAble;
    }

    public void setAnimStyle(int animStyle) {
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(animStyle);
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }


    public void setWidth(int width) {
        if (popupWindow != null) {
            popupWindow.setWidth(width);
        }
    }

    public void setHeight(int height) {
        if (popupWindow != null) {
            popupWindow.setHeight(height);
        }
    }

    public interface OnDismissListener {
        public void onDismiss();
    }
}
