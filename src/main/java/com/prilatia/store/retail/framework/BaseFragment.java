/*
 * Base fragment whose finish closes its host only when the host is the web container, so the same
 * fragment class can sit inside other pages without closing them.
 */
package com.prilatia.store.retail.framework;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.prilatia.store.retail.framework.browser.WebContainerActivity;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * Closes the web container page that this fragment fills; a tab of another page (the home
     * page's pager) leaves that page open.
     */
    public void finish() {
        Activity activity = getActivity();
        if (activity instanceof WebContainerActivity) {
            activity.finish();
        }
    }
}
