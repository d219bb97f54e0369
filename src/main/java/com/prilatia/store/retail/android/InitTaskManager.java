/*
 * Builds the app's single startup flow and runs it under the app_start action. The start method
 * creates the flow lazily, registers it with InitScheduler, and executes it. The createFlow method
 * lists every job with a level, a process selector, and whether it is key. Levels order the jobs
 * from base services up to the app's own setup. The flow, and the Application it was built for,
 * live in static fields that only the synchronized start writes.
 */
package com.prilatia.store.retail.android;

import android.app.Application;

import com.alibaba.android.initscheduler.IProcessSelector;
import com.alibaba.android.initscheduler.InitFlow;
import com.alibaba.android.initscheduler.InitScheduler;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.browser.WindVaneInitJob;
import com.prilatia.store.retail.framework.init.PhaInitJob;
import com.prilatia.store.retail.framework.init.AccsInitJob;
import com.prilatia.store.retail.framework.init.CrashReportInitJob;
import com.prilatia.store.retail.framework.init.MtopInitJob;
import com.prilatia.store.retail.framework.init.OrangeInitJob;
import com.prilatia.store.retail.framework.init.SecurityModuleInitJob;
import com.prilatia.store.retail.framework.init.TLogInitJob;
import com.prilatia.store.retail.framework.init.UTInitJob;
import com.prilatia.store.retail.framework.init.UpdateInitJob;
import com.prilatia.store.retail.framework.init.AVFSInitJob;
import com.prilatia.store.retail.framework.init.AUSInitJob;
import com.prilatia.store.retail.framework.login.LoginInitJob;
import com.prilatia.store.retail.android.login.LoginExtensions;
import com.prilatia.store.retail.android.login.YPLoginEventReceiver;
import com.prilatia.store.retail.android.cun.foundation.media.MediaInitJob;
import com.prilatia.store.retail.android.weex.CunWeexInitJob;
import com.alibaba.android.initscheduler.IInitJob;
import com.taobao.android.sopatch.tb.env.TBSoPatchLauncher;

/**
 * 启动任务管理：按依赖分级注册各初始化Job，同意协议后执行一次
 */
public class InitTaskManager {

    /**
     * Registration and execution both look the flow up by this string, so they must use the same
     * action name.
     */
    public static final String ACTION_APP_START = "app_start";
    private static final String FLOW_NAME = "YPInitFlow";

    /** Security, logging, crash reporting and analytics come first: everything after reports through them. */
    public static final int LEVEL_BASE = 0;
    /** Network, file cache and remote config, which login and the pages need. */
    public static final int LEVEL_NETWORK = 1;
    /** Login, then push, upload and update, which use the session. */
    public static final int LEVEL_LOGIN = 2;
    /** The web container, before the containers built on it. */
    public static final int LEVEL_WEB = 3;
    /** PHA, media and Weex. */
    public static final int LEVEL_CONTAINER = 4;
    /** The rest of the app's setup, once all services are there. */
    public static final int LEVEL_OTHER = 5;

    /**
     * The flow built for sFlowApplication. Both fields are written only inside the synchronized
     * start, so a second thread waits instead of building a duplicate flow.
     */
    private static InitFlow sFlow;
    private static Application sFlowApplication;

    /**
     * Runs the flow once; later calls find it done. Key jobs are waited for, so the services are
     * ready when the first page asks for them.
     */
    public static synchronized void start() {
        // one flow per application: a new process (a new Application) runs its own
        if (sFlow == null || sFlowApplication != AppContext.getApplication()) {
            // The application is recorded together with the flow, so the two fields always
            // describe the same process. Example: on the first call sFlow is null, so a flow is
            // built and registered. A later call with the same Application skips this block.
            sFlowApplication = AppContext.getApplication();
            sFlow = createFlow(sFlowApplication);
            InitScheduler.registerInitFlow(ACTION_APP_START, sFlow);
        }
        // Runs on every call, not only when a flow was just built here.
        InitScheduler.execute(ACTION_APP_START);
    }

    private static InitFlow createFlow(Application application) {
        InitFlow flow = new InitFlow(FLOW_NAME);
        // A single selector built from the application is shared by every job below that is
        // limited to the main process.
        IProcessSelector mainProcess = new IProcessSelector.MainProcessSelector(application);
        // each job: flow.addInitJob(level, name, job, selector (null: every process), isKeyJob, delay)
        // security, logs, crash reports, analytics; remote config; push (every process) and update
        flow.addInitJob(LEVEL_BASE, SecurityModuleInitJob.JOB_NAME, new SecurityModuleInitJob(), null, true, 0);
        flow.addInitJob(LEVEL_BASE, TLogInitJob.JOB_NAME, new TLogInitJob(), null, true, 0);
        flow.addInitJob(LEVEL_BASE, CrashReportInitJob.JOB_NAME, new CrashReportInitJob(), null, true, 0);
        flow.addInitJob(LEVEL_BASE, UTInitJob.JOB_NAME, new UTInitJob(), null, true, 0);
        flow.addInitJob(LEVEL_NETWORK, MtopInitJob.JOB_NAME, new MtopInitJob(), null, true, 0);
        flow.addInitJob(LEVEL_NETWORK, OrangeInitJob.JOB_NAME, new OrangeInitJob(), null, true, 0);
        // file caches (AliVFS) behind UserStorage, MainTabManager, PhaStorage and StorageService
        flow.addInitJob(LEVEL_NETWORK, "AVFSInit", new AVFSInitJob(), null, true, 0);
        // login SDK with the app's login pages; its receiver turns login broadcasts into profile loading
        flow.addInitJob(LEVEL_LOGIN, LoginInitJob.MODULE_NAME, new LoginInitJob(new LoginExtensions(), new YPLoginEventReceiver()), null, true, 0);
        // Push is not a key job and has no selector, so it runs in every process without holding
        // up startup.
        flow.addInitJob(LEVEL_LOGIN, AccsInitJob.JOB_NAME, new AccsInitJob(), null, false, 0);
        // uploader app keys, before photo and video uploads
        flow.addInitJob(LEVEL_LOGIN, "AUSInitJob", new AUSInitJob(), mainProcess, false, 0);
        // The update job receives the launcher icon resource. Like AUS, it runs only in the main
        // process and is not waited for.
        flow.addInitJob(LEVEL_LOGIN, "MtlUpdate", new UpdateInitJob(R.drawable.ic_launcher), mainProcess, false, 0);
        // so patches: part 1 needs only the application, part 2 listens to remote config (after Orange)
        flow.addInitJob(LEVEL_BASE, "SoPatchPart1", new IInitJob() {
            @Override
            public void execute(String action) {
                TBSoPatchLauncher.initPart1(application, null);
            }

            @Override
            public void lazyInit(String action) {
            }
        }, mainProcess, false, 0);
        // LEVEL_LOGIN is the first level above LEVEL_NETWORK, where Orange sits, and that is what
        // places part 2 after it.
        flow.addInitJob(LEVEL_LOGIN, "SoPatchPart2", new IInitJob() {
            @Override
            public void execute(String action) {
                TBSoPatchLauncher.initPart2();
            }

            @Override
            public void lazyInit(String action) {
            }
        }, mainProcess, false, 0);
        // WindVane web container (main process); lazily the WVWindow/WVLocation/WVApplication plugins
        flow.addInitJob(LEVEL_WEB, WindVaneInitJob.JOB_NAME, new WindVaneInitJob(), mainProcess, true, 0);
        // PHA sits at the container level, above the web level where WindVane runs. Like the other
        // containers, it is a key job limited to the main process.
        flow.addInitJob(LEVEL_CONTAINER, PhaInitJob.JOB_NAME, new PhaInitJob(), mainProcess, true, 0);
        // photo/file media: Phenix, photo id parsers, MediaProvider; lazily the CUNPhoto/FileService plugins
        flow.addInitJob(LEVEL_CONTAINER, "CunMedia", new MediaInitJob(), mainProcess, true, 0);
        // Weex engine with its adapters, modules and component
        flow.addInitJob(LEVEL_CONTAINER, CunWeexInitJob.MODULE, new CunWeexInitJob(), mainProcess, true, 0);
        // the app's own setup: push service, profile headers, JS bridges, device binding; every process
        flow.addInitJob(LEVEL_OTHER, "OtherInitJob", new OtherInitJob(), null, true, 0);
        // The flow is returned without being run; start registers and executes it.
        return flow;
    }
}
