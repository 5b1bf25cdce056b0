/*
 * Collects the SDK's shared constants: short string keys for job messages, intent extras and
 * stored data, server response field names, default refresh intervals per ad kind, log tags,
 * notification intent actions and message fields, and endpoint addresses. Most values are fixed
 * literals, but four container ids are random UUID strings generated when the class is first
 * loaded. Those four therefore differ on every process start and cannot match a value saved in an
 * earlier run.
 */
package ir.talriza.core;

import java.util.UUID;

public class Constant {

    /**
     * Keys are compared as exact strings, so renaming a value means anything already written or
     * sent under the old text is no longer found.
     */
    public static final String REQUEST_URL = "ru";

    public static final String POST_REQUEST_BODY = "p_r_b";

    public static final String JOB_LISTENER_ID = "j_l_i";

    public static final String MESSAGE = "m";

    /**
     * Has the same text as RESPONSE_FIELD_DATA, so both constants name the same key wherever they
     * meet.
     */
    public static final String DATA = "data";

    public static final String SEND_ACTION_JOB_TAG = "s_a_j_t";

    public static final String JOB_TAG_BANNER_AD = "j_t_b_a";

    public static final String JOB_TAG_FULLSCREEN_AD = "j_t_f_a";

    public static final String JOB_TAG_VIDEO_AD_REWARD = "j_t_v_a_r";

    public static final String JOB_TAG_VIDEO_AD_CLOSABLE = "j_t_v_a_c";

    public static final String JOB_TAG_GENERAL_VIDEO_AD = "j_t_g_v_a";

    public static final String JOB_TAG_NOTIFICATION_AD = "j_t_p_n_a";

    public static final String MESSAGE_FETCH_AD = "m_f_a";

    public static final String MESSAGE_FILE_DOWNLOADED = "m_f_d";

    public static final String MESSAGE_FETCH_JS_CLIENT = "m_f_j_c";

    public static final String MESSAGE_ERROR = "m_e";

    public static final String MESSAGE_ERROR_CODE = "m_e_c";

    public static final String MESSAGE_ERROR_MESSAGE = "m_e_m";

    public static final String MESSAGE_AD_EVENT = "m_a_e";

    public static final String DATA_ACCESS_JS_CLIENT = "d_a_j_c";

    public static final String DATA_ACCESS_JS_CLIENT_UPDATE_INTERVAL = "d_a_j_c_u_i";

    public static final String DATA_ACCESS_JS_CLIENT_LAST_UPDATE_TIME = "d_a_j_c_l_u_t";

    public static final String DATA_ACCESS_JS_CLIENT_VERSION_CODE = "d_a_j_c_v_c";

    /**
     * Each ad kind has three defaults: normal, after an error and after no content. Within every
     * kind the three are equal, 60 for banner, video and fullscreen and 18 for notification, so
     * they can differ only if the individual constants are changed.
     */
    public static final int DEFAULT_FETCH_BANNER_AD_RETRY_INTERVAL = 60;

    public static final int DEFAULT_FETCH_BANNER_AD_ERROR_RETRY_INTERVAL = 60;

    public static final int DEFAULT_FETCH_BANNER_AD_NO_CONTENT_RETRY_INTERVAL = 60;

    public static final int DEFAULT_FETCH_VIDEO_AD_RETRY_INTERVAL = 60;

    public static final int DEFAULT_FETCH_VIDEO_AD_ERROR_RETRY_INTERVAL = 60;

    public static final int DEFAULT_FETCH_VIDEO_AD_NO_CONTENT_RETRY_INTERVAL = 60;

    public static final int DEFAULT_FETCH_FULLSCREEN_AD_RETRY_INTERVAL = 60;

    public static final int DEFAULT_FETCH_FULLSCREEN_AD_ERROR_RETRY_INTERVAL = 60;

    public static final int DEFAULT_FETCH_FULLSCREEN_AD_NO_CONTENT_RETRY_INTERVAL = 60;

    public static final int DEFAULT_FETCH_NOTIFICATION_AD_RETRY_INTERVAL = 18;

    public static final int DEFAULT_FETCH_NOTIFICATION_AD_ERROR_RETRY_INTERVAL = 18;

    public static final int DEFAULT_FETCH_NOTIFICATION_AD_NO_CONTENT_RETRY_INTERVAL = 18;

    /**
     * Regenerated on each process start, unlike the fixed notification container id below it.
     */
    public static final String FULLSCREEN_BANNER_AD_AD_CONTAINER_ID = UUID.randomUUID().toString();

    /**
     * A fixed literal, so unlike the UUID-based container ids it is the same in every run.
     */
    public static final String AD_CONTAINER_ID_NOTIFICATION = "a_c_i_p_n";

    /**
     * the distinct key for video reward ad type AdContainer
     */
    public static final String AD_CONTAINER_ID_VIDEO_AD_REWARD = UUID.randomUUID().toString();

    /**
     * the distinct key for video closable ad type AdContainer
     */
    public static final String AD_CONTAINER_ID_VIDEO_AD_CLOSABLE = UUID.randomUUID().toString();

    /**
     * Random like the reward and closable ids, giving the general video container its own key
     * distinct from those two.
     */
    public static final String AD_CONTAINER_ID_VIDEO_AD_GENERAL = UUID.randomUUID().toString();

    /**
     * js client
     */
    public static final String URL_FETCH_JS_CLIENT = "https://sdk.example/jsclient.json";

    public static final String JS_CLIENT_FORCE_UPDATE = "j_s_c_f_u";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. The product is computed in int and fits below
     * 2,147,483,647 before widening to long, but 25 days (2,160,000,000) would overflow unless one
     * factor were long.
     */
    public static final long JS_CLIENT_DEFAULT_UPDATE_INTERVAL_MS = 24 * 60 * 60 * 1000;

    /**
     * server response tags
     */
    public static final String RESPONSE_FIELD_STATUS = "status";

    public static final String RESPONSE_FIELD_DATA = "data";

    public static final String RESPONSE_FIELD_BANNER = "banner";

    public static final String RESPONSE_FIELD_VIDEO = "video";

    public static final String RESPONSE_FIELD_AD_ID = "adId";

    public static final String RESPONSE_FIELD_AD_TYPE = "adType";

    public static final String RESPONSE_FIELD_IMPRESSION_ID = "impressionId";

    public static final String RESPONSE_FIELD_PRICE_MODEL = "priceModel";

    public static final String RESPONSE_FIELD_REFRESH_INTERVAL = "refreshInterval";

    public static final String RESPONSE_FIELD_ERROR_REFRESH_INTERVAL = "errorRefreshInterval";

    public static final String RESPONSE_FIELD_NO_CONTENT_REFRESH_INTERVAL = "noContentRefreshInterval";

    public static final String RESPONSE_FIELD_TARGET = "target";

    public static final String RESPONSE_FIELD_JS_CLIENT_VERSION = "jsClientVersion";

    public static final String RESPONSE_FIELD_DISABLE_SDK = "disableSdk";

    public static final String RESPONSE_FIELD_IMPRESSION_URL = "impressionUrl";

    /**
     * file names
     */
    public static final String FILE_NAME = "f_n";

    public static final String FILE_EXTENSION = "f_e";

    /**
     * Log Tags
     */
    public static final String ADAD_LOG_TAG = "ADAD_SDK";

    /**
     * Separate tags per ad kind let log output be filtered by kind; ADAD_LOG_TAG is the general
     * tag that CacheManagerImpl and ClientMetadata log under.
     */
    public static final String ADAD_BANNER_LOG_TAG = "ADAD_SDK_BANNER";

    public static final String ADAD_FULLSCREEN_BANNER_LOG_TAG = "ADAD_SDK_FULLSCREEN_BANNER";

    public static final String ADAD_VIDEO_LOG_TAG = "ADAD_SDK_VIDEO";

    public static final String ADAD_NOTIFICATION_LOG_TAG = "ADAD_SDK_NOTIFICAITON";

    /**
     * impression
     */
    public static final String IMPRESSION_URL = "https://adserver.sdk.example/AdServer/v1.0/Impression/";

    /**
     * ad event
     */
    public static final String AD_EVENT = "a_e";

    public static final String AD_CONTAINER_TYPE_CODE = "ad_container_type_code";

    public static final String AD_EVENT_ERROR_CODE = "a_e_e_c";

    public static final String AD_EVENT_ERROR_MESSAGE = "a_e_e_m";

    public static final String AD_EVENT_ACTION_TYPE_CODE = "a_e_a_t_c";

    /**
     * video player
     */
    public static final String INTENT_VIDEO_PLAYER_MODEL = "i_v_p_m";

    /**
     * intent keys
     */
    public static final String INTENT_ACTIVITY_AD_CONTAINER_TOKEN = "i_a_a_c_t";

    public static final String INTENT_ACTIVITY_BANNER_AD_MODEL = "i_a_b_a_m";

    public static final String INTENT_ACTIVITY_TEST_MODE = "i_a_t_m";

    public static final String INTENT_ACTIVITY_AD_TYPE = "i_a_a_t";

    public static final String INTENT_ACTIVITY_APP_TOKEN = "i_a_t";

    /**
     * Intent action strings; Android delivers such an intent only to receivers whose filter lists
     * the same action, so changing either text requires the matching filter to change with it.
     */
    public static final String NOTIFICATION_CLICK_ACTION = "ir.talriza.notification.actions.adad_notification_action.click";

    public static final String NOTIFICATION_DELETE_ACTION = "ir.talriza.notification.actions.adad_notification_action.delete";

    /**
     * Notification message field names, matched as exact case-sensitive strings such as clickUrl
     * and bigContentTitle.
     */
    public static final String NOTIFICATION_MESSAGE_CLICK_URL = "clickUrl";

    public static final String NOTIFICATION_MESSAGE_ICON = "icon";

    public static final String NOTIFICATION_MESSAGE_SUBTEXT = "subText";

    public static final String NOTIFICATION_MESSAGE_TEXT = "text";

    public static final String NOTIFICATION_MESSAGE_TITLE = "title";

    public static final String NOTIFICATION_MESSAGE_OPCODE = "opCode";

    public static final String NOTIFICATION_MESSAGE_SMALL_ICON = "smallIcon";

    public static final String NOTIFICATION_MESSAGE_BIG_PICTURE = "bigPicture";

    public static final String NOTIFICATION_MESSAGE_BIG_TEXT = "bigText";

    public static final String NOTIFICATION_MESSAGE_BIG_SUMMARY_TEXT = "summaryText";

    public static final String NOTIFICATION_MESSAGE_BIG_CONTENT_TITLE = "bigContentTitle";

    public static final String NOTIFICATION_MESSAGE_DELETE_URL = "deleteUrl";

    public static final String NOTIFICATION_MESSAGE_SOUND = "sound";

    public static final String NOTIFICATION_MESSAGE_VIEW_URL = "viewUrl";

    /**
     * CacheManagerImpl compares ttl against differences of System.currentTimeMillis, so a day
     * count must be scaled to milliseconds before use as a ttl: 7 * 86,400,000 = 604,800,000.
     */
    public static final int DEFAULT_CACHE_EXPIRATION_TIME_TO_DAY = 7;
}
