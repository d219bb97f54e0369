/*
 * Builds and shows the app's standard message dialogs and a bottom menu, and returns the Dialog so
 * callers can dismiss it later. The many showAliInfoDialog overloads fill in defaults and pass on
 * to two String workers, and a SpannableString worker mirrors the first of them. Each worker
 * inflates one shared layout and hides the title, the content and any button whose text is empty.
 * All button clicks go through one listener that picks the caller's listener by view id. Callers
 * must allow for a null return when the context is a finishing Activity or, for the gravity-aware
 * worker, when no Activity can be found.
 */
package com.prilatia.store.retail.android.cun.uikit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.utils.StringUtil;

/**
 * 显示通用Dialog
 */
public class UIHelper {

	public static final int TYPE_NO_NETWORK = 1;
	public static final int TYPE_ERROR = 2;
	public static final int TYPE_WARN = 3;
	public static final int TYPE_SUCCESS = 4;

	/**
	 * These values are stored as the tags of the left, middle and right buttons, so a caller's
	 * listener can tell the buttons apart through getTag(); the shared click listener itself
	 * dispatches by view id.
	 */
	public static final int BUTTON_LEFT = 1;
	public static final int BUTTON_MIDDLE = 2;
	public static final int BUTTON_RIGHT = 3;

	/**
	 * 显示通用dialog，传入两个按钮的文字以及点击事件。
	 */
	public static Dialog showAliInfoDialog(Context mContext,
										   String title,
										   String content,
										   String leftButtonStr,
										   OnClickListener leftClickListener,
										   String rightButtonStr,
										   OnClickListener rightClickListener) {
		// Two-button form: it passes null for the middle button text and listener, so the middle
		// button stays hidden, and it sets no cancel listener.
		return showAliInfoDialog(mContext, title, content, leftButtonStr, leftClickListener, null, null, rightButtonStr, rightClickListener, null);
	}

	/**
	 * 显示通用dialog，传入三个按钮的文字以及点击事件。
	 */
	public static Dialog showAliInfoDialog(Context mContext,
										   String title,
										   String content,
										   String leftButtonStr,
										   OnClickListener leftClickListener,
										   String midButtonStr,
										   OnClickListener midClickListener,
										   String rightButtonStr,
										   OnClickListener rightClickListener) {
		// Adds only a null cancel listener before handing off to the String worker further down.
		return showAliInfoDialog(mContext, title, content, leftButtonStr, leftClickListener, midButtonStr, midClickListener, rightButtonStr, rightClickListener, null);
	}

	/**
	 * Two-button styled-text form: like the String version it leaves the middle button hidden by
	 * passing null text, and it passes no cancel listener.
	 */
	public static Dialog showAliInfoWithSpannableDialog(Context mContext,
														SpannableString title,
														SpannableString content,
														SpannableString leftButtonStr,
														OnClickListener leftClickListener,
														SpannableString rightButtonStr,
														OnClickListener rightClickListener) {
		return showAliInfoWithSpannableDialog(mContext, title, content, leftButtonStr, leftClickListener, null, null, rightButtonStr, rightClickListener, null);
	}

	/**
	 * 显示通用dialog，传入三个按钮的文字以及点击事件
	 * title及button可通过spannableString设置不同的文字颜色
	 */
	public static Dialog showAliInfoWithSpannableDialog(Context mContext,
														SpannableString title,
														SpannableString content,
														SpannableString leftButtonStr,
														OnClickListener leftClickListener,
														SpannableString midButtonStr,
														OnClickListener midClickListener,
														SpannableString rightButtonStr,
														OnClickListener rightClickListener,
														OnCancelListener onCancelListener) {
		// Showing a dialog on a finishing Activity can fail with a window token error, so the
		// method returns null instead; callers must check the result before using it.
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				return null;
			}
		}
		// The dialog is built on the given context directly with the default dialog theme, unlike
		// the gravity-aware worker, which first resolves an Activity.
		final Dialog dialog = new Dialog(mContext);
		// The back key and outside taps both cancel, and the optional cancel listener fires then;
		// a button click dismisses instead, which does not fire it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.ali_customer_dialog);
		if (onCancelListener != null) {
			dialog.setOnCancelListener(onCancelListener);
		}
		// A SpannableString is checked through its plain text, so a null title or one with no
		// characters hides the title view rather than leaving an empty gap.
		if (title == null || StringUtil.isEmpty(title.toString())) {
			dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		} else {
			dialog.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		if (content == null || StringUtil.isEmpty(content.toString())) {
			dialog.findViewById(R.id.dialog_content).setVisibility(View.GONE);
		} else {
			dialog.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
		}

		// The three buttons come from the shared layout; each is shown only when its label has
		// text, and a hidden button gets no click listener.
		final Button leftButton = ((Button) dialog.findViewById(R.id.dialog_left_button));
		final Button midButton = ((Button) dialog.findViewById(R.id.dialog_mid_button));
		final Button rightButton = ((Button) dialog.findViewById(R.id.dialog_right_button));

		// Each button carries its BUTTON_* constant as its tag, so a caller's listener can read
		// which position was clicked.
		leftButton.setTag(BUTTON_LEFT);
		midButton.setTag(BUTTON_MIDDLE);
		rightButton.setTag(BUTTON_RIGHT);

		final OnClickListener leftListener = leftClickListener;
		final OnClickListener midListener = midClickListener;
		final OnClickListener rightListener = rightClickListener;
		// One listener serves every visible button; it dismisses the dialog before the caller's
		// listener runs, and with a null listener a click just closes the dialog.
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Dispatch goes by layout id, so the left, middle and right listeners map
				// one-to-one onto the three buttons.
				int id = v.getId();
				if (id == R.id.dialog_left_button) {
					if (leftListener != null) {
						leftListener.onClick(v);
					}
				} else if (id == R.id.dialog_mid_button) {
					if (midListener != null) {
						midListener.onClick(v);
					}
				} else if (id == R.id.dialog_right_button) {
					if (rightListener != null) {
						rightListener.onClick(v);
					}
				}
			}
		};
		// A blank label hides the button; with left and right set and middle null, as in the
		// two-button overloads, only two buttons show.
		if (leftButtonStr == null || StringUtil.isBlank(leftButtonStr.toString())) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftButtonStr);
			leftButton.setOnClickListener(clickListener);
		}
		if (midButtonStr == null || StringUtil.isBlank(midButtonStr.toString())) {
			midButton.setVisibility(View.GONE);
		} else {
			midButton.setVisibility(View.VISIBLE);
			midButton.setText(midButtonStr);
			midButton.setOnClickListener(clickListener);
		}
		if (rightButtonStr == null || StringUtil.isBlank(rightButtonStr.toString())) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightButtonStr);
			rightButton.setOnClickListener(clickListener);
		}
		// The display comes from the context's window service, so a non-Activity context needs
		// no cast here.
		Display disp = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is 80% of the default display width, truncated: a 1080-pixel display gives
		// 864, and a 1366-pixel one gives 1092.8, cast to 1092.
		int dialogWidth = (int) (disp.getWidth() * 0.8);
		lp.width = dialogWidth;
		// This replaces the window's default background with the transparent color resource, so
		// only the inflated layout draws a visible background.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
		// The width change takes effect only once the modified attributes are written back to the
		// window.
		dialog.getWindow().setAttributes(lp);
		// Any failure from show() is printed and swallowed, so the caller still gets the dialog
		// object even if it never appeared.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}

	/**
	 * 显示通用dialog，传入三个按钮的文字以及点击事件。
	 */
	public static Dialog showAliInfoDialog(Context mContext,
										   String title,
										   String content,
										   String leftButtonStr,
										   OnClickListener leftClickListener,
										   String midButtonStr,
										   OnClickListener midClickListener,
										   String rightButtonStr,
										   OnClickListener rightClickListener,
										   OnCancelListener onCancelListener) {
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				return null;
			}
		}
		final Dialog dialog = new Dialog(mContext);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.ali_customer_dialog);
		if (onCancelListener != null) {
			dialog.setOnCancelListener(onCancelListener);
		}
		// Null and empty strings both hide the title, as in the styled-text worker.
		if (StringUtil.isEmpty(title)) {
			dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		} else {
			dialog.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		if (StringUtil.isEmpty(content)) {
			dialog.findViewById(R.id.dialog_content).setVisibility(View.GONE);
		} else {
			dialog.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
		}

		final Button leftButton = ((Button) dialog.findViewById(R.id.dialog_left_button));
		final Button midButton = ((Button) dialog.findViewById(R.id.dialog_mid_button));
		final Button rightButton = ((Button) dialog.findViewById(R.id.dialog_right_button));

		leftButton.setTag(BUTTON_LEFT);
		midButton.setTag(BUTTON_MIDDLE);
		rightButton.setTag(BUTTON_RIGHT);

		final OnClickListener leftListener = leftClickListener;
		final OnClickListener midListener = midClickListener;
		final OnClickListener rightListener = rightClickListener;
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				int id = v.getId();
				if (id == R.id.dialog_left_button) {
					if (leftListener != null) {
						leftListener.onClick(v);
					}
				} else if (id == R.id.dialog_mid_button) {
					if (midListener != null) {
						midListener.onClick(v);
					}
				} else if (id == R.id.dialog_right_button) {
					if (rightListener != null) {
						rightListener.onClick(v);
					}
				}
			}
		};
		if (StringUtil.isBlank(leftButtonStr)) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftButtonStr);
			leftButton.setOnClickListener(clickListener);
		}
		if (StringUtil.isBlank(midButtonStr)) {
			midButton.setVisibility(View.GONE);
		} else {
			midButton.setVisibility(View.VISIBLE);
			midButton.setText(midButtonStr);
			midButton.setOnClickListener(clickListener);
		}
		if (StringUtil.isBlank(rightButtonStr)) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightButtonStr);
			rightButton.setOnClickListener(clickListener);
		}
		// The display comes from the context's window service, so a non-Activity context needs
		// no cast here.
		Display disp = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		int dialogWidth = (int) (disp.getWidth() * 0.8);
		lp.width = dialogWidth;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
		dialog.getWindow().setAttributes(lp);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}

	public static Dialog showAliMenuDialog(Context mContext,
										   String topButtonStr,
										   OnClickListener topClickListener,
										   String midButtonStr,
										   OnClickListener midClickListener,
										   String bottomButtonStr,
										   OnClickListener bottomClickListener) {
		// The display comes from the context's window service, so a non-Activity context needs
		// no cast here.
		Display disp = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Each button spans the full width of the vertical column and is only as tall as its text
		// needs.
		LayoutParams layoutParamsWW = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout myLayout = new LinearLayout(mContext);
		myLayout.setOrientation(LinearLayout.VERTICAL);
		// The AlertDialog supplies the window only; its own title, message and buttons are never
		// set, because the window content is replaced below.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// The menu reuses the info dialog's left, middle and right button ids, so the same
		// id-based dispatch sends top, middle and bottom clicks to their listeners.
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				int id = v.getId();
				if (id == R.id.dialog_left_button) {
					if (topClickListener != null) {
						topClickListener.onClick(v);
					}
				} else if (id == R.id.dialog_mid_button) {
					if (midClickListener != null) {
						midClickListener.onClick(v);
					}
				} else if (id == R.id.dialog_right_button) {
					if (bottomClickListener != null) {
						bottomClickListener.onClick(v);
					}
				}
			}
		};
		// All three buttons are always added, with no blank-text check, so a null label still
		// gives a visible button with no text.
		Button topButton = new Button(mContext);
		topButton.setId(R.id.dialog_left_button);
		topButton.setText(topButtonStr);
		topButton.setOnClickListener(clickListener);

		Button midButton = new Button(mContext);
		midButton.setId(R.id.dialog_mid_button);
		midButton.setText(midButtonStr);
		midButton.setOnClickListener(clickListener);

		Button bottomButton = new Button(mContext);
		bottomButton.setId(R.id.dialog_right_button);
		bottomButton.setText(bottomButtonStr);
		bottomButton.setOnClickListener(clickListener);
		myLayout.addView(topButton, layoutParamsWW);
		myLayout.addView(midButton, layoutParamsWW);
		myLayout.addView(bottomButton, layoutParamsWW);
		// The minimum width equals the full display width, so the column stretches across the
		// bottom of the screen.
		myLayout.setMinimumWidth(disp.getWidth());

		Window window = dialog.getWindow();
		// Bottom gravity anchors the menu to the lower edge of the screen.
		window.setGravity(Gravity.BOTTOM);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The content view is set after show(), once the dialog has built its window content, so
		// this column of buttons replaces what the AlertDialog put there.
		window.setContentView(myLayout);
		return dialog;
	}

	/**
	 * 显示通用dialog，传入三个按钮的文字以及点击事件。
	 */
	public static Dialog showAliInfoDialog(Context mContext,
										   String title,
										   String content,
										   String leftButtonStr,
										   OnClickListener leftClickListener,
										   String midButtonStr,
										   OnClickListener midClickListener,
										   String rightButtonStr,
										   OnClickListener rightClickListener,
										   OnCancelListener onCancelListener,
										   int gravity) {
		// Gravity-only overload: outside taps cancel, and every button click closes the dialog
		// before calling its listener.
		return showAliInfoDialog(mContext, title, content, leftButtonStr, leftClickListener, midButtonStr, midClickListener, rightButtonStr, rightClickListener, onCancelListener, gravity, true, true);
	}

	/**
	 * 显示通用dialog，传入三个按钮的文字以及点击事件。
	 */
	public static Dialog showAliInfoDialog(Context context,
										   String title,
										   String content,
										   String leftButtonStr,
										   OnClickListener leftClickListener,
										   String midButtonStr,
										   OnClickListener midClickListener,
										   String rightButtonStr,
										   OnClickListener rightClickListener,
										   OnCancelListener onCancelListener,
										   int gravity,
										   boolean cancelOnTouchOutside,boolean autoCloseDialog) {
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
		}
		// A non-Activity context is swapped for the app's current Activity, so this worker also
		// accepts an application or service context; with no Activity available it returns null.
		Activity activity = null;
		if (context instanceof Activity) {
			activity = (Activity) context;
		} else {
			activity = AppContext.getCurrentActivity();
		}
		if (activity == null) {
			return null;
		}
		// The dialog3 style is applied here and no background drawable is set, so the window
		// background comes from that style.
		final Dialog dialog = new Dialog(activity, R.style.dialog3);
		dialog.setCancelable(true);
		// Unlike the other workers, outside-tap cancelling is left to the caller; the back key
		// still cancels.
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.setContentView(R.layout.ali_customer_dialog);
		if (onCancelListener != null) {
			dialog.setOnCancelListener(onCancelListener);
		}
		if (StringUtil.isEmpty(title)) {
			dialog.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		} else {
			dialog.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
		}
		if (StringUtil.isEmpty(content)) {
			dialog.findViewById(R.id.dialog_content).setVisibility(View.GONE);
		} else {
			TextView textView = ((TextView) dialog.findViewById(R.id.dialog_content));
			dialog.findViewById(R.id.dialog_content).setVisibility(View.VISIBLE);
			textView.setText(content);
			// Gravity is applied only to the content text, and only when there is content to show.
			textView.setGravity(gravity);
		}

		final Button leftButton = ((Button) dialog.findViewById(R.id.dialog_left_button));
		final Button midButton = ((Button) dialog.findViewById(R.id.dialog_mid_button));
		final Button rightButton = ((Button) dialog.findViewById(R.id.dialog_right_button));

		leftButton.setTag(BUTTON_LEFT);
		midButton.setTag(BUTTON_MIDDLE);
		rightButton.setTag(BUTTON_RIGHT);

		final OnClickListener leftListener = leftClickListener;
		final OnClickListener midListener = midClickListener;
		final OnClickListener rightListener = rightClickListener;
		OnClickListener clickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With autoCloseDialog false the dialog stays open after a click, so the caller's
				// listener must then dismiss it itself.
				if (autoCloseDialog) {
					dialog.dismiss();
				}
				int id = v.getId();
				if (id == R.id.dialog_left_button) {
					if (leftListener != null) {
						leftListener.onClick(v);
					}
				} else if (id == R.id.dialog_mid_button) {
					if (midListener != null) {
						midListener.onClick(v);
					}
				} else if (id == R.id.dialog_right_button) {
					if (rightListener != null) {
						rightListener.onClick(v);
					}
				}
			}
		};
		if (StringUtil.isBlank(leftButtonStr)) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(leftButtonStr);
			leftButton.setOnClickListener(clickListener);
		}
		if (StringUtil.isBlank(midButtonStr)) {
			midButton.setVisibility(View.GONE);
		} else {
			midButton.setVisibility(View.VISIBLE);
			midButton.setText(midButtonStr);
			midButton.setOnClickListener(clickListener);
		}
		if (StringUtil.isBlank(rightButtonStr)) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(rightButtonStr);
			rightButton.setOnClickListener(clickListener);
		}
		// The display is read from the resolved Activity, not from the original context.
		Display disp = activity.getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		int dialogWidth = (int) (disp.getWidth() * 0.8);
		lp.width = dialogWidth;
		dialog.getWindow().setAttributes(lp);
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dialog;
	}


	public static Dialog showAliInfoDialog(Context mContext,
										   String title,
										   String content,
										   String leftButtonStr,
										   OnClickListener leftClickListener,
										   String midButtonStr,
										   OnClickListener midClickListener,
										   String rightButtonStr,
										   OnClickListener rightClickListener,
										   int gravity) {
		// Passes a null cancel listener; the gravity overload above then turns on outside-tap
		// cancelling and auto-close.
		return showAliInfoDialog(mContext, title, content, leftButtonStr, leftClickListener, midButtonStr, midClickListener, rightButtonStr, rightClickListener, null, gravity);
	}

}
