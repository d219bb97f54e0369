/*
 * Shared defaults for init flows: flow and job names, the 5000 ms flow wait and the log module
 * tag.
 */
package com.alibaba.android.initscheduler;

public interface INITConstants {

    public static final String DEFAULT_FLOW_NAME = "Main Flow";

    public static final String DEFAULT_JOB_NAME = "Job";

    public static final int DEFAULT_TIMEOUT = 5000;

    public static final String LOG_MODULE = "YPInit";

    public static final String PROXY_INIT_SCHEDULER = "proxy_init_scheduler";

}
