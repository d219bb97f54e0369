package com.prilatia.store.retail.android.weex.base;

import androidx.appcompat.app.AppCompatActivity;

import com.prilatia.store.retail.android.cun.uikit.toolbar.callback.ICunToolbarFlag;

/**
 * Base of the Weex page activities. It is a FragmentActivity because the page is a
 * WeexPageFragment, and it carries ICunToolbarFlag so the navigation bar adapter can reach the
 * page's toolbar from the Weex instance's context.
 */
public abstract class CunWeexAbstractActivity extends AppCompatActivity implements ICunToolbarFlag {
}
