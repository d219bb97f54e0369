/*
 * Shows a list of photo ids in a ViewPager, one page per id, starting at a given index. The ids
 * arrive in the intent built by getIntent and are copied into mPhotoIds, which backs both the
 * adapter and the indicator text. Each page asks PhotoMediaService to load its photo when created
 * and cancels the load when destroyed. PreviewDisplayListener updates that page's progress view
 * and image when the load ends.
 */
package com.prilatia.store.retail.android.cun.foundation.media.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaService;
import com.prilatia.store.retail.android.cun.foundation.media.listener.LoadPhotoDisplayListener;
import com.prilatia.store.retail.framework.BundlePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片预览：左右滑动浏览一组照片，顶部显示“当前/总数”，点击照片关闭。
 */
public class PreviewPhotoActivity extends Activity {

    public static final String KEY_PHOTO_IDS = "Key_PhotoIds";
    public static final String KEY_CURRENT_INDEX = "Key_CurrentIndex";

    private ViewPager mViewPager;
    private TextView mTextIndicator;
    /**
     * Filled once in onCreate and not changed afterwards, so the adapter count stays stable.
     */
    private final List<String> mPhotoIds = new ArrayList<>();

    @NonNull
    public static Intent getIntent(@NonNull Context context, @NonNull List<String> photoIds, int currentIndex) {
        Intent intent = new Intent(context, PreviewPhotoActivity.class);
        // Copied into an ArrayList because the extra requires one, so later changes to the
        // caller's list do not reach the activity.
        intent.putStringArrayListExtra(KEY_PHOTO_IDS, new ArrayList<>(photoIds));
        intent.putExtra(KEY_CURRENT_INDEX, currentIndex);
        // Starting an activity from a context that is not an Activity needs NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cun_media_activity_previewphoto);
        setTitle(R.string.cun_media_string_activity_previewphoto_title);

        ArrayList<String> photoIds = getIntent().getStringArrayListExtra(KEY_PHOTO_IDS);
        // With nothing to show, the activity closes before any view is looked up, so the view
        // fields stay null.
        if (photoIds == null || photoIds.isEmpty()) {
            finish();
            return;
        }
        mPhotoIds.addAll(photoIds);
        int current = getIntent().getIntExtra(KEY_CURRENT_INDEX, 0);
        // Clamps the index into the list. Example: with 5 ids, index 9 gives min(9, 4) = 4, and
        // index -2 gives 0.
        current = Math.max(0, Math.min(current, mPhotoIds.size() - 1));

        mTextIndicator = findViewById(R.id.activity_previewphoto_txtindicator);
        // the dot indicator is not used: the text indicator works for any count
        findViewById(R.id.activity_previewphoto_flagindicator).setVisibility(View.GONE);
        mViewPager = findViewById(R.id.activity_previewphoto_viewpager);
        mViewPager.setAdapter(new PhotoPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // Jumps without animation. updateIndicator is also called directly, so the text is right
        // from the start instead of waiting for a page-change event.
        mViewPager.setCurrentItem(current, false);
        updateIndicator(current);
    }

    public final int getCurrentIndex() {
        // Returns -1 when onCreate returned early and no pager exists.
        return mViewPager == null ? -1 : mViewPager.getCurrentItem();
    }

    private void updateIndicator(int position) {
        // A single photo hides the counter. Example: position 0 of 3 ids passes 1 and 3 to the
        // format string.
        mTextIndicator.setVisibility(mPhotoIds.size() > 1 ? View.VISIBLE : View.GONE);
        mTextIndicator.setText(getString(R.string.cun_media_preview_textindicator, position + 1, mPhotoIds.size()));
    }

    private final class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotoIds.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view is its own key object, because instantiateItem returns the view it
            // adds.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching and added by hand below, since the page has to be in the
            // container when instantiateItem returns.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.cun_media_fragment_previewphoto, container, false);
            final ImageView imageView = page.findViewById(R.id.imageview);
            final View progress = page.findViewById(R.id.progresswheel);
            // Tapping the photo closes the whole preview, not just this page.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            PhotoMediaService service = BundlePlatform.getService(PhotoMediaService.class);
            // Each page gets its own listener, so a load that ends late updates that page's
            // progress view and no other.
            service.loadPhoto(mPhotoIds.get(position), imageView, new PreviewDisplayListener(progress));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View page = (View) object;
            PhotoMediaService service = BundlePlatform.getService(PhotoMediaService.class);
            // Cancels a load still running for a page that scrolled away, so its result is not
            // applied to a removed view.
            service.cancelLoadPhoto(page.findViewById(R.id.imageview));
            container.removeView(page);
        }
    }

    /**
     * Shows the picture or the error image and hides the page's progress view.
     */
    private static final class PreviewDisplayListener implements LoadPhotoDisplayListener {

        private final View mProgress;

        PreviewDisplayListener(View progress) {
            mProgress = progress;
        }

        @Override
        public void onLoadBitmap(@NonNull android.graphics.Bitmap loadedBitmap, @NonNull ImageView view) {
            view.setImageBitmap(loadedBitmap);
            mProgress.setVisibility(View.GONE);
        }

        @Override
        public void onLoadBitmap(@NonNull android.graphics.Bitmap loadedBitmap, @NonNull View view) {
            mProgress.setVisibility(View.GONE);
        }

        @Override
        public void onLoadPlaceholder(@NonNull View view) {
            mProgress.setVisibility(View.VISIBLE);
        }

        /**
         * Only an ImageView can show the error image; any other view just loses its progress view.
         */
        @Override
        public void onLoadFail(@NonNull View view) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(R.drawable.cun_media_error_photo);
            }
            mProgress.setVisibility(View.GONE);
        }
    }
}
