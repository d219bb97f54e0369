/*
 * A value that pairs an activity with the lifecycle stage it reached and that stage's bundle. All
 * fields are final and set once in the constructor.
 */
package com.prilatia.store.retail.framework.appevent;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity 生命周期消息：哪个页面进入了哪个状态
 */
public class ActivityLifeStateMessage {

    public final ActivityLifeState mActivityLifeState;

    public final Activity mActivity;

    /**
     * The bundle is the saved state for CREATED and SAVE_INSTANCE_STATE; null otherwise.
     */
    public final Bundle mBundle;

    public ActivityLifeStateMessage(ActivityLifeState state, Activity activity, Bundle bundle) {
        this.mActivityLifeState = state;
        this.mActivity = activity;
        this.mBundle = bundle;
    }
}
