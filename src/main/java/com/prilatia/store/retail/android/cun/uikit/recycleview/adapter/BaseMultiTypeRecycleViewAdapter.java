/*
 * Multi-type RecyclerView adapter: each item bean supplies its own view type, a creator builds
 * holders per type, and a provider binds them. The provider is instantiated by reflection from the
 * bean's provider class and cached per view type. Clicks and long-clicks on every row go through
 * one shared listener, which reads the holder back from a view tag and forwards to the optional
 * OnItemClickListener. Because click wiring happens only during binding, a listener set after rows
 * are bound reaches them only once they are rebound.
 */
package com.prilatia.store.retail.android.cun.uikit.recycleview.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.recycleview.adapter.multitype.IItemBean;
import com.prilatia.store.retail.android.cun.uikit.recycleview.adapter.multitype.IViewHolderCreator;
import com.prilatia.store.retail.android.cun.uikit.recycleview.adapter.multitype.IViewProvider;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.List;
import java.util.Locale;

/**
 * 多类型view adapter
 */
public abstract class BaseMultiTypeRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context mContext;

    public final Resources mResources;

    public final LayoutInflater mInflater;

    /**
     * Held by reference, not copied, so changes to this list need the usual notify calls to stay
     * in step with counts and positions.
     */
    public final List<? extends IItemBean> mItemBeans;

    /**
     * Lazily filled cache from view type to provider, so one provider instance serves every item
     * of that type.
     */
    public final SparseArray<IViewProvider> mViewProviderMap;

    public final IViewHolderCreator mViewHolderCreator;

    /**
     * Tag key under which each bound row view stores its own holder for the shared click listener.
     */
    public static final int TAG_KEY = R.id.uikit_extendedrecycleview_item_vh_tagkey;

    public OnItemClickListener mOnItemClickListener;

    public final CommonClickListener mCommonListener = new CommonClickListener();

    public BaseMultiTypeRecycleViewAdapter(@NonNull Context context, @NonNull List<? extends IItemBean> itemBeans,
            @NonNull IViewHolderCreator viewHolderCreator) {
        mContext = context;
        mResources = mContext.getResources();
        mInflater = LayoutInflater.from(mContext);
        mItemBeans = itemBeans;
        mViewHolderCreator = viewHolderCreator;
        mViewProviderMap = new SparseArray<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mViewHolderCreator.createViewHolder(mInflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IItemBean itemBean = mItemBeans.get(position);

        // If two bean classes share a view type but name different provider classes, whichever is
        // bound first is cached and used for both.
        IViewProvider viewProvider = mViewProviderMap.get(itemBean.getItemViewType());
        if (viewProvider == null) {
            try {
                // The provider class needs an accessible no-argument constructor; any failure is
                // logged and rethrown as IllegalStateException naming the class.
                viewProvider = itemBean.getChildViewProviderClass().newInstance();
                mViewProviderMap.put(itemBean.getItemViewType(), viewProvider);
            } catch (Exception e) {
                Logger.log(e);
                throw new IllegalStateException(String.format(Locale.US, "Plz set correct childViewProviderClass %s",
                        itemBean.getChildViewProviderClass().getSimpleName()));
            }
        }

        viewProvider.bindViewHolder(this, holder, itemBean, position);

        // Checked at bind time only, so clearing the listener later leaves handlers attached, but
        // they then do nothing.
        if (mOnItemClickListener != null) {
            // Re-tagged on every bind because recycled views may have held another holder.
            holder.itemView.setTag(TAG_KEY, holder);
            holder.itemView.setOnClickListener(mCommonListener);
            holder.itemView.setOnLongClickListener(mCommonListener);
        }
    }

    @Override
    public int getItemCount() {
        return mItemBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The creator must handle every type returned here, since it becomes viewType in
        // onCreateViewHolder.
        return mItemBeans.get(position).getItemViewType();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class CommonClickListener implements View.OnClickListener, View.OnLongClickListener {

        private CommonClickListener() {
        }

        @Override
        public void onClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag(TAG_KEY);
            if (mOnItemClickListener != null) {
                // This cast assumes the row view is a direct child of the RecyclerView.
                RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                // Reports the layout position at click time, which can differ from the position
                // the row was bound at.
                mOnItemClickListener.onItemClick(recyclerView, holder.itemView, holder,
                        holder.getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag(TAG_KEY);

            if (mOnItemClickListener != null) {
                RecyclerView recyclerView = (RecyclerView) holder.itemView.getParent();
                return mOnItemClickListener.onItemLongClick(recyclerView, holder.itemView, holder,
                        holder.getLayoutPosition());
            }

            // Returning false leaves the long press unconsumed when no listener is set.
            return false;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, RecyclerView.ViewHolder vh, int position);

        /**
         * The return value tells the view whether the long click was consumed.
         */
        boolean onItemLongClick(RecyclerView parent, View view, RecyclerView.ViewHolder vh, int position);
    }
}
