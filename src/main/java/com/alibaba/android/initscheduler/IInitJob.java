package com.alibaba.android.initscheduler;

/**
 * A unit of startup work run by InitFlow.
 */
public interface IInitJob {
    /**
     *  execute init job
     *  
     * @param action the action of init job execution 
     */
    void execute(String action);

    /**
     * lazy init after init job execution
     * 
     * @param actionArgs the action of init job execution
     */
    void lazyInit(String actionArgs);
}
