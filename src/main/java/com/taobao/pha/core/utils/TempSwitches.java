/*
 * Exposes named boolean switches read from the SDK's config provider. Each method asks the
 * provider on every call with a fixed key and a default of true, so a key missing from
 * configuration counts as on. No value is cached, so a changed config is seen on the next call.
 * PHASDK.configProvider() must be non-null before any switch is read. Two methods also log their
 * result at error level through LogUtils.
 */
package com.taobao.pha.core.utils;

import com.taobao.pha.core.PHASDK;

public class TempSwitches {
    /**
     * The key string, not the method name, decides which config entry is read, so renaming a
     * method is harmless but editing a key points it at a different entry.
     */
    public static boolean enableCrossOriginAdded() {
        return PHASDK.configProvider().getBooleanConfig("__enable_cross_origin_added__", true);
    }

    public static boolean enableScreenCaptureRelated() {
        return PHASDK.configProvider().getBooleanConfig("__enable_screen_capture_related__", true);
    }

    public static boolean enableManifestRequestHeaders() {
        return PHASDK.configProvider().getBooleanConfig("__enable_manifest_request_headers__", true);
    }

    /**
     * The key puts "report" before "performance_data", unlike the method name; search
     * configuration by the key.
     */
    public static boolean enablePerformanceDataReported() {
        return PHASDK.configProvider().getBooleanConfig("__enable_report_performance_data__", true);
    }

    public static boolean enableFixQueryMatch() {
        return PHASDK.configProvider().getBooleanConfig("__enable_fix_query_match__", true);
    }

    /**
     * The key names a method channel and shares none of the method name's wording.
     */
    public static boolean enableExternalMethodChannel() {
        return PHASDK.configProvider().getBooleanConfig("__tiny_app_method_channel__", true);
    }

    public static boolean enableMoreElegantThreadPolicy() {
        return PHASDK.configProvider().getBooleanConfig("__enable_more_elegant_thread_policy__", true);
    }

    /**
     * Despite the "disable" name, this also defaults to true, so the behaviour it guards stays
     * disabled unless configuration sets the key to false.
     */
    public static boolean disableManifestCacheQuery() {
        return PHASDK.configProvider().getBooleanConfig("__disable_manifest_cache_query__", true);
    }

    /**
     * Reads once, logs the value with loge under "PHA-V2/TempSwitches", then returns that same
     * value, so each call writes an error-level line.
     */
    public static boolean enableShareSameModel() {
        boolean enable = PHASDK.configProvider().getBooleanConfig("__enable_share_same_model__", true);
        LogUtils.loge("TempSwitches", "enableShareSameModel: " + enable);
        return enable;
    }

    public static boolean enableWebViewSplashView() {
        return PHASDK.configProvider().getBooleanConfig("__enable_webview_splash_view__", true);
    }

    public static boolean enableSetTitle() {
        return PHASDK.configProvider().getBooleanConfig("__enable_set_title__", true);
    }

    /**
     * Like enableShareSameModel, each call writes one error-level log line holding the value it
     * returns.
     */
    public static boolean enablePageDataPrefetch() {
        boolean enable = PHASDK.configProvider().getBooleanConfig("__enable_page_data_prefetch__", true);
        LogUtils.loge("TempSwitches", "enablePageDataPrefetch: " + enable);
        return enable;
    }

    public static boolean enableTabHeaderPenetrate() {
        return PHASDK.configProvider().getBooleanConfig("__enable_tab_header_penetrate__", true);
    }

    /**
     * The key drops the "enable" prefix used by the method name.
     */
    public static boolean enableCompleteCookieTemplate() {
        return PHASDK.configProvider().getBooleanConfig("__complete_cookie_template__", true);
    }

    public static boolean enableLocaleManifestPrefetch() {
        return PHASDK.configProvider().getBooleanConfig("__enable_locale_manifest_prefetch__", true);
    }

    public static boolean enableResponseDefaultMimeType() {
        return PHASDK.configProvider().getBooleanConfig("__enable_response_default_mime_type__", true);
    }

    public static boolean enableResourceFromThirdParty() {
        return PHASDK.configProvider().getBooleanConfig("__enable_resource_from_third_party__", true);
    }

    public static boolean enableUTSkipPage() {
        return PHASDK.configProvider().getBooleanConfig("__enable_ut_skip_page__", true);
    }

    /**
     * The method name spells "Ajust" while the key spells "adjust"; config entries must use the
     * key's spelling.
     */
    public static boolean enableAjustOrderOfSetAppData() {
        return PHASDK.configProvider().getBooleanConfig("__enable_adjust_order_of_set_app_data__", true);
    }

    public static boolean enableCommitResponseInfo() {
        return PHASDK.configProvider().getBooleanConfig("__commit_response_info__", true);
    }

    /**
     * The key reads "manifest_fail_md5", a different word order from the method name.
     */
    public static boolean enableManifestFailedMD5() {
        return PHASDK.configProvider().getBooleanConfig("__manifest_fail_md5__", true);
    }

    /**
     * The key adds "preset" and an "add" prefix that the method name lacks.
     */
    public static boolean enableManifestUpdate() {
        return PHASDK.configProvider().getBooleanConfig("__add_manifest_preset_update__", true);
    }

    public static boolean enableCustomDataSource() {
        return PHASDK.configProvider().getBooleanConfig("__custom_data_source__", true);
    }

    public static boolean enableLoadSubPageMiniApp() {
        return PHASDK.configProvider().getBooleanConfig("__enable_load_subpage_miniapp__", true);
    }

    public static boolean enableAddCacheTypeIntoEnv() {
        return PHASDK.configProvider().getBooleanConfig("__add_cache_type_into_env__", true);
    }

    public static boolean enableSafeAreaBottomAndUnit() {
        return PHASDK.configProvider().getBooleanConfig("__safe_area_bottom_and_unit__", true);
    }

    /**
     * The key is only "__default_url__", so it is easy to miss when searching by method name.
     */
    public static boolean enableDefaultUrl() {
        return PHASDK.configProvider().getBooleanConfig("__default_url__", true);
    }

    public static boolean enableNavigatorTrustUrl() {
        return PHASDK.configProvider().getBooleanConfig("__enable_navigator_trust_url__", true);
    }

    /**
     * The key speaks of URL query params rather than "customized".
     */
    public static boolean enableCustomizedQueryParams() {
        return PHASDK.configProvider().getBooleanConfig("__url_query_params__", true);
    }

    public static boolean enableNavigatorDowngradeChange() {
        return PHASDK.configProvider().getBooleanConfig("__enable_navigator_downgrade_change__", true);
    }

    /**
     * The key lacks the "enable" prefix, so setting it false turns off the disallow behaviour.
     */
    public static boolean enableDisallowPullRefresh() {
        return PHASDK.configProvider().getBooleanConfig("__disallow_pull_refresh__", true);
    }

    public static boolean enableAddAndFireCallbacks() {
        return PHASDK.configProvider().getBooleanConfig("__add_and_fire_callbacks__", true);
    }

    public static boolean enableWorkerUpdatePageProperty() {
        return PHASDK.configProvider().getBooleanConfig("__enable_worker_update_page_property__", true);
    }

    public static boolean enableCorrectHeaderIndex() {
        return PHASDK.configProvider().getBooleanConfig("__correct_header_index__", true);
    }

    public static boolean enableCorrectPreRenderForV2() {
        return PHASDK.configProvider().getBooleanConfig("__correct_pre_render_for_v2__", true);
    }

    public static boolean enableFixV27Crash() {
        return PHASDK.configProvider().getBooleanConfig("__fix_v27_crash__", true);
    }

    /**
     * The key uses the plural "prefetches", unlike the method name.
     */
    public static boolean enableRemoveDuplicatedPrefetch() {
        return PHASDK.configProvider().getBooleanConfig("__remove_duplicated_prefetches__", true);
    }

    public static boolean enableChangeTheWayOfCommit() {
        return PHASDK.configProvider().getBooleanConfig("__change_the_way_of_commit__", true);
    }

    public static boolean enableFixV28Crash() {
        return PHASDK.configProvider().getBooleanConfig("__fix_v28_crash__", true);
    }

    public static boolean enableIgnoreSslError() {
        return PHASDK.configProvider().getBooleanConfig("__ignore_ssl_error__", true);
    }

    public static boolean enableDetachFromViewHierarchy() {
        return PHASDK.configProvider().getBooleanConfig("__detach_from_view_hierarchy__", true);
    }

    public static boolean enableReportT2AndEntryStage() {
        return PHASDK.configProvider().getBooleanConfig("__report_t2_and_entry_stage__", true);
    }

    public static boolean enableFixSubPageModel() {
        return PHASDK.configProvider().getBooleanConfig("__fix_subpage_model__", true);
    }

    public static boolean enableReportSetAppData() {
        return PHASDK.configProvider().getBooleanConfig("__report_set_app_data__", true);
    }

    /**
     * The key names only WebView accessibility, without the "fix" wording of the method name.
     */
    public static boolean enableFixWebViewAccessibilityProblem() {
        return PHASDK.configProvider().getBooleanConfig("__webview_accessibility__", true);
    }

    public static boolean enableFixTriverMtopProblem() {
        return PHASDK.configProvider().getBooleanConfig("__fix_triver_mtop__", true);
    }

    public static boolean enableFixRecreateView() {
        return PHASDK.configProvider().getBooleanConfig("__fix_recreate_view__", true);
    }

    public static boolean enableFixConcurrentModification() {
        return PHASDK.configProvider().getBooleanConfig("__fix_concurrent_modification__", true);
    }

    public static boolean enableFixPerformanceData() {
        return PHASDK.configProvider().getBooleanConfig("__fix_performance_data__", true);
    }

    /**
     * The key ends in three underscores and omits "update"; configuration must give it exactly as
     * written for a value to apply.
     */
    public static boolean enableFixNPEInAnimationUpdate() {
        return PHASDK.configProvider().getBooleanConfig("__fix_npe_in_animation___", true);
    }

    public static boolean enableFixAndroidXPushWindow() {
        return PHASDK.configProvider().getBooleanConfig("__fix_androidx_push_window__", true);
    }

    /**
     * This key also ends in three underscores, as do the next three keys.
     */
    public static boolean enableFixAddingSafeAreaTopTwice() {
        return PHASDK.configProvider().getBooleanConfig("__fix_adding_safe_area_top_twice___", true);
    }

    public static boolean enableEnhanceHtmlTemplate() {
        return PHASDK.configProvider().getBooleanConfig("__enable_enhance_html_template___", true);
    }

    public static boolean enableMeasureUCWaitingTime() {
        return PHASDK.configProvider().getBooleanConfig("__enable_measure_uc_waiting_time___", true);
    }

    public static boolean enableReportDowngradeFlag() {
        return PHASDK.configProvider().getBooleanConfig("__enable_report_downgrade_flag___", true);
    }

    /**
     * Unlike most methods here, the name has no "enable" prefix, while its key does.
     */
    public static boolean adjustHtmlContentPriority() {
        return PHASDK.configProvider().getBooleanConfig("__enable_adjust_html_content_priority__", true);
    }

    public static boolean enablePopup() {
        return PHASDK.configProvider().getBooleanConfig("__enable_popup__", true);
    }

    /**
     * The key shortens the method name to "fix_webview_height".
     */
    public static boolean enableFixSettingWebViewHeight() {
        return PHASDK.configProvider().getBooleanConfig("__enable_fix_webview_height__", true);
    }

    public static boolean enableReportCreateEarlyFlag() {
        return PHASDK.configProvider().getBooleanConfig("__enable_report_create_early_flag__", true);
    }

    /**
     * The key reads "fix_report_launch_twice", a reordering of the method name.
     */
    public static boolean enableFixReportingLaunchTwice() {
        return PHASDK.configProvider().getBooleanConfig("__enable_fix_report_launch_twice__", true);
    }

    public static boolean enableFixGetPageViewList() {
        return PHASDK.configProvider().getBooleanConfig("__enable_fix_get_pageview_list__", true);
    }

    public static boolean enableReportReduceViewDepthFlag() {
        return PHASDK.configProvider().getBooleanConfig("__enable_report_reduce_view_depth_flag__", true);
    }

    /**
     * The key drops both "enable" and the camel-cased "TabBar" and uses the lowercase "tabbar".
     */
    public static boolean enableTabBarAnimationContinuation() {
        return PHASDK.configProvider().getBooleanConfig("__tabbar_animation_continuation__", true);
    }

    /**
     * The key adds the word "short", which the method name lacks.
     */
    public static boolean enableFixVideoPlayingBackground() {
        return PHASDK.configProvider().getBooleanConfig("__fix_short_video_playing_background__", true);
    }

    public static boolean enablePopupRoundedCorner() {
        return PHASDK.configProvider().getBooleanConfig("__popup_round_corner__", true);
    }

    public static boolean enablePageScrollListener() {
        return PHASDK.configProvider().getBooleanConfig("__enable_page_scroll_listener__", true);
    }

    public static boolean enableFixWrongMarginTop() {
        return PHASDK.configProvider().getBooleanConfig("__enable_fix_wrong_margin_top__", true);
    }

    public static boolean enableFixApmReport() {
        return PHASDK.configProvider().getBooleanConfig("__fix_apm_report__", true);
    }

    public static boolean enableWVDevTools() {
        return PHASDK.configProvider().getBooleanConfig("__enable_wv_devtools__", true);
    }

    /**
     * The key keeps the mixed-case "tabBar" and is passed exactly as written.
     */
    public static boolean enableOptimizeTabBarAnimation() {
        return PHASDK.configProvider().getBooleanConfig("__enable_optimize_tabBar_animation__", true);
    }

    /**
     * The key keeps the mixed-case "appFragment" and is passed exactly as written.
     */
    public static boolean enableFixRecreateAppFragmentView() {
        return PHASDK.configProvider().getBooleanConfig("__enable_fix_recreate_appFragment_view__", true);
    }

    public static boolean enableCorrectNotchHeight() {
        return PHASDK.configProvider().getBooleanConfig("__correct_notch_height__", true);
    }

    public static boolean enableSSRSecurityConfig() {
        return PHASDK.configProvider().getBooleanConfig("__ssr_security_config__", true);
    }

    /**
     * The key names a query pass fix without "problem" or an "enable" prefix.
     */
    public static boolean enableFixQueryPassProblem() {
        return PHASDK.configProvider().getBooleanConfig("__fix_query_pass__", true);
    }

    public static boolean enableAddEmbeddedType() {
        return PHASDK.configProvider().getBooleanConfig("__add_embedded_type__", true);
    }

    public static boolean enableDataPrefetchCall() {
        return PHASDK.configProvider().getBooleanConfig("__enable_data_prefetch_call__", true);
    }

    public static boolean enablePostMessageToPopUp() {
        return PHASDK.configProvider().getBooleanConfig("__enable_post_message_to_popup__", true);
    }

    public static boolean enableCreateDataPrefetchEarlier() {
        return PHASDK.configProvider().getBooleanConfig("__enable_create_data_prefetch_earlier__", true);
    }

    public static boolean enableShowErrorView() {
        return PHASDK.configProvider().getBooleanConfig("__enable_show_error_view__", true);
    }

    /**
     * As with every switch here, a missing key yields true, so embedded use runs without a worker
     * unless configuration sets the key to false.
     */
    public static boolean enableNoWorkerWhenEmbedded() {
        return PHASDK.configProvider().getBooleanConfig("__enable_no_worker_when_embedded__", true);
    }
}
