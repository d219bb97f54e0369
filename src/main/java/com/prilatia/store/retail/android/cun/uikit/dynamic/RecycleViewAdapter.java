/*
 * Adapter that shows a list of ComponentDataWrapper items in a RecyclerView and picks each row's
 * holder from the item's type string. getItemViewType turns each new type string into a small int
 * by appending it to componentTypes. onCreateViewHolder turns that int back into the string and
 * builds a provider from a per-adapter registration or, failing that, from ComponentEngine.
 * onBindViewHolder stamps the container's current width on the item before binding it. This class
 * never removes entries from componentTypes, so a view type int keeps meaning the same type across
 * setData calls.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.DynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.BaseViewHolder;
import com.prilatia.store.retail.android.cun.uikit.dynamic.framework.EmptyDynamicViewHolder;
import com.prilatia.store.retail.android.cun.uikit.dynamic.provider.IComponentHolderProvider;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final String TAG = "RecycleViewAdapter";

    public Context context;
    /**
     * Backs getItemCount and binding. setData and addData change this list's contents, while
     * setDatasetByReference swaps in the caller's own list.
     */
    public List<ComponentDataWrapper> componentDatas = new ArrayList<>();

    /**
     * A type's position here is its view type. Entries are appended in getItemViewType and read
     * back by index in onCreateViewHolder, so reordering or removing entries while holders exist
     * would pair holders with the wrong type.
     */
    public ArrayList<String> componentTypes = new ArrayList<>();
    /**
     * Its width is read at every bind and copied into the item being bound.
     */
    public RecyclerView container;


    /**
     * Copies the caller's list instead of keeping it, so later changes to the argument do not
     * reach the adapter. A null argument leaves the adapter empty, and the whole list is always
     * refreshed.
     */
    public void setData(List<ComponentDataWrapper> componentDataWrappers) {
        componentDatas.clear();
        if (componentDataWrappers != null) {
            componentDatas.addAll(componentDataWrappers);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself and does not notify, so the caller must call
     * notifyDataSetChanged. A null argument throws only in debug builds; otherwise it is ignored
     * and the current list stays.
     */
    public void setDatasetByReference(List<ComponentDataWrapper> data) {
        if (data != null) {
            componentDatas = data;
        } else {
            if (AppUtils.isAppDebug()) {
                throw new IllegalArgumentException("the parameter of data shouldn't be null");
            }
        }
    }

    /**
     * Appends and then refreshes the whole list, even when the argument is null and nothing was
     * added.
     */
    public void addData(List<ComponentDataWrapper> componentDataWrappers) {
        if (componentDataWrappers != null) {
            componentDatas.addAll(componentDataWrappers);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Guards against the public field being set to null directly, since setDatasetByReference
        // never stores null.
        return componentDatas == null ? 0 : componentDatas.size();
    }


    public List<ComponentDataWrapper> getData() {
        return componentDatas;
    }

    // The view type is the index of the component type in componentTypes.
    @Override
    public int getItemViewType(int position) {
        // With componentTypes ["banner", "grid"], an item of type "list" is not found (-1), so it
        // is appended and this returns 2.
        String type = componentDatas.get(position).getType();
        int viewType = componentTypes.indexOf(type);
        if (viewType >= 0) {
            return viewType;
        }
        componentTypes.add(type);
        return componentTypes.size() - 1;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        String type = componentTypes.get(viewType);
        IComponentHolderProvider provider = newComponentProvider(type);

        Logger.d(TAG, "onCreateViewHolder type: " + type);

        // Falls back to an empty holder when no provider class is registered or it could not be
        // created, so the row still takes its slot instead of crashing.
        if (provider == null) {
            Logger.e(TAG, "provider is null,viewType = " + type);
            holder = new EmptyDynamicViewHolder(parent);

        } else {
            holder = provider.getViewHolder(context, parent);

            if (null == holder) {
                Logger.e(TAG, "holder is null,viewType = " + type);
                holder = new EmptyDynamicViewHolder(parent);

            }
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Logger.d(TAG, "onBindViewHolder " + holder.getClass().getSimpleName() + " position: " + position);
        // Set before bindData so the holder can size itself against the container. This reads 0 if
        // the RecyclerView has not been laid out yet.
        componentDatas.get(position).setContainerWidth(container.getWidth());
        holder.bindData(position, componentDatas.get(position), null);
    }


    /**
     * Attaches itself to the RecyclerView, so callers do not call setAdapter, and rv must not be
     * null.
     */
    public RecycleViewAdapter(Context context, RecyclerView rv) {
        super();
        this.context = context;
        this.container = rv;
        container.setAdapter(this);
    }


    /**
     * Registrations for this adapter only. Registering the same type again replaces the earlier
     * class.
     */
    public HashMap<String, Class<? extends IComponentHolderProvider>> localProviders = new HashMap<>();

    /**
     * Only holders created after this call use the new provider; holders already created are not
     * rebuilt.
     */
    public void registerLocalProvider(String type, Class<? extends IComponentHolderProvider> provider) {
        localProviders.put(type, provider);
    }

    public void unRegisterLocalProvider(String type) {
        localProviders.remove(type);
    }


    /**
     * A type registered both here and in ComponentEngine is counted twice.
     */
    public final int getComponentProviderSize() {
        return ComponentEngine.getComponentProviderSize() + localProviders.size();
    }

    // Local providers take precedence over the ones registered in ComponentEngine.
    public final IComponentHolderProvider newComponentProvider(String type) {
        Class clazz = localProviders.get(type);
        if (clazz == null) {
            clazz = ComponentEngine.getComponentProvider(type);
        }
        IComponentHolderProvider provider = null;

        if (clazz != null) {

            try {
                // Creates a fresh provider for every holder through its no-argument constructor.
                // Any exception is logged and null is returned, which sends onCreateViewHolder to
                // the empty holder.
                provider = (IComponentHolderProvider) clazz.newInstance();
            } catch (Exception e) {
                Logger.e(TAG, "newComponentHolder error", e);
            }
        }
        return provider;
    }


    /**
     * Writes the new height into the item's style only when the item carries a
     * DynamicComponentData with a style. It then refreshes the whole list rather than the single
     * item.
     */
    public void changeDynamicViewHieght(int index, float hieght) {
        if (componentDatas != null && componentDatas.size() > index) {
            if (componentDatas.get(index).getData() instanceof DynamicComponentData) {
                DynamicComponentData.Style style = ((DynamicComponentData) componentDatas.get(index).getData()).style;
                if (style != null) {
                    style.height = hieght;
                    notifyDataSetChanged();
                }
            }
        }
    }

}
