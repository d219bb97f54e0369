package com.taobao.pha.core.monitor;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 监控点统一 interface。
 * 使用场景：
 * 1. 稳定性监控使用 reportAlarmSuccess 和 reportAlarmFail 上报调用次数和是否成功，关注 successRate；
 * 2. 性能监控，使用 reportCount 上报耗时、包大小等指标。
 */
public interface IMonitorHandler {
  /**
   * This is the module name passed to every report method. Each point and dimension string below
   * is scoped by this module.
   */
  String PHA_MONITOR_MODULE = "PHA";

  /*
   *  start monitor module&point, for alarm monitor
   */
  String PHA_MONITOR_MODULE_POINT_ALARM = "alarm";
  /**
   * The strings for these alarm points are the keys reported to the backend. Renaming one starts a
   * new series with no history.
   */
  String PHA_MONITOR_MODULE_POINT_WORKER_JS = "workerjs";
  String PHA_MONITOR_MODULE_POINT_LAUNCH = "launch";
  String PHA_MONITOR_MODULE_POINT_LOAD_SUB_PAGE = "loadSubPage";
  String PHA_MONITOR_MODULE_POINT_WHITE_SCREEN = "whiteScreen";
  String PHA_MONITOR_MODULE_POINT_PERFORMANCE = "performance";
  String PHA_MONITOR_MODULE_POINT_INIT_TEMPLATE = "initTemplate";
  String PHA_MONITOR_MODULE_POINT_JS_API = "jsapi";
  String PHA_MONITOR_MODULE_POINT_BUILT_IN_LIBRARY = "builtInLibrary";
  String PHA_MONITOR_MODULE_POINT_PACKAGE_RESOURCE = "packageResource";
  String PHA_MONITOR_MODULE_POINT_OFFLINE_RESOURCE = "offlineResource";
  String PHA_MONITOR_MODULE_POINT_UCT2 = "uct2";
  String PHA_MONITOR_MODULE_POINT_LOAD_APPWORKER = "loadAppWorker";
  String PHA_MONITOR_MODULE_POINT_THREAD_HANDLER = "threadHandler";
  String PHA_MONITOR_MODULE_POINT_SECURE_SSR = "secureSSR";
  String PHA_MONITOR_MODULE_POINT_MANIFEST_REQUEST = "manifestRequest";
  String PHA_MONITOR_MODULE_POINT_PREFETCH_DATA = "prefetchData";
  String PHA_MONITOR_MODULE_POINT_PRERENDER_WEBVIEW = "prerenderWebView";
  // end monitor module&point, for alarm monitor

  /*
   *  start measure monitor module&point, for measure and stage monitor
   */
  String PHA_MONITOR_MODULE_POINT_MEASURE = "tab_frame";
  /**
   * Stage names from this point on are meant for the reportStage method and for measure reports
   * under the "tab_frame" point. They are not alarm points.
   */
  String PHA_MONITOR_STAGE_ENTRY = "stageEntry";
  /**
   * The value is a cost, while the start and end keys that follow are timestamps. The cost is
   * expected to equal end minus start, for example 120 minus 80 gives 40.
   */
  String PHA_MONITOR_STAGE_UC_PREPARE_COST = "ucPrepareCost";
  String PHA_MONITOR_STAGE_UC_PREPARE_START = "ucPrepareStart";
  String PHA_MONITOR_STAGE_UC_PREPARE_END = "ucPrepareEnd";
  String PHA_MONITOR_MEASURE_HEADER_VIEW_START = "headerViewStart";
  String PHA_MONITOR_MEASURE_TABBAR_VIEW_START = "tabbarViewStart";
  String PHA_MONITOR_MEASURE_VIEW_START = "viewStart";
  String PHA_MONITOR_MEASURE_TEMPLATE = "template";
  String PHA_MONITOR_MEASURE_PAGE_CREATE_START = "pageCreateStart";
  String PHA_MONITOR_MEASURE_HEADER_PAGE_CREATE_START = "headerPageCreateStart";
  String PHA_MONITOR_MEASURE_TABBAR_PAGE_CREATE_START = "tabbarPageCreateStart";
  String PHA_MONITOR_MEASURE_CREATE_PHA_WORKER_START = "createPHAWorkerStart";
  String PHA_MONITOR_MEASURE_CONTAINER_START = "containerStart";
  /**
   * This key carries a type label rather than a time, even though it sits among the timing keys.
   */
  String PHA_MONITOR_MEASURE_CONTAINER_TYPE = "containerType";
  String PHA_MONITOR_MEASURE_CREATE_PHA_WORKER_END = "createPHAWorkerEnd";
  String PHA_MONITOR_MEASURE_SPLASH_VIEW_START = "splashViewStart";
  String PHA_MONITOR_MEASURE_SPLASH_VIEW_END = "splashViewEnd";
  /**
   * This pairs with the UTC variant below, and the two must not be used interchangeably.
   */
  String PHA_MONITOR_MEASURE_PAGE_NAVIGATION_START = "pageNavigationStart";
  /**
   * This is the UTC counterpart of the page navigation start mark. Both are recorded, so a
   * relative timestamp and a wall-clock timestamp can be told apart.
   */
  String PHA_MONITOR_MEASURE_PAGE_NAVIGATION_START_UTC = "pageNavigationStartUTC";
  String PHA_MONITOR_MEASURE_PAGE_LOAD_REQUEST_START = "pageLoadRequestStart";
  String PHA_MONITOR_MEASURE_MANIFEST_START_LOAD = "manifestStartLoad";
  String PHA_MONITOR_MEASURE_MANIFEST_FINISHED_LOAD = "manifestFinishedLoad";
  String PHA_MONITOR_MEASURE_MANIFEST_CACHE_TYPE = "manifestCacheType";
  String PHA_MONITOR_MEASURE_MANIFEST_PARSE_START = "manifestParseStart";
  String PHA_MONITOR_MEASURE_MANIFEST_PARSE_END = "manifestParseEnd";
  String PHA_MONITOR_MEASURE_WORKER_EVALUATE_START = "workerEvaluateStart";
  String PHA_MONITOR_MEASURE_WORKER_EVALUATE_END = "workerEvaluateEnd";
  String PHA_MONITOR_MEASURE_WORKER_DOWNLOAD_START = "workerDownloadStart";
  String PHA_MONITOR_MEASURE_WORKER_DOWNLOAD_END = "workerDownloadEnd";
  String PHA_MONITOR_MEASURE_WORKER_JS_GET_TYPE = "workerJSGetType";
  String PHA_MONITOR_MEASURE_PRELOAD_PAGE_START_LOAD = "preloadPageStartLoad";
  String PHA_MONITOR_MEASURE_PRELOAD_PAGE_FINISHED_LOAD = "preloadPageFinishedLoad";
  String PHA_MONITOR_MEASURE_PAGE_RENDER_FINISHED = "pageRenderFinished";
  String PHA_MONITOR_MEASURE_FSP = "fsp";
  String PHA_MONITOR_MEASURE_FIRST_NAV_START = "firstPageNavigationStart";
  /**
   * This holds the same string as the alarm point constant for offline resources. One name can
   * appear both as an alarm point and as a measure key, so renaming either one changes both
   * reports.
   */
  String PHA_MONITOR_MEASURE_OFFLINE_RESOURCE = "offlineResource";
  String PHA_MONITOR_MEASURE_STATUS = "status";
  String PHA_MONITOR_MEASURE_PRELOAD_START = "preloadStart";
  String PHA_MONITOR_MEASURE_DATA_PREFETCHES = "dataPrefetches";
  // end measure monitor module&point

  /*
   *  start dimension for count monitor
   */
  String PHA_MONITOR_DIMENSION_VALUES = "values";
  /**
   * The constant name says "hit", but the string sent is "isPreloadHit". Only the string value
   * reaches reports, so changing it splits the existing data.
   */
  String PHA_MONITOR_DIMENSION_IS_HIT = "isPreloadHit";
  String PHA_MONITOR_DIMENSION_APP_TYPE = "appType";
  String PHA_MONITOR_DIMENSION_IS_SINGLE_PAGE = "isSinglePage";
  /**
   * The key is "currentPageUrl". Pages reported under this dimension are grouped apart from UCT2
   * reports, which use "pageUrl".
   */
  String PHA_MONITOR_DIMENSION_PAGE_URL = "currentPageUrl";
  String PHA_MONITOR_DIMENSION_IS_MANIFEST = "isManifest";
  String PHA_MONITOR_DIMENSION_DOWNGRADED = "downgraded";
  String PHA_MONITOR_DIMENSION_ERROR_MSG = "errorMsg";
  String PHA_MONITOR_DIMENSION_PRELOAD_URL = "preloadUrl";
  String PHA_MONITOR_DIMENSION_ERROR_CODE = "errorCode";
  String PHA_MONITOR_DIMENSION_MANIFEST_URL = "manifestUrl";
  String PHA_MONITOR_DIMENSION_CREATE_EARLY = "createEarly";
  String PHA_MONITOR_DIMENSION_IS_FRAGMENT = "isFragment";
  String PHA_MONITOR_DIMENSION_REDUCE_VIEW_DEPTH = "reduceViewDepth";
  // end count monitor dimension

  /*
   * start data prefetch count type
   */
  String PHA_MONITOR_DATA_PREFETCH_COUNT = "dataPrefetchCount";
  /**
   * The success and fail counts sit beside the total count above and are reported with
   * reportCount. Success plus fail is expected to match the total.
   */
  String PHA_MONITOR_DATA_PREFETCH_SUCCESS_COUNT = "dataPrefetchSuccessCount";
  String PHA_MONITOR_DATA_PREFETCH_FAIL_COUNT = "dataPrefetchFailCount";
  // end data prefetch count type

  /**
   * monitor point for UCT2
   */
  String PHA_MONITOR_UC_T2_DURATION = "uct2";
  /**
   * This key shares the string "uct2" with the alarm point constant for UCT2 and the UC T2
   * duration key above. Keep all three in step, since the backend sees only the string, not which
   * constant produced it.
   */
  String PHA_MONITOR_UC_T2_TIMESTAMP = "uct2TimeStamp";
  /**
   * The value is "pageUrl", not "currentPageUrl" as in the page URL dimension below. The two keys
   * are separate on purpose, so don't merge them.
   */
  String PHA_MONITOR_UC_T2_URL = "pageUrl";

  /*
   *  start boolean monitor type
   */
  String PHA_MONITOR_IS_COLD_START = "isColdStart";
  // end boolean monitor type

  void reportStage(String stage, Map<String, Object> params, long time, Fragment fragment);

  /**
   * 执行不可重试的单次调用使用本函数上报成功
   *
   * @param module 监控模块
   * @param point 监控点
   * @param dimension 监控点的维度
   *
   * @see this#reportAlarmSuccess(String, String, JSONObject)
   */
  @Deprecated
  void reportAlarmSuccess(String module, String point, String dimension);

  /**
   * 执行不可重试的单次调用使用本函数上报成功
   *
   * @param module 监控模块
   * @param point 监控点
   * @param dimension 监控点的维度，json 类型
   */
  void reportAlarmSuccess(String module, String point, @NonNull JSONObject dimension);

  /**
   * 执行不可重试的单次调用使用本函数上报失败
   *
   * @param module 监控模块
   * @param point 监控点
   * @param dimension 监控点的维度
   * @param errorCode 错误码
   * @param errorMessage 错误原因
   *
   * @see this#reportAlarmFail(String, String, JSONObject, String, String)
   */
  @Deprecated
  void reportAlarmFail(String module, String point, String dimension, String errorCode, String errorMessage);

  /**
   * 执行不可重试的单次调用使用本函数上报失败
   *
   * @param module 监控模块
   * @param point 监控点
   * @param dimension 监控点的维度，json 类型
   * @param errorCode 错误码
   * @param errorMessage 错误原因
   */
  void reportAlarmFail(String module, String point, @NonNull JSONObject dimension, String errorCode, String errorMessage);

  /**
   * 计数的点，与其他点不同，计数的监控点不会监控成功率，主要用于展示频率（每小时/每天等）
   *
   * @param module 监控模块
   * @param point 监控点
   * @param dimension 监控点维度
   * @param value 监控点数值
   */
  void reportCount(String module, String point, String dimension, double value);

  /**
   * 监控点需要有性能指标的，使用这个函数上报
   *
   * @param module 监控模块
   * @param point 监控点
   * @param dimensions 维度，如 page，appType 等
   * @param measures 多个耗时指标
   */
  void reportMeasure(String module, String point, Map<String, String> dimensions, Map<String, Double> measures);
}
