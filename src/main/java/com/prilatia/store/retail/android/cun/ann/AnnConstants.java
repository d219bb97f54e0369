/*
 * Holds mutable static configuration for the announcement module. API names, date style, SPM ids
 * and feature flags are left unassigned here, so readers see null, false or the -1 default until
 * something assigns them. Many mutable fields have a KEY_ string constant whose value is the field
 * name in lower case, such as DATE_TIME_STYLE and date_time_style. The nested StorageKey class
 * holds fixed storage key names. The nested Mtop class pairs each API name with a version, and
 * only the activity-detail pair has preset values.
 */
package com.prilatia.store.retail.android.cun.ann;

/**
 * 公告模块抽取相关配置
 */
public class AnnConstants {
    /**
     * -1表示默认大小
     */
    public static int ANN_LIST_ITEM_TITLE_TEXT_SIZE_SP = -1;
    /*获取公告详情*/
    public static String API_NAME_ANN_DETAIL;
    /*获取公告列表*/
    public static String API_NAME_ANN_LIST;
    /**
     * 预拉类目
     */
    public static String API_NAME_GET_CATEGORY;
    /**
     * 返回按钮图标颜色
     */
    public static int BACK_IMG_COLOR = android.R.color.white;
    /**
     * 远程内部业务
     */
    public static final String BIZ_NAME_REMOTE = "Remote";
    //是否需要检测地区匹配信息
    public static boolean CHECK_PERSON_AREA_MATCH;
    /**
     * 公告列表每页大小
     */
    public static final int COMMON_PAGE_SIZE = 10;
    /**
     * 详情的时间展示格式
     */
    public static String DATE_TIME_STYLE;
    /**
     * 默认显示的时间格式
     */
    public static final String DATE_TIME_STYLE_FULL = "full";
    /**
     * 公告列表item标题字号
     */
    public static final String KEY_ANN_LIST_ITEM_TITLE_TEXT_SIZE_SP = "ann_list_item_title_text_size_sp";
    /**
     * 公告类目接口
     */
    public static final String KEY_ANN_MESSAGE_CATALOG = "ann_message_catalog";
    /**
     * 公告列表接口
     */
    public static final String KEY_ANN_MESSAGE_LIST = "ann_message_list";
    /**
     * 是否检查地区匹配
     */
    public static final String KEY_CHECK_PERSON_AREA_MATCH = "check_person_area_match";
    /**
     * 详情时间的展示形式
     */
    public static final String KEY_DATE_TIME_STYLE = "date_time_style";
    /**
     * 当前消息样式(普通样式/大图样式)
     */
    public static final String KEY_LIST_UI_SPECIAL_STYLE = "list_ui_special_style";
    /**
     * 公告详情(总)接口
     */
    public static final String KEY_MESSAGE_MAIN_DETAIL = "message_main_detail";
    /**
     * 参数key列表
     */
    public static final String KEY_PARAM_KEY_LSIT = "param_key_list";
    /**
     * Each KEY_SPM_ string is the lower-case name of the SPM field it matches below, and the same
     * holds for the other KEY_ constants with a matching field.
     */
    public static final String KEY_SPM_ID_ANN_DETAIL = "spm_id_ann_detail";
    public static final String KEY_SPM_ID_ANN_LIST = "spm_id_ann_list";
    public static final String KEY_SPM_PAGE_NAME_ANN_DETAIL = "spm_page_name_ann_detail";
    public static final String KEY_SPM_PAGE_NAME_ANN_LIST = "spm_page_name_ann_list";
    /**
     * 公告分类
     */
    public static final String KEY_SUPPORT_CATEGORY = "support_category";
    /**
     * 当前应用是否支持未读逻辑
     */
    public static final String KEY_SUPPORT_UNREAD_LOGIC = "support_unread_logic";
    /**
     * List message style, normal or large image, matching KEY_LIST_UI_SPECIAL_STYLE; it stays null
     * until assigned.
     */
    public static String LIST_UI_SPECIAL_STYLE;
    /**
     * 配置参数列表
     */
    public static String[] PARAM_KEY_LIST;
    /**
     * 消息id，分页信息中使用所以给到外面来
     */
    public static final String PARAM_MSG_ID = "msgId";
    /** 参数startFrom */
    public static final String PARAM_START_FROM = "param_start_from";
    /**
     * 参数base
     */
    public static final String PARAM_TITLE = "title";
    /**
     * SPM ids and page names for the detail and list pages; all four stay null until assigned.
     */
    public static String SPM_ID_ANN_DETAIL;
    public static String SPM_ID_ANN_LIST;
    public static String SPM_PAGE_NAME_ANN_DETAIL;
    public static String SPM_PAGE_NAME_ANN_LIST;
    /**
     * 公告列表来源头条导航
     */
    public static final String START_FROM_HOME = "startFromHome";
    /**
     * Counterparts of KEY_SUPPORT_CATEGORY and KEY_SUPPORT_UNREAD_LOGIC; both start false, so
     * category and unread handling are off by default.
     */
    public static boolean SUPPORT_CATEGORY;
    public static boolean SUPPORT_UNREAD_LOGIC;

    /**
     * 作为StorageKey
     */
    public static class StorageKey {
        /** ann category */
        public static final String KEY_ANN_CATEGORY = "AnnCategory";
        /** ann comments */
        public static final String KEY_ANN_COMMENTS = "AnnComments";
        /** ann detail */
        public static final String KEY_ANN_DETAIL = "AnnDetail";
        /** ann list */
        public static final String KEY_ANN_LIST = "AnnList";
        /** ann summary */
        public static final String KEY_ANN_SUMMARY = "AnnSummary";
        /** 首页公告列表 */
        public static final String KEY_HOMEPAGE_ANN_LIST = "HomepageAnnList";
    }

    /**
     * 接口mtop维度的配置信息
     */
    public static class Mtop {
        /*获取活动公告详情*/
        public static String API_NAME_ACTIVITY_DETAIL = "mtop.cuntao.wireless.cunpartnernotice.activitydetail.get";
        /*添加评论*/
        public static String API_NAME_ADD_COMMENT;
        /*获取公告分类列表*/
        public static String API_NAME_ANN_CATEGORY;
        /*获取公告评论列表*/
        public static String API_NAME_ANN_COMMENTS;
        /*获取公告详情*/
        public static String API_NAME_ANN_DETAIL;
        /* 获取公告列表*/
        public static String API_NAME_ANN_LIST;
        /*公告投票*/
        public static String API_NAME_ANN_VOTE;
        /*获取公告摘要*/
        public static String API_NAME_GET_SUMMARY;
        /**
         * Each version is matched to the API name above by suffix. Only the activity-detail
         * version is preset, and the other seven stay null until assigned.
         */
        public static String API_VERSION_ACTIVITY_DETAIL = "1.0";
        public static String API_VERSION_ADD_COMMENT;
        public static String API_VERSION_ANN_CATEGORY;
        public static String API_VERSION_ANN_COMMENTS;
        public static String API_VERSION_ANN_DETAIL;
        public static String API_VERSION_ANN_LIST;
        public static String API_VERSION_ANN_VOTE;
        public static String API_VERSION_GET_SUMMARY;
    }
}
