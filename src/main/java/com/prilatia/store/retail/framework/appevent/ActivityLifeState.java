/*
 * Names the lifecycle stages an activity can report, including the saving of its instance state.
 */
package com.prilatia.store.retail.framework.appevent;

/**
 * Activity 生命周期状态
 */
public enum ActivityLifeState {
    CREATED,
    STARTED,
    RESUMED,
    PAUSED,
    STOPPED,
    SAVE_INSTANCE_STATE,
    DESTROYED
}
