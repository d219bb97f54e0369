/*
 * Groups the string keys used for tracing into one place: a module tag, page names with paired
 * codes, widget names and point names. Beside them sit static entry points whose signatures take
 * widget, page, point and error strings, with extra data as a HashMap or a single string. Every
 * method is static, and the key holders are inner classes that hold only constants, so callers
 * never need an instance of anything. Callers pick a key from one of the inner classes and pass it
 * as the matching argument.
 */
package com.prilatia.store.retail.android.jsbridge.video;

import java.util.HashMap;

public class HomeTraceUtil {
    /**
     * Public compile-time constant, so callers that reference it get the value inlined into their
     * own class files.
     */
    public final static String MODULENAME = "CUN_PARTNER_HOME";

    /**
     * Unlike the overload below, this one takes no page name. params is declared as HashMap rather
     * than Map, so a caller holding another Map type must copy its entries into a HashMap first.
     */
    public static void widgetUsed(String widgetName, HashMap<String, String> params) {

    }

    /**
     * 控件使用埋点
     * <p>
     * 点击控件后触发
     *
     * @param widgetName 控件名称--按钮/图标等
     * @param params     额外参数
     */
    public static void widgetUsed(String pageName, String widgetName, HashMap<String, String> params) {

    }

    /**
     * 行为埋点
     * <p>
     * 上传成功事件后触发
     *
     * @param pointName 行为名称 没有为空
     */
    public static void traceSuccess(String pointName) {

    }

    /**
     * 行为埋点
     * <p>
     * 上传成功事件后触发
     *
     * @param pointName 行为名称
     * @param param     业务参数
     */
    public static void traceSuccess(String pointName, String param) {

    }

    /**
     * 行为埋点
     * <p>
     * 上传失败事件后触发
     *
     * @param pageName   页面名称
     * @param widgetName 控件名称
     * @param errorCode  错误码
     * @param errorMsg   错误信息
     */
    public static void traceFail(String pageName, String widgetName, String errorCode, String errorMsg) {

    }

    /**
     * 行为埋点
     * <p>
     * 上传失败事件后触发
     *
     * @param pageName   页面名称
     * @param widgetName 控件名称
     * @param errorCode  错误码
     * @param errorMsg   错误信息
     */
    public static void traceFail(String pageName, String widgetName, String errorCode, String errorMsg, String param) {

    }

    /**
     * This is a non-static inner class, but it holds only compile-time String constants, which
     * Java allows in inner classes. Callers can therefore read HomeTraceUtil.TracePage.HOME
     * without any instance. Each page name has a partner constant with the same prefix plus _SPMB
     * that holds a digit string, so add and remove them in pairs.
     */
    public class TracePage {

        public static final String HOME = "Page_Cun_Partner_Home";
        public static final String HOME_SPMB = "9043351";

        /**
         * These three values use a different prefix and letter case from HOME, so refer to them by
         * constant rather than building the string by hand.
         */
        public static final String CUNPARTNER_STORE_HOME = "Page_CUN_Parnter_Digital_Home";
        public static final String CUNPARTNER_STORE_HOME_SPMB = "14568739";

        public static final String CUNPARTNER_STORE_USER_CENTER = "Page_CUN_Parnter_Digital_My";
        public static final String CUNPARTNER_STORE_USER_CENTER_SPMB = "14568741";

        public static final String CUNPARTNER_MAP = "Page_Cun_Partner_GIS_Home";
        public static final String CUNPARTNER_MAP_SPMB = "12028118";
        public static final String CUNPARTNER_SEARCH = "Page_Cun_Partner_Search";
        public static final String CUNPARTNER_SEARCH_SPMB = "11610377";
        public static final String CUNPARTNER_GOOD_GUIDE = "Page_CUN_Parnter_ShopGuide";
        public static final String CUNPARTNER_GOOD_GUIDE_SPMB = "13406584";

        public static final String MY_APPLICATION = "Page_Cun_Partner_My_Application_Page";
        public static final String MY_APPLICATION_SPMB = "11317488";

    }

    /**
     * Widget-name keys; the value, not the constant name, is the string that is passed on. Most
     * values equal their constant name, but several differ, for example TOP_TOOL_OTHER_ENTRANCE
     * holds topEntranceTool and ORDER_SEARCH holds Search.
     */
    public class TraceWidget {

        /**
         * Same string as TracePointName.CUN_TAO_HEAD_LINE, so a widget key and a point key can
         * carry identical text.
         */
        public static final String CUN_TAO_HEAD_LINE = "CunTaoHeadLine";
        public static final String CunpartnerHomeBanner = "CunpartnerHomeBanner";
        public static final String AnnotationClick = "AnnotationClick";
        public static final String Control_Home_DataBoard_moreInfo = "HomeDataBoardMoreInfo";
        public static final String Control_Home_RecommendedProduct = "HomeRecommendedProduct";
        public static final String HomeBuyCartButton = "HomeBuyCartButton";
        public static final String CunpartnerProcutItemShare = "CunpartnerProcutItemShare";
        public static final String CunpartnerPageShare = "CunpartnerPageShare";
        /**
         * Each CunpartnerPageShare_ value extends the CunpartnerPageShare base with one suffix per
         * share target.
         */
        public static final String CunpartnerPageShare_WXMoment = "CunpartnerPageShare_WXMoment";
        public static final String CunpartnerPageShare_WXChat = "CunpartnerPageShare_WXChat";
        public static final String CunpartnerPageShare_QQ = "CunpartnerPageShare_QQ";
        public static final String CunpartnerPageShare_Save = "CunpartnerPageShare_Save";
        public static final String CunpartnerPageShare_CopyTaoPassword = "CunpartnerPageShare_CopyTaoPassword";

        public static final String OPEN_QR_SCAN = "OpenQrScan";
        public static final String ScanGunScanAction = "ScanGunScanAction";
        public static final String SafeModeFirstAction = "SafeModeFirstAction";
        public static final String SafeModeSecondAction = "SafeModeSecondAction";
        public static final String SAVE_QR_CODE = "SaveQrCode";


        public static final String AddMyCommonApplication = "AddMyCommonApplication";
        public static final String EditCommonApplication = "EditCommonApplication";
        public static final String DeleteMyCommonApplication = "DeleteMyCommonApplication";

        public static final String MyApplicationClick = "MyApplicationClick";
        public static final String CompleteEditMyCommonApplication = "CompleteEditMyCommonApplication";
        public static final String CancelEditMyCommonApplication = "CancelEditMyCommonApplication";
        public static final String MyMoreApplicationEntrance = "MyMoreApplicationEntrance";
        public static final String StartDragMyCommonApplication = "StartDragMyCommonApplication";

        public static final String CunPartnerOrangeRoute = "CunPartnerOrangeRoute";

        public static final String CunPartnerNoticePermission = "CunPartnerNoticePermission";
        public static final String CunPartnerNoticePermissionAllow = "CunPartnerNoticePermissionAllow";
        public static final String CunPartnerNoticePermissionReject = "CunPartnerNoticePermissionReject";

        public static final String HOME_SERVICE_TYPE = "HomeServiceType";
        public static final String CunPartnerNoticeShow = "CunPartnerNoticeShow";

        public static final String ADD_CUSTOMER = "AddCustomer";

        public static final String DROP_DOWN = "DropDown";
        public static final String SHARE_MY_QR_CODE = "ShareMyQrCode";


        public static final String TabProduct = "TabProduct";
        public static final String TabService = "TabService";
        public static final String SearchHistoryProduct = "SearchHistoryProduct";
        public static final String SearchHistoryService = "SearchHistoryService";
        public static final String SearchService = "SearchService";
        public static final String SearchProduct = "SearchProduct";

        public static final String VideoRecord = "VideoRecord";

        public static final String ShotVideo = "ShotVideo";

        public static final String SelectVideo = "SelectVideo";

        /**
         * The compress and upload keys come in Success and Failure pairs; UnNeedCompressVideo is a
         * third, separate outcome for the compress step.
         */
        public static final String CompressVideoSuccess = "CompressVideoSuccess";

        public static final String CompressVideoFailure = "CompressVideoFailure";

        public static final String UploadVideoSuccess = "UploadVideoSuccess";

        public static final String UploadVideoFailure = "UploadVideoFailure";

        public static final String UnNeedCompressVideo = "UnNeedCompressVideo";

        public static final String TOP_TOOL_OTHER_ENTRANCE = "topEntranceTool";

        public static final String TASK_CENTER = "taskCenter";

        public static final String CANCEL_ACTION = "cancelAction";

        public static final String HOME_TOOL_CLICK = "homeToolClick";

        /**
         * The value is the bare word Search, unlike SearchService and SearchProduct above, so it
         * cannot be told apart from them by prefix.
         */
        public static final String ORDER_SEARCH = "Search";

        public static final String MapViewDidTapBlank = "MapViewDidTapBlank";
        public static final String RegionDidChange = "RegionDidChange";

        public static final String CunPartnerLeftBtnClick = "CunPartnerLeftBtnClick";
        public static final String CunPartnerRightBtnClick = "CunPartnerRightBtnClick";

        public static final String EXPRESS_DELIVERY = "ExpressDelivery";

        /**
         * The only snake_case value in this group; matching on it must use this exact form.
         */
        public static final String MY_STORE_PAGE = "click_enter_store";

        public static final String PERSONAL_QR_CODE = "PersonalQrCode";


    }

    /**
     * Point-name keys, kept apart from page and widget keys; each value equals its PascalCase form
     * except TAO_PASSWORD_PAGE_SHARE, whose value is longer than its constant name.
     */
    public class TracePointName {
        public static final String CUN_TAO_HEAD_LINE = "CunTaoHeadLine";
        public static final String DATA_BOARD = "DataBoard";
        public static final String APPLICATION_PLUGIN = "ApplicationPlugin";
        public static final String TAO_PASSWORD_PAGE_SHARE = "TaoPasswordProductItemShare";
        public static final String SHOPPING_ORDER = "ShoppingOrder";
    }
}
