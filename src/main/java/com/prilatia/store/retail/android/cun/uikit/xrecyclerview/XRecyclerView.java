/*
 * A RecyclerView that adds pull-to-refresh and load-more around a caller's adapter. setAdapter
 * wraps the adapter in WrapAdapter, which adds a header row and an optional footer row and shifts
 * every caller position by one, while DataObserver forwards the caller's change notices with the
 * same shift. onTouchEvent feeds finger movement to the refresh header and calls onRefresh when
 * releaseAction() returns true. onScrollStateChanged calls onLoadMore when the list stops at the
 * footer. The caller ends each cycle with refreshComplete, loadMoreComplete or setNoMore, which
 * reset isLoadingData and the footer text. Inside a CoordinatorLayout, an app bar listener allows
 * pulls only while the app bar is expanded.
 */
package com.prilatia.store.retail.android.cun.uikit.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.xrecyclerview.header.ArrowRefreshHeader;
import com.prilatia.store.retail.android.cun.uikit.xrecyclerview.header.BaseRefreshHeader;

/**
 * 支持下拉刷新和上拉加载更多的RecyclerView
 * <p>
 * The adapter given to {@link #setAdapter} is wrapped: row 0 is always the refresh header (so the
 * caller's first row is at position 1) and, while loading more is enabled, the last row is the
 * loading footer. Changes the caller notifies on its own adapter are forwarded with that offset.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * View types of the two added rows; far above the small indexes adapters usually use. The
     * header type changes with each new header so a replaced header gets a fresh holder.
     */
    private static final int TYPE_FOOTER = 100001;
    /**
     * The header view type is this base plus headerGeneration, so every type from here up means
     * header.
     */
    private static final int TYPE_REFRESH_HEADER_BASE = 100002;
    /**
     * The finger moves three times as far as the header opens.
     */
    private static final float DRAG_RATE = 3;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    /**
     * -1 means there is no previous Y yet; onTouchEvent then takes the next event's Y as the
     * start.
     */
    private float mLastY = -1;
    /**
     * Raised by setRefreshHeader so row 0 reports a new view type.
     */
    private int headerGeneration = 0;

    @NonNull
    private BaseRefreshHeader mRefreshHeader;
    @NonNull
    private final TextView mFootView;
    @Nullable
    private LoadingListener mLoadingListener;
    @Nullable
    private WrapAdapter mWrapAdapter;
    /**
     * Registered on the caller's adapter, not on the wrapper.
     */
    private final AdapterDataObserver mDataObserver = new DataObserver();
    /**
     * Only an expanded app bar lets a pull reach the header.
     */
    private AppBarStateChangeListener.State appbarState = AppBarStateChangeListener.State.EXPANDED;
    @Nullable
    private AppBarLayout mAppBarLayout;
    @Nullable
    private AppBarStateChangeListener mAppBarListener;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(getContext());
        mFootView = new TextView(getContext());
        mFootView.setGravity(Gravity.CENTER);
        // 12dp of padding above and below the footer text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mFootView.setPadding(0, padding, 0, padding);
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootView.setText(R.string.view_pull_footer_hint_normal);
        // Hidden until a load starts or setNoMore(true) is called.
        mFootView.setVisibility(View.GONE);
    }

    public void setRefreshHeader(@NonNull BaseRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        // The new view type makes RecyclerView create a fresh holder for row 0 instead of
        // rebinding the old one, and onCreateViewHolder wraps the new header.
        headerGeneration++;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemChanged(0);
        }
    }

    @NonNull
    public BaseRefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        // An unchanged value returns early, so no full rebind happens.
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setVisibility(View.GONE);
        }
        if (mWrapAdapter != null) {
            // The row count changes by one, so the whole list is rebound.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(@Nullable LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Ends a pull refresh: the header plays its done state and closes, and paging may load again.
     */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        // Clearing no-more also ends any load in progress and hides the footer, so paging can
        // start again.
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        // The footer is hidden until the next load or setNoMore(true).
        mFootView.setVisibility(View.GONE);
        mFootView.setText(R.string.view_pull_footer_hint_normal);
    }

    /**
     * With no more pages the footer stays visible and says so, and scrolling to the end stops
     * asking for more.
     */
    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        if (noMore) {
            mFootView.setText(R.string.nomore_loading);
            mFootView.setVisibility(View.VISIBLE);
        } else {
            mFootView.setText(R.string.view_pull_footer_hint_normal);
            mFootView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the header and starts a refresh as if the user had pulled, when a listener is set.
     */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            // The header goes straight into its refreshing state without a drag.
            mRefreshHeader.setState(BaseRefreshHeader.STATE_REFRESHING);
            mLoadingListener.onRefresh();
        }
    }

    public boolean isLoadingMore() {
        return isLoadingData;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // The old caller adapter stops reporting to this view, so its changes cannot reach the
            // new wrapper.
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // Registered after the wrapper is set, so the caller's changes from now on are forwarded
        // with the one-row shift.
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    /**
     * The caller's adapter, not the wrapper.
     */
    @Nullable
    public Adapter getOriginalAdapter() {
        return mWrapAdapter == null ? null : mWrapAdapter.adapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is checked only when scrolling stops, and not while a load is running, paging
        // is off or there are no more pages.
        if (state != RecyclerView.SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData
                || !loadingMoreEnabled || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisibleItemPosition;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest is used.
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        // Only when the footer row is reached, the list is longer than the screen and no refresh
        // is running.
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
            // Set before the callback, so further scrolls cannot fire a second load until
            // loadMoreComplete or setNoMore.
            isLoadingData = true;
            mFootView.setText(R.string.view_pull_footer_loading_more);
            mFootView.setVisibility(View.VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive while the finger moves down; raw coordinates are used so the value does
                // not move with the list.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && pullRefreshEnabled && appbarState == AppBarStateChangeListener.State.EXPANDED) {
                    // Example: a 90px finger move opens the header by 30px.
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While the header is open the list itself does not scroll.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                // Any action other than down or move, including up and cancel, ends the drag and
                // resets the start Y.
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled && appbarState == AppBarStateChangeListener.State.EXPANDED) {
                    // onRefresh is called only when releaseAction() returns true and a listener is
                    // set.
                    if (mRefreshHeader.releaseAction() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The header is attached only while row 0 is on screen.
     */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inside a CoordinatorLayout with an AppBarLayout, a pull only refreshes while the app bar
        // is fully expanded.
        ViewParent p = getParent();
        // Walks up to the nearest CoordinatorLayout ancestor, if any.
        while (p != null && !(p instanceof CoordinatorLayout)) {
            p = p.getParent();
        }
        if (p != null) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) p;
            // Children are searched from the last one, and the first AppBarLayout found is used.
            for (int i = coordinatorLayout.getChildCount() - 1; i >= 0; i--) {
                View child = coordinatorLayout.getChildAt(i);
                if (child instanceof AppBarLayout) {
                    mAppBarLayout = (AppBarLayout) child;
                    mAppBarListener = new AppBarStateChangeListener() {
                        @Override
                        public void onStateChanged(AppBarLayout appBarLayout, State state) {
                            // Only stores the state; onTouchEvent reads it on the next move or
                            // release.
                            appbarState = state;
                        }
                    };
                    mAppBarLayout.addOnOffsetChangedListener(mAppBarListener);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAppBarLayout != null) {
            // The listener is removed so the app bar does not keep this view alive, and a later
            // attach adds exactly one new listener.
            mAppBarLayout.removeOnOffsetChangedListener(mAppBarListener);
            mAppBarLayout = null;
            mAppBarListener = null;
        }
    }

    /**
     * Translates caller positions to wrapper positions by adding one for the header row.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                // A general change rebinds the whole list, header and footer included.
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                // Example: the caller inserting 3 rows at 0 is reported as 3 rows inserted at
                // wrapper position 1.
                mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (mWrapAdapter != null) {
                // Moves are reported one row at a time by RecyclerView, so itemCount is 1 here.
                mWrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
            }
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * The caller's adapter; every row except the header and footer is delegated to it.
         */
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isRefreshHeader(int position) {
            return position == 0;
        }

        boolean isFooter(int position) {
            // With loading more off there is no footer, and the last row belongs to the caller.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both header and footer holders wrap the one shared view, so it is first removed from
            // any parent it still has.
            if (viewType >= TYPE_REFRESH_HEADER_BASE) {
                detach(mRefreshHeader);
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType == TYPE_FOOTER) {
                detach(mFootView);
                return new SimpleViewHolder(mFootView);
            }
            // Caller view types pass through unchanged, so they must not equal TYPE_FOOTER or
            // reach the header base.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The header and footer have no data to bind.
            if (isRefreshHeader(position) || isFooter(position)) {
                return;
            }
            // Wrapper position 1 is the caller's position 0.
            adapter.onBindViewHolder(holder, position - 1);
        }

        @Override
        public int getItemCount() {
            // Example: 5 caller rows give 7 rows with loading more on and 6 with it off.
            return adapter.getItemCount() + 1 + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER_BASE + headerGeneration;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (isRefreshHeader(position) || isFooter(position)) {
                return NO_ID;
            }
            return adapter.getItemId(position - 1);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                // The previous lookup is kept and wrapped: header and footer take a whole row, and
                // other positions go to it with the wrapper's position, not the caller's.
                final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The full row applies only while this wrapper is still current; a lookup
                        // left behind by a replaced wrapper defers every position to the one it
                        // wrapped.
                        return mWrapAdapter == WrapAdapter.this && (isRefreshHeader(position) || isFooter(position))
                                ? gridManager.getSpanCount() : lookup.getSpanSize(position);
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // In a staggered grid the header and footer are stretched across all spans.
            if (holder instanceof SimpleViewHolder && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Header and footer holders are never passed to the caller's adapter.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }

        private void detach(View view) {
            // A header or footer view can only sit in one holder; an old holder may still own it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /**
     * A plain holder for the header and footer; instanceof checks on it tell them apart from the
     * caller's holders.
     */
    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface LoadingListener {

        /**
         * Called after a pull is released or refresh() runs; the caller ends it with
         * refreshComplete.
         */
        void onRefresh();

        /**
         * Called once per load; the caller ends it with loadMoreComplete or setNoMore.
         */
        void onLoadMore();
    }
}
