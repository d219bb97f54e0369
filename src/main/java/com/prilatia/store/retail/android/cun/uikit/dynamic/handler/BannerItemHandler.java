/*
 * Renders a banner component as an auto-scrolling image pager. createView builds a BannerView with
 * a fresh BannerAdapter. decorate then pushes the trace extension, the height, the image and
 * target URL lists and the ad-flag mask from the item data into that adapter, which builds one
 * AdImageView per page. Clicking a page posts a DynamicComponentMessage for the target URL at the
 * same index, wrapped with the trace id and label, through BundlePlatform. AdImageView draws a
 * small corner badge over each image unless the mask turns it off for that index.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.BannerView;
import com.prilatia.store.retail.android.cun.uikit.dynamic.ComponentEngine;
import com.prilatia.store.retail.android.cun.uikit.dynamic.DynamicUtil;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.DynamicItemData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.message.DynamicComponentMessage;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 *
 */
public class BannerItemHandler implements ComponentEngine.IDynamicItemHandler<BannerView> {
    @Override
    public String getType() {
        return "banner";
    }

    @Override
    public void decorate(BannerView view, DynamicItemData data, String scene, int traceId, String traceLabel) {
        // The cast relies on the adapter installed by createView, so decorate should only receive
        // views that createView built.
        BannerAdapter adapter = (BannerAdapter) view.getAdapter();
        adapter.setExtension(scene, traceId, traceLabel);

        //获取图片的高
        int height = data.style.height();
        adapter.setHeight(height);

        //图片链接列表
        JSONArray image = data.content.getJSONArray("image");
        //目标链接列表，这两个链接配对
        JSONArray targetUrl = data.content.getJSONArray("targetUrl");

        // With no images the banner is hidden and the adapter keeps whatever lists it already had.
        if (image.size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.updateIndicator(image.size());
            // A single image needs no rotation, so auto-scroll is stopped; two or more images
            // start it.
            if (image.size() == 1) {
                view.stopAutoScroll();
            } else {
                view.startAutoScroll();
            }

            List<String> images = new ArrayList<>();
            List<String> targets = new ArrayList<>();

            // Null entries are dropped, so both lists hold only strings.
            for (Object img : image) {
                if (img != null) {
                    images.add(img.toString());
                }
            }

            // A missing targetUrl array is treated as empty. No page can then be clicked, because
            // onClick finds no target for any index.
            for (Object targ : targetUrl != null ? targetUrl : new JSONArray()) {
                if (targ != null) {
                    targets.add(targ.toString());
                }
            }
            adapter.setBannerUrls(images, targets);

            JSONObject ext = data.ext;
            if (ext != null) {

                //读取不需要广告角标标志
                int disableAdFlag = data.ext.getIntValue("disableAdFlag");
                adapter.setDisableAdFlag(disableAdFlag);
            }
        }
    }

    @Override
    public Class<BannerView> getViewType() {
        return BannerView.class;
    }

    @Override
    public BannerView createView(Context context) {
        BannerView banner = new BannerView(context);
        banner.setBannerAdapter(new BannerAdapter());
        return banner;
    }

    /**
     * banner适配器
     */
    public static class BannerAdapter extends PagerAdapter implements View.OnClickListener {

        //图片链接列表
        public List<String> bannerUrls = new ArrayList<>();
        //目标链接列表，一一对应
        public List<String> targetUrls = new ArrayList<>();

        public int height;//图片高度

        public String scene;

        public int traceId;
        public String traceLabel;

        //标记图片，获得广告角标的信息
        public int disableAdFlag;

        /**
         * Real image count, captured in setBannerUrls; both getCount and the modulo in
         * instantiateItem depend on it.
         */
        public int size;//适配到目标数量的长度

        public void setBannerUrls(List<String> bannerUrls, List<String> targetUrls) {
            this.bannerUrls = bannerUrls;
            this.targetUrls = targetUrls;
            size = bannerUrls.size();

            // notifyDataSetChanged makes the ViewPager re-check each live page through
            // getItemPosition.
            notifyDataSetChanged();
        }

        public void setDisableAdFlag(int disableAdFlag) {
            this.disableAdFlag = disableAdFlag;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public int getCount() {
            // More than one image reports 300 virtual pages so the pager can keep advancing, and
            // instantiateItem folds each page back into range. Zero or one image reports the real
            // count.
            return size > 1 ? 300 : size;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getItemPosition(Object object) {
            // A page is stale when its id (the folded index) no longer exists or its tag URL
            // differs from the current URL at that index. Returning POSITION_NONE makes the
            // ViewPager destroy and recreate it, while unchanged pages are kept.
            if (bannerUrls.size() > 0 && object instanceof View) {
                View view = (View)object;
                int id = view.getId();
                if (id >= bannerUrls.size() || !bannerUrls.get(id).equals(view.getTag())) {
                    return POSITION_NONE;
                }
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            //防止数组越界进行处理
            if (size != 0) {
                // Example: with 3 images, virtual page 7 becomes index 7 % 3 = 1.
                position = position % size;
            }

            AdImageView imageView = new AdImageView(container.getContext());
            // A zero height from the style falls back to 105dp. The fallback is stored in the
            // field, so later pages reuse it.
            if (height == 0) {
                height = ResourceUtils.dip2px(105);
            }

            // The folded index doubles as the view id, which getItemPosition and onClick use to
            // look up the URL and the target.
            imageView.setId(position);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(this);

            imageView.setTag(bannerUrls.get(position));
            // Bit n of disableAdFlag turns off the badge for image n. For example, a mask of 5
            // (binary 101) hides it on images 0 and 2 and keeps it on image 1.
            boolean needAdFlag = ((1 << position) & disableAdFlag) == 0;
            imageView.setNeedAdFlag(needAdFlag);
            container.addView(imageView);
            DynamicUtil.loadImage(imageView, bannerUrls.get(position),
                ResourceUtils.getScreenWidth(imageView.getContext()), R.drawable.dynamic_image_holder);
            return imageView;
        }

        public void setExtension(String scene, int traceId, String traceLabel) {
            this.scene = scene;
            this.traceId = traceId;
            this.traceLabel = traceLabel;
        }

        @Override
        public void onClick(final View v) {
            int id = v.getId();
            // Ignores ids that have no paired target, such as when fewer target URLs than images
            // were supplied.
            if (id < 0 || id >= targetUrls.size()) {
                return;
            }
            BundlePlatform.postMessage(DynamicUtil.wrapTraceId(new DynamicComponentMessage(scene, targetUrls.get(id)), traceId, traceLabel));
        }
    }

    public static class AdImageView extends AppCompatImageView {

        /**
         * Badge bitmap, loaded on the first draw that needs it and reused afterwards.
         */
        private BitmapDrawable drawable;
        private boolean needAdFlag = true;
        private Rect dstRect = new Rect();
        private Paint paint = new Paint();

        {
            paint.setAlpha(204);//80%绘制
        }

        public AdImageView(Context context) {
            super(context);
        }

        public void setNeedAdFlag(boolean needAdFlag) {
            this.needAdFlag = needAdFlag;
        }

        @Override
        public void onDraw(final Canvas canvas) {
            // The badge is drawn after the image so that it sits on top.
            super.onDraw(canvas);
            if (needAdFlag) {
                if (drawable == null) {
                    drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.dynamic_banner_ad_flag);
                }
                int left = ResourceUtils.dip2px(22);
                int top = ResourceUtils.dip2px(12);
                // The rectangle is the bottom-left corner, 22dp wide and 12dp tall and flush with
                // the view's bottom edge; the bitmap is scaled to fit it.
                dstRect.set(0, getHeight() - top, left, getHeight());
                canvas.drawBitmap(drawable.getBitmap(), null, dstRect, paint);
            }
        }
    }
}
