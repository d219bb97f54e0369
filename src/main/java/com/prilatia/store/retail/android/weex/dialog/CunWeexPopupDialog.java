/*
 * Shows a Weex page from a URL inside a centered popup DialogFragment, configured through the
 * nested Builder. build() attaches the Builder, then onCreateView inflates the layout and calls
 * bindData to start loading. The progress bar stays visible until a render callback reveals the
 * Weex view, or until onException shows the error text; tapping that text retries with a refresh.
 * onShow sizes the window from the Builder's width and height, which are given in 750-wide design
 * units, and applies the dim setting. The fragment registers on the default EventBus in onCreate
 * and unregisters in onDestroy, and while registered any posted CunWeexPopupMessage dismisses it.
 */
package com.prilatia.store.retail.android.weex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.weex.view.CunWeexView;
import com.prilatia.store.retail.android.weex.view.ICunRenderListener;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ResourceUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own show listener, its own click listener for the error text, and its own
 * Weex render listener.
 */
public class CunWeexPopupDialog extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener, ICunRenderListener {
    public final static String TAG = "CunWeexDialog";
    /**
     * Captured in onCreateDialog and read in onShow; it stays null until the dialog exists.
     */
    public Window mDialogWindow;
    /**
     * Filled in onCreateDialog and refreshed in onShow; its pixel size is the fallback when a
     * Builder width or height is missing or not numeric.
     */
    public final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    public CunWeexView cunWeexView;
    /**
     * Null when the fragment is built without Builder.build(); in that case bindData does nothing
     * and onShow uses full screen size with the theme's dim.
     */
    public Builder builder;
    public String bundleUrl;
    public ProgressBar progressTv;
    public TextView errorTv;
    public View root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus drops this fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.cunweex_popup_dialog_style);
        // This is only a default; bindData replaces it with the Builder's maskViewHasTapAction
        // flag.
        dialog.setCanceledOnTouchOutside(false);
        // The window is sized in onShow rather than here.
        dialog.setOnShowListener(this);
        mDialogWindow = dialog.getWindow();
        mDialogWindow.setGravity(Gravity.CENTER);
        mDialogWindow.setWindowAnimations(R.style.cunweex_pop_window_anim_style);
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            //背景透明
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Inflating without a parent ignores the layout's root size attributes; onShow sets the
        // root's width and height explicitly.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.cun_weex_popup_dialog, null);
        cunWeexView = root.findViewById(R.id.cun_weex_dialog_view);
        // Registered before bindData starts the load, so no render callback can be missed.
        cunWeexView.registerRenderListener(this);
        progressTv = root.findViewById(R.id.cun_weex_view_dialog_progress);
        errorTv = root.findViewById(R.id.cun_weex_view_dialog_error);
        errorTv.setOnClickListener(this);
        bindData();
        return root;
    }

    /**
     * Loads only when the Builder has a non-empty weexUrl; the cancel flags are still applied when
     * the URL is empty.
     */
    public final void bindData() {
        if (builder == null) {
            return;
        }
        if (!TextUtils.isEmpty(builder.getWeexUrl())) {
            // INVISIBLE rather than GONE keeps the Weex view in layout while it loads behind the
            // progress bar.
            cunWeexView.setVisibility(View.INVISIBLE);
            progressTv.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);
            bundleUrl = builder.getWeexUrl();
            if (!TextUtils.isEmpty(bundleUrl)) {
                cunWeexView.loadByUrl(bundleUrl, builder.getInitData());
            }
            if (!TextUtils.isEmpty(builder.getBackgroundColor())) {
                // The string must be in a form Color.parseColor accepts, such as #RRGGBB or
                // #AARRGGBB.
                root.setBackgroundColor(Color.parseColor(builder.getBackgroundColor()));
            }
        }
        if (getDialog() != null) {
            // These override the defaults set in onCreateDialog, since the dialog already exists
            // when bindData runs from onCreateView.
            getDialog().setCancelable(builder.isCancelable());
            getDialog().setCanceledOnTouchOutside(builder.isMaskViewHasTapAction());
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Logger.i("YPWeex", TAG, "CunWeexDialog--->onShow");

        // Skips sizing when the fragment is detached or its activity is closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        if (mDialogWindow != null) {
            WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
            // 宽高以750宽的设计稿为单位
            if (builder != null && !TextUtils.isEmpty(builder.getWidth())) {
                try {
                    // Design width scaled to the screen: "600" on a 1080-pixel-wide screen gives
                    // 600 / 750 * 1080 = 864 pixels. Non-numeric text falls back to the full
                    // width.
                    lp.width = (int) (Integer.parseInt(builder.getWidth()) / 750f * ResourceUtils.getScreenWidth(getActivity()));
                } catch (Exception e) {
                    lp.width = mDisplayMetrics.widthPixels;
                }
            } else {
                lp.width = mDisplayMetrics.widthPixels;
            }
            if (builder != null && !TextUtils.isEmpty(builder.getHeight())) {
                try {
                    // The scale is the screen height in design units, so the result reduces to
                    // height * screenWidth / 750. For a 1080x1920 screen the scale is 1333.3, and
                    // "400" gives 400 / 1333.3 * 1920 = 576 pixels.
                    float heightWidthScale = ResourceUtils.getScreenHeight(getActivity()) * 750f / ResourceUtils.getScreenWidth(getActivity());
                    lp.height = (int) (Integer.parseInt(builder.getHeight()) / heightWidthScale * ResourceUtils.getScreenHeight(getActivity()));
                } catch (Exception e) {
                    lp.height = mDisplayMetrics.heightPixels;
                }
            } else {
                lp.height = mDisplayMetrics.heightPixels;
            }

            // Hiding the mask wins over maskViewAlpha. Dim stays flagged but at zero strength, so
            // nothing behind is darkened.
            if (builder != null && builder.isHideMaskView()) {
                lp.dimAmount = 0.0f;
                lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            } else if (builder != null && !TextUtils.isEmpty(builder.getMaskViewAlpha())) {
                try {
                    // A string that fails to parse leaves the theme's dim amount in place.
                    lp.dimAmount = Float.parseFloat(builder.getMaskViewAlpha());
                } catch (Exception e) {

                }
            }

            // The root view's size is matched to the window so the content fills the sized popup.
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = lp.width;
            layoutParams.height = lp.height;
            root.setLayoutParams(layoutParams);
            mDialogWindow.setAttributes(lp);

            Logger.i("YPWeex", TAG, "width: " + lp.width + " height: " + lp.height);
        }
    }

    /**
     * 使用Activity显示
     *
     * @param activity
     */
    public void show(Activity activity) {
        // Replaces any fragment already shown under TAG. Any Throwable, such as one thrown when
        // the commit comes after state is saved, is dropped and nothing shows.
        try {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            FragmentTransaction mTransaction = activity.getFragmentManager().beginTransaction();
            Fragment prev = activity.getFragmentManager().findFragmentByTag(TAG);
            if (prev != null) {
                mTransaction.remove(prev);
            }
            // With the transaction on the back stack, Back pops the dialog.
            mTransaction.addToBackStack(null);
            show(mTransaction, TAG);
        } catch (Throwable e) {

        }
    }

    @Override
    public void dismiss() {
        // Does nothing once detached or finishing; exceptions from the framework dismiss are
        // swallowed.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (Throwable e) {

        }
    }

    /**
     * Must be called before onCreateView for bindData to load anything; build() calls it.
     */
    public void setBuilder(Builder builder) {
        this.builder = builder;
    }


    /**
     * The Weex view is revealed as soon as bundle bytes arrive, before rendering finishes.
     */
    @Override
    public void onJsBundleDownload(byte[] bundleBytes) {
        Logger.i("YPWeex", TAG, "CunWeexDialog--->onViewCreated");
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    /**
     * This callback and the two success callbacks below set the same visibility, so whichever
     * arrives first reveals the content.
     */
    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        Logger.i("YPWeex", TAG, "CunWeexDialog--->onViewCreated");
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        Logger.i("YPWeex", TAG, "CunWeexDialog--->onRenderSuccess");
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        Logger.i("YPWeex", TAG, "CunWeexDialog--->onRefreshSuccess");
        cunWeexView.setVisibility(View.VISIBLE);
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    /**
     * The Weex view keeps its current visibility; the error text becomes the retry target. The
     * detail toast appears only in debug builds.
     */
    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        Logger.i("YPWeex", TAG, "CunWeexDialog--->onException");
        progressTv.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
        if (AppUtils.isAppDebug()) {
            ToastUtils.show("weeex-onException: s: " + errCode + " s1: " + msg);
        }
    }

    /**
     * cunWeexView is null if the view was never created. Clearing the Builder drops its JSCallback
     * reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cunWeexView != null) {
            cunWeexView.onDestroy();
        }
        if (builder != null) {
            builder.onDestroy();
        }
    }


    /**
     * Retry flips back to progress and refreshes; the render callbacks then restore the view or
     * the error.
     */
    @Override
    public void onClick(View v) {
        if (v == errorTv) {
            errorTv.setVisibility(View.GONE);
            progressTv.setVisibility(View.VISIBLE);
            cunWeexView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onMessageEvent(CunWeexPopupMessage messageEvent) {
        dismiss();
    }

    /**
     * Width and height are numeric strings in 750-wide design units. cancelable defaults to true
     * and the other flags default to false.
     */
    public static class Builder {
        public String weexUrl;
        public String width;
        public String height;
        public JSCallback jsCallback;
        public boolean cancelable = true;
        public boolean hideMaskView;
        public boolean maskViewHasTapAction;
        public String backgroundColor;
        public String initData;

        public String getInitData() {
            return initData;
        }

        public CunWeexPopupDialog.Builder setInitData(String initData) {
            this.initData = initData;
            return this;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public CunWeexPopupDialog.Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public boolean isHideMaskView() {
            return hideMaskView;
        }

        public CunWeexPopupDialog.Builder setHideMaskView(boolean hideMaskView) {
            this.hideMaskView = hideMaskView;
            return this;
        }

        /**
         * Parsed as a float in onShow and applied as the window dim amount, which Android expects
         * in 0 to 1; ignored when hideMaskView is set.
         */
        public String maskViewAlpha;

        public String getMaskViewAlpha() {
            return maskViewAlpha;
        }

        public CunWeexPopupDialog.Builder setMaskViewAlpha(String maskViewAlpha) {
            this.maskViewAlpha = maskViewAlpha;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public CunWeexPopupDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public boolean isMaskViewHasTapAction() {
            return maskViewHasTapAction;
        }

        public CunWeexPopupDialog.Builder setMaskViewHasTapAction(boolean maskViewHasTapAction) {
            this.maskViewHasTapAction = maskViewHasTapAction;
            return this;
        }

        /**
         * Called from the dialog's onDestroy.
         */
        public void onDestroy() {
            jsCallback = null;
        }

        public JSCallback getJsCallback() {
            return jsCallback;
        }

        public String getWidth() {
            return width;
        }

        public CunWeexPopupDialog.Builder setWidth(String width) {
            this.width = width;
            return this;
        }

        public String getHeight() {
            return height;
        }

        public CunWeexPopupDialog.Builder setHeight(String height) {
            this.height = height;
            return this;
        }

        public String getWeexUrl() {
            return weexUrl;
        }

        public CunWeexPopupDialog.Builder setJsCallback(JSCallback jsCallback) {
            this.jsCallback = jsCallback;
            return this;
        }

        public CunWeexPopupDialog.Builder setWeexUrl(String weexUrl) {
            this.weexUrl = weexUrl;
            return this;
        }

        /**
         * Each call creates a new dialog that shares this Builder, so destroying any one of them
         * clears the shared jsCallback.
         */
        public CunWeexPopupDialog build() {
            CunWeexPopupDialog CunWeexPopupDialog = new CunWeexPopupDialog();
            CunWeexPopupDialog.setBuilder(this);
            return CunWeexPopupDialog;
        }
    }

}
