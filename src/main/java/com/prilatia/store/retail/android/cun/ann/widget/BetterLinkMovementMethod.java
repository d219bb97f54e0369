package com.prilatia.store.retail.android.cun.ann.widget;

import android.app.Activity;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilatia.store.retail.framework.utils.StringUtil;

import java.util.regex.Pattern;

/**
 * Movement method that hit-tests ClickableSpans itself, highlights the pressed link and fires a
 * click on ACTION_UP only when the touch also began over a link. Touch and highlight state are
 * instance fields, so every TextView attached to one instance shares them.
 */
public class BetterLinkMovementMethod extends LinkMovementMethod {
    public static final Class SPAN_CLASS = ClickableSpan.class;
    public final RectF touchedLineBounds = new RectF();
    public boolean isUrlHighlighted;
    public OnLinkClickListener onLinkClickListener;
    public boolean touchStartedOverLink;
    public int activeTextViewHashcode;



    /**
     * Creates and returns new instance of this class on each call.
     * Attach to TextViews that contain clickable text. Follow pattern in the example below:
     * <pre>
     * BetterLinkMovementMethod.newInstance().setOnLinkClickListener(listener);
     * </pre>
     */
    public static BetterLinkMovementMethod newInstance() {
        return new BetterLinkMovementMethod();
    }

    /**
     * Auto linkify text in TextViews with URLs and attach to itself. Multiple TextViews supported.
     *
     * @param mask  Linkify mask. e.g. Linkify.WEB_URLS
     * @param views TextViews in which you want Linkify.
     */
    public static BetterLinkMovementMethod linkify(int mask, TextView... views) {
        BetterLinkMovementMethod betterLinkMovementMethod = newInstance();

        for (TextView view : views) {
            addLinks(mask, betterLinkMovementMethod, view);
        }

        return betterLinkMovementMethod;
    }

    /**
     * Sentinel mask: addLinks then attaches the movement method but runs no Linkify pass, so spans
     * already in the text (for example from Html) stay as they are.
     */
    public static final int LINKIFY_NONE = -2;

    /**
     * Auto linkify text in TextViews with URLs from Html format and attach to itself. Multiple TextViews supported.
     */
    public static BetterLinkMovementMethod linkifyHtml(TextView... views) {
        return linkify(LINKIFY_NONE, views);
    }


    /**
     * Auto linkify text in TextViews with URLs inside the ViewGroup and attach to itself. Requires at least one Linkify mask
     * e.g. Linkify.WEB_URLS, Linkify.PHONE_NUMBERS, etc.
     *
     * @param mask      Linkify mask. e.g. Linkify.WEB_URLS
     * @param viewGroup Layout in which you want Linkify.
     */
    public static BetterLinkMovementMethod linkify(int mask, ViewGroup viewGroup) {
        BetterLinkMovementMethod betterLinkMovementMethod = newInstance();

        rAddLinks(mask, viewGroup, betterLinkMovementMethod);

        return betterLinkMovementMethod;
    }

    /**
     * Auto linkify text in TextViews with URLs inside the ViewGroup and attach to itself.
     */
    public static BetterLinkMovementMethod linkifyHtml(ViewGroup viewGroup) {
        return linkify(LINKIFY_NONE, viewGroup);
    }


    /**
     * Auto linkify text in TextViews with URLs within the Activity and attach to itself.
     *
     * @param mask     Linkify mask. e.g. Linkify.WEB_URLS
     * @param activity Activity in which you want Linkify.
     */
    public static BetterLinkMovementMethod linkify(int mask, Activity activity) {
        // The first child of the content frame must be a ViewGroup, otherwise the cast throws.
        View rootView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        BetterLinkMovementMethod betterLinkMovementMethod = newInstance();

        rAddLinks(mask, (ViewGroup) rootView, betterLinkMovementMethod);
        return betterLinkMovementMethod;
    }

    /**
     * Auto linkify text in TextViews with URLs within the Activity and attach to itself.
     */
    public static BetterLinkMovementMethod linkifyHtml(Activity activity) {
        return linkify(LINKIFY_NONE, activity);
    }

    public static BetterLinkMovementMethod singleInstance = null;

    /**
     * Returns a singleton instance of this class. Attach to TextViews that contain clickable text.
     * Be sure to replace all uses of this method with {@link #newInstance()} if you plan to use
     * {@link #setOnLinkClickListener(OnLinkClickListener)}. Setting a click listener on the shared
     * instance returned by this method will throw UnsupportedOperationException.
     */
    public static BetterLinkMovementMethod getInstance() {
        // Created on first call and then shared by every caller.
        if (singleInstance == null)
            singleInstance = new BetterLinkMovementMethod();

        return singleInstance;
    }

    /**
     * Set a callback to be invoked when a TextView's links are clicked.
     * This will throw UnsupportedOperationException if called on the shared instance returned by {@link #getInstance()}.
     *
     * @param onLinkClickListener Callback to be invoked with the clicked link.
     * @return this BetterLinkMovementMethod instance
     */
    public BetterLinkMovementMethod setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        // A listener on the shared instance would fire for every TextView using it, so it is
        // rejected.
        if (this == singleInstance)
            throw new UnsupportedOperationException("Setting a click listener on the instance returned by getInstance() is not supported. " +
                    "Please use newInstance() or any of the linkify() methods instead.");

        this.onLinkClickListener = onLinkClickListener;
        return this;
    }

    public static void rAddLinks(int mask, ViewGroup viewGroup, BetterLinkMovementMethod method) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            // Depth-first walk. Buttons and EditTexts are TextViews too, so they also get the
            // movement method.
            if (child instanceof ViewGroup)
                rAddLinks(mask, (ViewGroup) child, method);
            else if (child instanceof TextView) {
                addLinks(mask, method, (TextView) child);
            }
        }
    }

    public static void addLinks(int mask, BetterLinkMovementMethod method, TextView textView) {
        // Set the TextView's movement method to handle all clickable texts
        textView.setMovementMethod(method);
        // The movement method is already set at this point, so LINKIFY_NONE still makes existing
        // spans clickable.
        if(LINKIFY_NONE == mask) {
            return;
        }
        if(mask == Linkify.PHONE_NUMBERS) {
            Linkify.addLinks(textView, mask);
        } else {
            // Phone numbers via Linkify, web links via explicit http/https patterns
            if (mask == (Linkify.WEB_URLS | Linkify.PHONE_NUMBERS)) {
                Linkify.addLinks(textView, Linkify.PHONE_NUMBERS);
                Linkify.addLinks(textView, Pattern.compile("https://\\S*"), "https");
                Linkify.addLinks(textView, Pattern.compile("http://\\S*"), "http");
            }else{
                Linkify.addLinks(textView, mask);
            }
        }
    }


    @Override
    public boolean onTouchEvent(TextView view, Spannable text, MotionEvent event) {
        // 单例模式后view的点击事件会错乱，记录之前点击的哈希
        if(activeTextViewHashcode!=view.hashCode()) {
            activeTextViewHashcode = view.hashCode();
            view.setAutoLinkMask(0);
        }
        // Hit-tested on every event, so sliding off a link drops its highlight.
        ClickableSpanWithText touchedSpan = findClickableSpanUnderTouch(view, text, event);

        if (touchedSpan != null)
            highlightUrl(view, touchedSpan, text);
        else
            removeUrlHighlightColor(view);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when the press misses a link leaves the touch to the TextView's
                // normal handling.
                touchStartedOverLink = touchedSpan != null;
                return touchStartedOverLink;
            case MotionEvent.ACTION_MOVE:
                return touchStartedOverLink;
            case MotionEvent.ACTION_UP:
                boolean wasTouchStartedOverLink = touchStartedOverLink;

                // Reset the link-touched state
                touchStartedOverLink = false;

                // The click needs a link under both the press and the release; the two links need
                // not be the same.
                if (touchedSpan != null && wasTouchStartedOverLink) {
                    dispatchUrlClick(view, touchedSpan);
                }
                removeUrlHighlightColor(view);
                return wasTouchStartedOverLink;
            case MotionEvent.ACTION_CANCEL:
                removeUrlHighlightColor(view);
                return false;
            default:
                return false;
        }
    }

    public ClickableSpanWithText findClickableSpanUnderTouch(TextView textView, Spannable text, MotionEvent event) {
        // Get the coordinates of the touch event 获取触摸事件的坐标
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        // Without the view offset these coords in relation to the TextView 没有视图偏移，这些坐标与textview有关
        touchX -= textView.getTotalPaddingLeft();
        touchY -= textView.getTotalPaddingTop();

        // Without scroll these in relation to the top, left of the text 无滚动这些相对于文本的顶部，左侧
        touchX += textView.getScrollX();
        touchY += textView.getScrollY();

        Layout layout = textView.getLayout();
        int touchedLine = layout.getLineForVertical(touchY);
        int touchOffset = layout.getOffsetForHorizontal(touchedLine, touchX);

        // Find the touched character's line bounds
        touchedLineBounds.left = layout.getLineLeft(touchedLine);
        touchedLineBounds.top = layout.getLineTop(touchedLine);
        touchedLineBounds.right = layout.getLineWidth(touchedLine) + touchedLineBounds.left;
        touchedLineBounds.bottom = layout.getLineBottom(touchedLine);


        // Ensure the touch is actually within the bounds of the text (i.e. not in the padding.)
        if (!touchedLineBounds.contains(touchX, touchY))
            return null;

        Object[] touchedSpans = text.getSpans(touchOffset, touchOffset, SPAN_CLASS);

        // There might be multiple spans under the touched area. Get the ClickableSpanWithText one.
        for (Object span : touchedSpans)
            if (span instanceof ClickableSpan)
                return ClickableSpanWithText.ofSpan(textView, (ClickableSpan) span);

        return null;
    }

    public void highlightUrl(TextView textView, ClickableSpanWithText clickableSpanWithText, Spannable text) {
        // Only one highlight exists at a time; later calls do nothing until
        // removeUrlHighlightColor runs.
        if (isUrlHighlighted)
            return;

        isUrlHighlighted = true;

        int spanStart = text.getSpanStart(clickableSpanWithText.span());
        int spanEnd = text.getSpanEnd(clickableSpanWithText.span());

        text.setSpan(
                new BackgroundColorSpan(textView.getHighlightColor()),
                spanStart,
                spanEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        // setText with the same Spannable redraws the highlight; an IndexOutOfBoundsException is
        // swallowed so a failed redraw does not end touch handling.
        try {
            textView.setText(text);
        } catch (IndexOutOfBoundsException e) {

        }
        Selection.setSelection(text, spanStart, spanEnd);
    }

    public void removeUrlHighlightColor(TextView textView) {
        if (!isUrlHighlighted)
            return;

        isUrlHighlighted = false;

        // Removes every BackgroundColorSpan in the text, not only the one highlightUrl added. The
        // text must be a Spannable for the cast to succeed.
        Spannable text = (Spannable) textView.getText();
        BackgroundColorSpan[] highlights = text.getSpans(0, text.length(), BackgroundColorSpan.class);

        for (BackgroundColorSpan highlight : highlights)
            text.removeSpan(highlight);

        try {
            textView.setText(text);
        } catch (IndexOutOfBoundsException e) {

        }
        Selection.removeSelection(text);
    }

    /**
     * Passes the clicked link to the {@link OnLinkClickListener} if set. Otherwise, the click
     * event is passed on to the {@link ClickableSpan}.
     */
    public void dispatchUrlClick(TextView textView, ClickableSpanWithText clickableSpanWithText) {
        String clickedText = clickableSpanWithText.text();

        // Text starting with "http" counts as a web URL and text starting with "tel" as a phone
        // number; blank or other text stays UN_KNOWN.
        LinkType linkType = LinkType.UN_KNOWN;
        if (StringUtil.isNotBlank(clickedText)) {
            if (clickedText.startsWith("http") || clickedText.startsWith("https")) {
                linkType = LinkType.WEB_URL;
            } else if (clickedText.startsWith("tel")) {
                linkType = LinkType.PHONE_NUMBER;
            }
        }

        boolean userHandled = false;
        if (onLinkClickListener != null)
            userHandled = onLinkClickListener.onClick(textView, clickedText, linkType);

        // A listener returning true stops the span's own onClick, such as a URLSpan opening its
        // link.
        if (!userHandled)
            clickableSpanWithText.span().onClick(textView);
    }


    public enum LinkType {
        UN_KNOWN(-1), PHONE_NUMBER(0), WEB_URL(1);

        LinkType(int newType) {
            type = newType;
        }

        public int type;
        public int getType() {
            return type;
        }
    }


    public interface OnLinkClickListener {
        /**
         * Any callback used in a {@link BetterLinkMovementMethod} must implement this.
         *
         * @param textView   The TextView containing the clicked link.
         * @param url 被点击的完整链接
         * @return true if you consider the click handled. If you return false, the link is handled
         * internally by the {@link BetterLinkMovementMethod}.
         */
        boolean onClick(TextView textView, String url, LinkType linkType);
    }

    public static class ClickableSpanWithText {
        public ClickableSpan span;
        public String text;

        public static ClickableSpanWithText ofSpan(TextView textView, ClickableSpan span) {
            Spanned buffer = (Spanned) textView.getText();

            // A URLSpan yields its URL, for example a "tel:" link from the phone pass; any other
            // span yields its visible text.
            String linkText = span instanceof URLSpan
                    ? ((URLSpan) span).getURL()
                    : buffer.subSequence(buffer.getSpanStart(span), buffer.getSpanEnd(span)).toString();

            return new ClickableSpanWithText(span, linkText);
        }

        public ClickableSpanWithText(ClickableSpan span, String text) {
            this.span = span;
            this.text = text;
        }

        public ClickableSpan span() {
            return span;
        }

        public String text() {
            return text;
        }
    }
}
