/*
 * Banner that inflates ui_view_banner into itself and pairs an AutoScrollViewPager with an
 * ImageFlagLine dot indicator. Every constructor runs initView, so both child views exist before
 * any other method is called. Scroll and adapter calls pass straight through to the pager.
 * setBannerAdapter sizes the indicator to the adapter's count and installs a listener that moves
 * the selected dot as pages change.
 */
package com.prilatia.store.retail.android.cun.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.autoscrollviewpager.AutoScrollViewPager;

public class BannerView extends RelativeLayout {

    private AutoScrollViewPager mViewPager;
    private Context mContext;
    private ImageFlagLine imageIndicator;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public BannerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void startAutoScroll() {
        mViewPager.startAutoScroll();
    }

    public void startAutoScroll(int delayTimeInMills) {
        mViewPager.startAutoScroll(delayTimeInMills);
    }

    public void stopAutoScroll() {
        mViewPager.stopAutoScroll();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With this as root, the layout's views are attached to the banner itself and the returned
        // view is the banner, so both lookups search the same tree.
        View view = inflater.inflate(R.layout.ui_view_banner, this);

        mViewPager = (AutoScrollViewPager) view.findViewById(R.id.banner_container);

        imageIndicator = (ImageFlagLine) findViewById(R.id.banner_indicator);
        // Dots are 6 dp wide. The ROUND type is read only when ImageFlagLine loads its bitmaps
        // from drawables; by default it draws its own circles.
        imageIndicator.setFlagWidthByDp(6);
        imageIndicator.setType(ImageFlagLine.ROUND);
    }

    public PagerAdapter getAdapter() {
        return mViewPager.getAdapter();
    }

    public void setSlideBorderMode(int mode) {
        mViewPager.setSlideBorderMode(mode);
    }

    /**
     * Zero or one page hides the dots. INVISIBLE keeps their space in the layout, so the banner's
     * height does not change.
     */
    public void updateIndicator(int size) {
        if (imageIndicator != null) {
            imageIndicator.setSize(size);
            imageIndicator.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The count is read once here. If the adapter's count changes later, call updateIndicator.
     * setOnPageChangeListener replaces any listener set earlier on the pager.
     */
    public void setBannerAdapter(PagerAdapter pagerAdapter) {
        mViewPager.setAdapter(pagerAdapter);
        int count = pagerAdapter.getCount();
        imageIndicator.setSize(count);
        mViewPager.setOnPageChangeListener(new BannerChangeListener());
    }

    public class BannerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // ImageFlagLine reduces position modulo its size, so a position beyond the page count
            // still maps to a dot: with 3 dots, position 7 selects dot 1.
            imageIndicator.setSelectedIndex(position);
        }
    }
}
