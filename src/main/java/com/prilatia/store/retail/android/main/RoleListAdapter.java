/*
 * Lists the store roles in a RecyclerView and tracks one selected row. On construction the adapter
 * remembers the role currently stored for the user. setRoleList drops null entries and preselects
 * the row whose roleId matches that role. Tapping a row moves the selection and redraws all rows,
 * and getSelectedRoleInfo hands the chosen role back through CollectionUtils.safeGet.
 */
package com.prilatia.store.retail.android.main;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.login.UserStorage;
import com.prilatia.store.retail.android.login.account.TmStoreRoleDto;
import com.prilatia.store.retail.framework.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RoleListAdapter extends RecyclerView.Adapter<RoleListAdapter.RoleViewHolder> {

    /**
     * Index into mRoleList of the highlighted row, shared by every holder; -1 means no row is
     * selected.
     */
    public int mSelectPosition = -1;
    public final List<TmStoreRoleDto> mRoleList = new ArrayList<>();
    /**
     * roleId of the role that was current when the adapter was built; it stays null when no role
     * is stored, so nothing is preselected.
     */
    public String oldRoleId;

    public RoleListAdapter() {
        TmStoreRoleDto roleInfo = UserStorage.getInstance().getCurrentRoleInfo();
        if (roleInfo != null) {
            oldRoleId = roleInfo.roleId;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setRoleList(List<TmStoreRoleDto> roleList) {
        mRoleList.clear();
        if (roleList != null) {
            for (int i = 0; i < roleList.size(); i++) {
                TmStoreRoleDto role = roleList.get(i);
                if (role != null) {
                    if (!TextUtils.isEmpty(oldRoleId) && oldRoleId.equals(role.roleId)) {
                        // Position in mRoleList, not the loop index: null entries are skipped
                        // (e.g. [null, A] with A current gives 0).
                        mSelectPosition = mRoleList.size();
                    }
                    mRoleList.add(role);
                }
            }
        }
        // A full refresh is used because the highlighted row may have changed along with the data.
        notifyDataSetChanged();
    }

    public TmStoreRoleDto getSelectedRoleInfo() {
        return CollectionUtils.safeGet(mRoleList, mSelectPosition);
    }

    @NonNull
    @Override
    public RoleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoleViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RoleViewHolder holder, int position) {
        holder.bindData(mRoleList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getSize(mRoleList);
    }

    public class RoleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RoleViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_role, parent, false));
        }

        public void bindData(TmStoreRoleDto roleInfo, int position) {
            TextView tvRoleName = itemView.findViewById(R.id.tvRoleName);
            tvRoleName.setText(roleInfo.roleDesc);

            // The highlight comes from comparing the bound position with the shared
            // mSelectPosition, so each rebind recolours both the newly selected row and the one
            // selected before it.
            if (position == mSelectPosition) {
                itemView.setBackgroundResource(R.drawable.common_item_selected_bg);
                tvRoleName.setTextColor(tvRoleName.getResources().getColor(R.color.white));
            } else {
                itemView.setBackgroundResource(R.drawable.common_item_bg);
                tvRoleName.setTextColor(tvRoleName.getResources().getColor(R.color.text_base_color));
            }
            itemView.setTag(roleInfo);
            // The listener keeps the position given at bind time. Each click calls
            // notifyDataSetChanged, which rebinds every visible row, so the old row loses its
            // highlight and the tapped row gains it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View v) {
                    mSelectPosition = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View view) {

        }
    }
}
