/*
 * Builds a centered dialog fragment with a title, a message, an optional image, up to two text
 * buttons and a slot for a caller's view, all driven by a Builder. Builder.build creates the
 * fragment and attaches itself to it. onCreateDialog makes the Dialog, and onCreateView inflates
 * the layout and calls bindBuildData to fill or hide each part. onShow sizes the window and
 * notifies the builder's status listener. Button taps optionally dismiss the dialog and then call
 * the builder's click listeners, and dismiss reports to the status listener before closing.
 */
package com.prilatia.store.retail.android.jsbridge.video;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaService;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.utils.ResourceUtils;
import com.prilatia.store.retail.framework.utils.StringUtil;

/**
 * 描述:封装通用的Dialog，支持自定义中间底部等View内容<br/>
 */
public class CunPartnerDialog extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * Fragment tag that show(Activity) uses to find and replace an earlier dialog.
     */
    public static final String TAG = CunPartnerDialog.class.getSimpleName();
    /**
     * Screen metrics, filled in onCreateDialog and refreshed in onShow before the width is
     * computed.
     */
    public final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    public View root;
    public TextView titleTv;
    public TextView contentTv;
    public ImageView imageView;
    public TextView leftButtonTv;
    public TextView rightButtonTv;
    public Builder builder;
    /**
     * Window of the Dialog made in onCreateDialog; onShow changes its width.
     */
    public Window mDialogWindow;
    public FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = new Dialog(getActivity(), R.style.home_goods_dialog_style);
        // Default for outside touches; bindBuildData replaces it with the builder's value when a
        // builder is set.
        d.setCanceledOnTouchOutside(false);
        d.setOnShowListener(this);
        mDialogWindow = d.getWindow();
        mDialogWindow.setGravity(Gravity.CENTER);
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        d.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes every back-key event, down and up, so the back key never closes the
                // dialog, whatever the builder's cancelable flag says.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        return d;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container argument is not used.
        root = LayoutInflater.from(getActivity()).inflate(R.layout.cun_partner_simple_dialog, null);
        frameLayout = root.findViewById(R.id.cun_simple_dialog__container);
        titleTv = root.findViewById(R.id.cun_simple_dialog_tv_title);
        imageView = root.findViewById(R.id.cun_simple_dialog_dialog_img);
        contentTv = root.findViewById(R.id.cun_simple_dialog_tv_content);
        leftButtonTv = root.findViewById(R.id.cun_simple_dialog_tv_button_left);
        rightButtonTv = root.findViewById(R.id.cun_simple_dialog_tv_button_right);
        // Both buttons share onClick, which tells them apart by identity.
        leftButtonTv.setOnClickListener(this);
        rightButtonTv.setOnClickListener(this);
        bindBuildData();
        return root;
    }

    /**
     * Each text part is shown only when its builder value passes StringUtil.isNotBlank, and is set
     * to GONE otherwise; with no builder, the inflated layout stays as it is.
     */
    public final void bindBuildData() {
        if (builder == null) {
            return;
        }
        if (StringUtil.isNotBlank(builder.getTitle())) {
            titleTv.setText(builder.getTitle());
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (StringUtil.isNotBlank(builder.getContent())) {
            contentTv.setText(builder.getContent());
        } else {
            contentTv.setVisibility(View.GONE);
        }

        if (StringUtil.isNotBlank(builder.getLeftButtonText())) {
            leftButtonTv.setText(builder.getLeftButtonText());
        } else {
            leftButtonTv.setVisibility(View.GONE);
        }
        // Colors go through Color.parseColor, which accepts forms such as #RRGGBB or #AARRGGBB and
        // throws IllegalArgumentException on anything else.
        if (StringUtil.isNotBlank(builder.getLeftButtonTextColor())) {
            leftButtonTv.setTextColor(Color.parseColor(builder.getLeftButtonTextColor()));
        }
        if (StringUtil.isNotBlank(builder.getRightButtonTextColor())) {
            rightButtonTv.setTextColor(Color.parseColor(builder.getRightButtonTextColor()));
        }

        if (StringUtil.isNotBlank(builder.getRightButtonText())) {
            rightButtonTv.setText(builder.getRightButtonText());
        } else {
            rightButtonTv.setVisibility(View.GONE);
        }

        // Reads the imageUrl field directly and hands loading to the PhotoMediaService looked up
        // from BundlePlatform.
        if (StringUtil.isNotBlank(builder.imageUrl)) {
            BundlePlatform.getService(PhotoMediaService.class).loadPhoto(builder.imageUrl, imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        leftButtonTv.setOnClickListener(this);
        rightButtonTv.setOnClickListener(this);

        if (builder.getUserDefineView() != null) {
            // A view can have only one parent, so the custom view is detached from any earlier
            // parent before it goes into the container; otherwise addView would throw
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) builder.getUserDefineView().getParent();
            if (parent != null) {
                parent.removeView(builder.getUserDefineView());
            }
            frameLayout.addView(builder.getUserDefineView());
        }
        // In a DialogFragment that shows a dialog, onCreateDialog runs before onCreateView, so the
        // Dialog normally exists here and takes the builder's cancel settings.
        if (getDialog() != null) {
            getDialog().setCancelable(builder.isCancelable());
            getDialog().setCanceledOnTouchOutside(builder.isCanceledOnTouchOutside());
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Skips sizing and the listener when the fragment is detached or its Activity is
        // finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        if (mDialogWindow != null) {
            WindowManager.LayoutParams p = mDialogWindow.getAttributes();  //获取对话框当前的参数值
            // Width is the screen width in pixels minus ResourceUtils.dip2px(84); for example, if
            // that returns 252 on a 1080-pixel screen, the dialog is 828 pixels wide.
            p.width = mDisplayMetrics.widthPixels - ResourceUtils.dip2px(84);
            mDialogWindow.setAttributes(p);
        }
        if (builder != null && builder.getOnDialogShowListener() != null) {
            builder.getOnDialogShowListener().onShow();
        }
    }

    public void show(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            try {
                // One transaction removes any fragment already tagged TAG and adds the entry to
                // the back stack. DialogFragment.show(FragmentTransaction, String) then commits
                // it, so a dialog already shown under this tag is replaced and back pops the
                // entry; any exception is dropped.
                FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                Fragment fragment = activity.getFragmentManager().findFragmentByTag(TAG);
                if (fragment != null) {
                    //为了不重复显示dialog，在显示对话框之前移除正在显示的对话框
                    fragmentTransaction.remove(fragment);
                }
                //添加到回退栈
                fragmentTransaction.addToBackStack(null);
                show(fragmentTransaction, TAG);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Queues a removal of this instance ahead of the add that super.show commits, so
            // showing the same instance again does not add it twice.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            // The status listener's onDismiss fires only through this method, before the fragment
            // is dismissed, and never when the Activity is gone or finishing.
            if (builder != null && builder.getOnDialogShowListener() != null) {
                builder.getOnDialogShowListener().onDismiss();
            }
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // With canAutoDismiss, the dialog closes before the click listener runs; with it false, a
        // tap leaves the dialog open unless the listener closes it.
        if (v == leftButtonTv) {
            if (builder != null && builder.isCanAutoDismiss()) {
                dismiss();
            }
            if (builder != null && builder.getLeftBtnClickListener() != null) {
                builder.getLeftBtnClickListener().onClick(v);
            }
        } else if (v == rightButtonTv) {
            if (builder != null && builder.isCanAutoDismiss()) {
                dismiss();
            }
            if (builder != null && builder.getRightBtnClickListener() != null) {
                builder.getRightBtnClickListener().onClick(v);
            }
        }
    }

    /**
     * Holds every setting the fragment reads. By default a button tap dismisses, cancelable is
     * true and an outside touch does not cancel. build makes a new fragment on each call, so one
     * builder can back several fragments.
     */
    public static class Builder {
        public String title;
        public String content;
        public String leftButtonText;
        public String rightButtonText;
        public String leftButtonTextColor;
        public String rightButtonTextColor;
        public String imageUrl;
        public boolean canAutoDismiss = true;
        public boolean canceledOnTouchOutside;//点击Dialog外部区域是否关闭Dialog
        public boolean cancelable = true;//按返回键关闭Dialog

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The listener gets onShow from onShow(DialogInterface) and onDismiss from dismiss.
         */
        public Builder setOnDialogShowListener(OnDialogStatusListener onDialogShowListener) {
            this.onDialogShowListener = onDialogShowListener;
            return this;
        }

        public OnDialogStatusListener onDialogShowListener;
        public View userDefineView;

        public View.OnClickListener leftBtnClickListener;
        public View.OnClickListener rightBtnClickListener;

        public OnDialogStatusListener getOnDialogShowListener() {
            return onDialogShowListener;
        }

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getContent() {
            return content;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getLeftButtonText() {
            return leftButtonText;
        }

        /**
         * Pairs the text with its listener; blank text hides the button, so its listener is never
         * reached.
         */
        public Builder setLeftButtonText(String leftButtonText, View.OnClickListener listener) {
            this.leftButtonText = leftButtonText;
            this.leftBtnClickListener = listener;
            return this;
        }

        public String getRightButtonText() {
            return rightButtonText;
        }

        public Builder setRightButtonText(String rightButtonText, View.OnClickListener listener) {
            this.rightButtonText = rightButtonText;
            this.rightBtnClickListener = listener;
            return this;
        }

        public View getUserDefineView() {
            return userDefineView;
        }

        public Builder setUserDefineView(View userDefineView) {
            this.userDefineView = userDefineView;
            return this;
        }

        public View.OnClickListener getLeftBtnClickListener() {
            return leftBtnClickListener;
        }

        public View.OnClickListener getRightBtnClickListener() {
            return rightBtnClickListener;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public boolean isCanAutoDismiss() {
            return canAutoDismiss;
        }

        /**
         * Set false to keep the dialog open after a button tap.
         */
        public Builder setCanAutoDismiss(boolean canAutoDismiss) {
            this.canAutoDismiss = canAutoDismiss;
            return this;
        }

        public String getLeftButtonTextColor() {
            return leftButtonTextColor;
        }

        public Builder setLeftButtonTextColor(String leftButtonTextColor) {
            this.leftButtonTextColor = leftButtonTextColor;
            return this;
        }

        public String getRightButtonTextColor() {
            return rightButtonTextColor;
        }

        public Builder setRightButtonTextColor(String rightButtonTextColor) {
            this.rightButtonTextColor = rightButtonTextColor;
            return this;
        }

        public CunPartnerDialog build() {
            CunPartnerDialog cunPartnerSimpleDialog = new CunPartnerDialog();
            cunPartnerSimpleDialog.setBuilder(this);
            return cunPartnerSimpleDialog;
        }

        public interface OnDialogStatusListener {
            void onShow();

            void onDismiss();
        }
    }
}
