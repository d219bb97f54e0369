package com.taobao.pha.core;

/**
 * String keys and event names shared between native code and pages; changing a value breaks any
 * side that still uses the old one.
 */
public class PHAConstants {

    /**
     * Key under which an app controller instance id travels between components.
     */
    public static final String APP_CONTROLLER_INSTANCE_ID = "AppControllerInstanceId";

    // intent category for PHA
    public static final String PHA_CATEGORY = "com.taobao.intent.category.pha";

    // container type about `generic`
    public static final String PHA_CONTAINER_TYPE_GENERIC = "generic";

    // container type about `miniapp`
    public static final String PHA_CONTAINER_TYPE_MINIAPP = "miniapp";

    // key to enable the pha manifest
    public static final String PHA_CONTAINER_ENABLE_PHA_MANIFEST = "pha_manifest";

    // key to enable pha
    public static final String PHA_CONTAINER_ENABLE_PHA = "pha";

    // disable pha app header nav
    public static final String PHA_CONTAINER_DISABLE_NAV = "disableNav";

    // manifest url
    public static final String PHA_MANIFEST_URL = "manifestUrl";

    // whether enable pha manifest
    public static final String PHA_ENABLE_PHA_MANIFEST = "pha_enable_manifest";

    // key for the hashcode of manifest URI
    public static final String PHA_MANIFEST_URL_HASHCODE = "manifest_uri_hashcode";

    // whether enable pha manifest preset
    public static final String PHA_ENABLE_MANIFEST_PRESET = "pha_enable_manifest_preset";

    // external storage permission code
    public static final int EXTERNAL_STORAGE_PERMISSION_CODE = 0xb10d;

    // pha `pageAppear` event
    public static final String PHA_PAGE_APPEAR_EVENT = "pageappear";

    // pha `appAppear` event
    public static final String PHA_APP_APPEAR_EVENT = "appappear";

    // pha `phaAppear` event
    public static final String PHA_PHA_APPEAR_EVENT = "phaappear";

    // navigation bar height
    public static final String PHA_NAVIGATION_BAR_HEIGHT = "navigationBarHeight";

    // pha `pageDisappear` event
    public static final String PHA_PAGE_DISAPPEAR_EVENT = "pagedisappear";

    // pha `appDisappear` event
    public static final String PHA_APP_DISAPPEAR_EVENT = "appdisappear";

    // pha `phaDisappear` event
    public static final String PHA_PHA_DISAPPEAR_EVENT = "phadisappear";

    // pha `fragmentUri` description
    public static final String PHA_FRAGMENT_URI = "pha_fragment_uri";

    // pha `screen capture` event
    public static final String PHA_SCREEN_CAPTURE_EVENT = "capturescreen";

    // pha `pageScroll` event
    public static final String PHA_PAGE_SCROLL_EVENT = "pagescroll";

    // pha `swiper change` event
    public static final String PHA_SWIPER_CHANGE_EVENT = "swiperchange";

    // pha `swiper scroll` event
    public static final String PHA_SWIPER_SCROLL_EVENT = "swiperscroll";

    // pha `menuitem click` event
    public static final String PHA_MENUITEM_CLICK_EVENT = "menuitemclick";

    // whether top nav bar is immersive
    public static final String PHA_IS_IMMERSIVE_STATUS = "status_bar_transparent";

    // fragment start time
    public static final String PHA_FRAGMENT_START_TIME_UTC = "pha_fragment_start_time";

    /**
     * Key for the navigation timestamp passed along with a page launch.
     */
    public static final String PHA_NAV_TIMESTAMP = "pha_timestamp";

    // default pha main page type
    public static final String PHA_PAGE_TYPE_MAIN = "main";

    // pha tabBar page type
    public static final String PHA_PAGE_TYPE_TAB = "tab";

    // pha tabHeader page type
    public static final String PHA_PAGE_TYPE_HEADER = "header";

    // the target is `native`
    public static final String TARGET_NATIVE = "native";

    // phatab url scheme
    public static final String PHA_SCHEME_TAB = "phatab";

    // pha built-in library name
    public static final String PHA_BUILT_IN_LIBRARY = "pha-built-in-library";

    // devtools-network-service
    public static final String DEVTOOLS_NETWORK = "devTools.network";

    // devtools-performance-service
    public static final String DEVTOOLS_PERFORMANCE = "devTools.performance";

    // event for pha `loadurl`
    public static final String EVENT_LOAD_URL = "loadurl";

    // event for pha `pageloaded`
    public static final String EVENT_PAGE_LOADED = "pageloaded";

    // event for pha `uc t2`
    public static final String EVENT_PAGE_UC_T2 = "uct2";

    // event for pha `first screen paint`
    public static final String EVENT_PAGE_LOAD_FSP = "fsp";

    // event for pha `white screen`
    public static final String EVENT_PAGE_WHITE_SCREEN = "whitescreen";

    // event for pha `pageStart` event
    public static final String EVENT_PAGE_START = "pagestart";

    // event for downgrade
    public static final String EVENT_DOWNGRADE = "downgrade";

    // event for downgrade type key
    public static final String EVENT_DOWNGRADE_TYPE_KEY = "downgradeType";

    // invalid manifest cache type
    public static final int MANIFEST_CACHE_TYPE_INVALID = 0;

    // valid manifest cache type
    public static final int MANIFEST_CACHE_TYPE_VALID = 1;

    // invalid manifest fetch
    public static final int WORKER_FETCH_TYPE_INVALID = -1;

    // network fetch manifest result
    public static final int WORKER_FETCH_TYPE_NETWORK = 0;

    // offline env fetch manifest result
    public static final int WORKER_FETCH_TYPE_OFFLINE = 2;

    // source bundle fetch manifest result
    public static final int WORKER_FETCH_TYPE_SOURCE = 4;

    // package bundle fetch manifest result
    public static final int WORKER_FETCH_TYPE_PACKAGE = 5;

    // pha android exception code for manifest download fail
    public static final int PHA_EXCEPTION_CODE_MANIFEST_DOWNLOAD_FAIL = 1;

    // pha android exception code for manifest parse error
    public static final int PHA_EXCEPTION_CODE_MANIFEST_PARSE_ERROR = 2;

    // pha android exception code for worker init error
    public static final int PHA_EXCEPTION_CODE_WORKER_INIT_ERROR = 4;

    // verbose pha logger level
    public static final int PHA_LOGGER_LEVEL_VERBOSE = 1;

    // debug pha logger level
    public static final int PHA_LOGGER_LEVEL_DEBUG = 2;

    // warn pha logger level
    public static final int PHA_LOGGER_LEVEL_WARN = 3;

    // error pha logger level
    public static final int PHA_LOGGER_LEVEL_ERROR = 4;

    // tab animation type: none
    public static final int TAB_ANIMATION_TYPE_NONE = 0;

    // tab animation type: `alpha` animation
    public static final int TAB_ANIMATION_TYPE_ALPHA = 1;

    // tab animation type: `translateX` animation
    public static final int TAB_ANIMATION_TYPE_TRANSLATE = 2;

    // pha default animation duration
    public static final int DEFAULT_ANIMATION_DURATION = 500;

    // load sub page
    public static final String MODEL_KEY_LOAD_SUB_PAGE = "key_load_sub_page";

    // tab node header height
    public static final String MODEL_KEY_TAB_HEADER_HEIGHT = "key_tab_header_height";

    // page swiper threshold
    public static final String MODEL_KEY_SWIPER_THRESHOLD = "key_swiper_threshold";

    // whether enable scroll listener on tab header page
    public static final String MODEL_KEY_TAB_HEADER_ENABLE_SCROLL_LISTENER = "key_tab_header_enable_scroll_listener";

    // header position in page
    public static final String MODEL_KEY_PAGE_HEADER_POSITION = "key_page_header_position";

    // model id for PageModel
    public static final String MODEL_KEY_PAGE_MODEL_ID = "key_page_model_id";

    // model id for TabHeaderModel
    public static final String MODEL_KEY_TAB_HEADER_MODEL = "key_tab_header_model";

    // model id for target page index about TabHeaderModel
    public static final String MODEL_KEY_TAB_HEADER_PAGE_INDEX = "key_tab_header_page_index";

    // model id for target page frame index
    public static final String MODEL_KEY_PAGE_FRAME_INDEX = "key_page_frame_index";

    // internal model object(PageModel)
    public static final String MODEL_KEY_PAGE_MODEL = "key_page_model";

    // key for tab about building page manifest
    public static final String TAB_KEY_BUILD_PAGE_MANIFEST = "key_build_page_manifest";

    // absolute position for tab view
    public static final int TAB_VIEW_POSITION_ABSOLUTE = 2;

    // static position for tab view
    public static final int TAB_VIEW_POSITION_STATIC = 1;

    // sub page animation type: none
    public static final int SUB_PAGE_ANIMATION_TYPE_NONE = 0;

    // sub page animation type: `translateX` animation
    public static final int SUB_PAGE_ANIMATION_TYPE_TRANSLATE = 1;

    // webview html template
    public static final String PHA_WEBVIEW_TEMPLATE = "<!DOCTYPE html><html><head>" +
        "<meta charset=\"utf-8\" /><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,viewport-fit=cover\" /><title></title>" +
        "</head><body><div id=\"root\"></div></body></html>";
}
