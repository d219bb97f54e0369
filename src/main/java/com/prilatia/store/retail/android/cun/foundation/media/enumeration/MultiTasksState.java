package com.prilatia.store.retail.android.cun.foundation.media.enumeration;

/**
 * the enum for record the  state of multi tasks
 *
 * @ProjectName: CunMedia
 */

public enum MultiTasksState {
    // the default initial state, but multi tasks is invalid
    INIT,
    // the state of multi tasks running
    INPROGRESS,
    // the state of multi tasks complete--- also the terminative state
    COMPLETED,
    // the state of multi tasks abort
    CANCELED;
}
