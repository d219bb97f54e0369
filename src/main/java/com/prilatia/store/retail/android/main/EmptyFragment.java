/*
 * Shows one line of placeholder text. A factory stores an optional message in the arguments
 * bundle, and once the view exists that message is copied into the layout's text view. With no
 * message, a user who is not logged in gets a login prompt instead. A logged-in user with no
 * message gets no text from this code, so the text view is left as the layout inflated it.
 */
package com.prilatia.store.retail.android.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BaseFragment;

public class EmptyFragment extends BaseFragment {

    public static final String ARG_CONTENT = "arg_content";

    /**
     * Still sets an empty bundle, so getArguments is non-null later and the login check in
     * onViewCreated can run.
     */
    public static EmptyFragment newInstance() {
        Bundle arguments = new Bundle();
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public static EmptyFragment newInstance(String content) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_CONTENT, content);
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvContent = view.findViewById(R.id.tvContent);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String content = arguments.getString(ARG_CONTENT);
            // A null or empty message, as from the no-argument factory, falls through to the login
            // check.
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            } else if (!AppContext.isLogin()){
                tvContent.setText("您还未登录，请先登录");
            }
        }
    }
}
