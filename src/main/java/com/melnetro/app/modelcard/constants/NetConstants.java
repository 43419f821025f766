/*
 * Holds the numeric and string codes the app exchanges with its backend (user categories, filter
 * and attribute types, event, photo, message, login and error codes) and builds the API, web page,
 * socket, static and scaled-photo URLs it requests. The host is chosen by switching on
 * Constants.serverEnvironment. A non-empty "moka.server" system property overrides that choice for
 * the API base URL, the domain, the socket URL and the static URL. The profile and event page
 * links and the protocol page ignore the property. All members are static and nothing is mutated,
 * so the methods can be called in any order; the two scaled-photo methods read screen density from
 * the Context they are given.
 */
package com.melnetro.app.modelcard.constants;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

public class NetConstants {


    public static final int YES = 1;
    public static final int NO = 0;
    /**
     * -1 is kept apart from YES (1) and NO (0) so an unset or unrecognised type cannot be mistaken
     * for either answer.
     */
    public static final int TYPE_UNKOWN = -1;

    // 发现过滤条件，用户类别，1 模特 2 摄影师 3 化妆师
    public static final String USER_STATUS_MODEL = "1";
    public static final String USER_STATUS_CAMERAMAN = "2";
    public static final String USER_STATUS_DRESSER = "3";

    // 发现过滤条件，用户性别，0--不限 1--男 2--女
    public static final String USER_SEX_TYPE_NOT_LIMIT = "0";
    public static final String USER_SEX_TYPE_MALE = "1";
    public static final String USER_SEX_TYPE_FEMALE = "2";

    // 发现过滤条件，面试方式
    public static final String USER_INTERVIEW_PICTURE = "1";
    public static final String USER_INTERVIEW_LOCALE = "2";

    // 发现过滤条件，费用
    public static final String PAYMENT_TALK_PRICE = "0";
    /**
     * An empty string, unlike the "0" of PAYMENT_TALK_PRICE, so the two payment choices remain
     * distinct values.
     */
    public static final String PAYMENT_TALK_PRICE_NOT_LIMITED = "";
    public static final String PAYMENT_BID_PRICE = "400";

    public static final String ORDER_ACTIVITY_TIME = "2";
    public static final String ORDER_PUBLISH_TIME = "1";
    // 用户属性类型
    public static final int USER_ATTRIBUTE_TYPE_FOOT_SIZE_PROFILE = 1;
    public static final int USER_ATTRIBUTE_TYPE_HAIR_PROFILE = 3;
    public static final int USER_ATTRIBUTE_TYPE_STYLE_TAG_PROFILE = 4;
    public static final int USER_ATTRIBUTE_TYPE_WORK_TAG_PROFILE = 5;
    public static final int USER_ATTRIBUTE_TYPE_JOB_PROFILE = 6;
    public static final int USER_ATTRIBUTE_TYPE_MAJOR_PROFILE = 7;
    public static final int USER_ATTRIBUTE_TYPE_AGE_FILTER = 21;
    public static final int USER_ATTRIBUTE_TYPE_HEIGHT_FILTER = 22;
    public static final int USER_ATTRIBUTE_TYPE_WEIGHT_FILTER = 23;
    public static final int USER_ATTRIBUTE_TYPE_BUST_FILTER = 24;
    public static final int USER_ATTRIBUTE_TYPE_WAIST_FILTER = 25;
    public static final int USER_ATTRIBUTE_TYPE_HIPLINE_FILTER = 26;
    public static final int USER_ATTRIBUTE_TYPE_FOOTSIZE_FILTER = 27;
    public static final int USER_ATTRIBUTE_TYPE_LEG_LENGTH_FILTER = 28;
    public static final int USER_ATTRIBUTE_TYPE_HAIR_FILTER = 29;
    public static final int USER_ATTRIBUTE_TYPE_PAYMENT_FILTER = 30;
    public static final int USER_ATTRIBUTE_TYPE_REGION_FILTER = 31;

    public static final int USER_ATTRIBUTE_TYPE_STYLE_TAG_FILTER = 11;
    public static final int USER_ATTRIBUTE_TYPE_WORK_TAG_FILTER = 12;
    public static final int USER_ATTRIBUTE_TYPE_JOB_FILTER = 13;

    public static final int USER_ATTRIBUTE_TYPE_NICKNAME_PROFILE = 41;
    public static final int USER_ATTRIBUTE_TYPE_SIGNNATURE_PROFILE = 42;
    public static final int USER_ATTRIBUTE_TYPE_LEG_LENGTH_PROFILE = 43;
    public static final int USER_ATTRIBUTE_TYPE_WORK_HISTORY_PROFILE = 44;
    public static final int USER_ATTRIBUTE_TYPE_PERSONAL_INTRODUCTION_PROFILE = 45;
    public static final int USER_ATTRIBUTE_TYPE_SANWEI_PROFILE = 46;
    public static final int USER_ATTRIBUTE_TYPE_REGION_PROFILE = 47;
    public static final int USER_ATTRIBUTE_TYPE_PAYMENT_PROFILE = 48;
    public static final int USER_ATTRIBUTE_TYPE_HEIGHT_PROFILE = 49;
    public static final int USER_ATTRIBUTE_TYPE_WEIGHT_PROFILE = 50;

    public static final int USER_ATTRIBUTE_TYPE_AUTHENTICATION_PROFILE = 51;

    public static final int USER_ATTRIBUTE_TYPE_REGION_EVENT = 52;
    public static final int USER_ATTRIBUTE_TYPE_REGION_SEARCH_EVENT = 53;
    public static final int USER_ATTRIBUTE_TYPE_STUDIO_EVENT = 54;



    // Event Detail field type
    public static final int EVENT_FIELD_TYPE_ADDRESS = 1; // 地址
    public static final int EVENT_FIELD_TYPE_CONTENT = 2; // 备注
    public static final int EVENT_FIELD_TYPE_PAYMENT = 3; // 费用
    public static final int EVENT_FIELD_TYPE_NUMBER = 4; // 人数

    // poll 通知消息类型
    public static final int NOTIFICATION_TYPE_NEW_MESSAGE = 1; // 新消息
    public static final int NOTIFICATION_TYPE_PROFILE_INDEX = 2; // 个人首页
    public static final int NOTIFICATION_TYPE_PHOTO_DETAIL = 3; // Photo Detail
    public static final int NOTIFICATION_TYPE_WEB_URL = 4; // Web url
    public static final int NOTIFICATION_TYPE_EVENT_DETAIL = 5; // Event Detail
    public static final int NOTIFICATION_TYPE_SYSTEM_TEXT_MESSAGE = 6; // system text message

    // 报名批准方式
    public static final int EVENT_SIGNUP_GREEN = 0;
    public static final int EVENT_SIGNUP_BLACK = -1;
    public static final int EVENT_SIGNUP_ATONCE = 1;
    public static final int EVENT_SIGNUP_EVALUATE = 2;

    // 筛选结果类型
    public static final int FILTER_RESULT_TYPE_NORMAL = 1; // 筛选结果
    public static final int FILTER_RESULT_TYPE_RECOMMAND = 2; //精准推荐结果

    public static final String MOBILECODE_FORCE_TYPE = "0"; // 强制验证码
    public static final String MOBILECODE_BINDPHONE_TYPE = "1"; // 绑定手机
    public static final String MOBILECODE_REGIST_TYPE = "2"; // 注册
    public static final String MOBILECODE_FINDPSW_TYPE = "3"; // 找回密码

    public static final int AUTHENTICATION_UNAUTHENTICATION = -1; // 未认证
    public static final int AUTHENTICATION_AUTHENTICATIONING = 0; // 正在认证
    public static final int AUTHENTICATION_LEVEL_1 = 1; // 一级认证
    public static final int AUTHENTICATION_FAILED = -2; // 认证失败

    // 举报类型
    public static final int REPORT_TYPE_USER = 1; // 用户
    public static final int REPORT_TYPE_PHOTO = 2; // 照片

    // 用户类别
    public static final int USER_TYPE_MODEL = 1; // 模特
    public static final int USER_TYPE_OTHERS = 2; // 其它

    // 性别
    public static final int SEX_TYPE_MALE = 1;
    public static final int SEX_TYPE_FEMALE = 2;

    // 关系
    public static final int RELATIONSHIP_TYPE_ONE = 1; // 单向关系
    public static final int RELATIONSHIP_TYPE_BOTH = 2; // 双向关系

    // 图片类型
    public static final int PHOTO_TYPE_NORMAL = 1; // 案例
    public static final int PHOTO_TYPE_MOKA = 2; // Moka
    public static final int PHOTO_TYPE_HEADER = 3; // 头像
    public static final int PHOTO_TYPE_IDENTIFIER = 4; // 工牌
    public static final int PHOTO_TYPE_BANNAR = 5; // banner
    /**
     * The event publish photo type is 0, below the 1 to 5 used by the other photo types.
     */
    public static final int PHOTO_TYPE_EVENT_PUBLISH = 0; // Event

    // 分享类型
    public static final int FEEDS_TYPE_PHOTO = 1; // 照片
    public static final int FEEDS_TYPE_USER = 2; // 用户

    // 活动列表筛选类型
    public static final int EVENT_LIST_TYPE_ALL = 1;
    public static final int EVENT_LIST_TYPE_MY_PUBLISH = 2;
    public static final int EVENT_LIST_TYPE_MY_SIGNUP = 3;

    // profile类型
    public static final int PROFILE_TYPE_MOKA = 2;
    public static final int PROFILE_TYPE_FEED = 1;

    // photo 标签类型
    public static final int PHOTO_TAG_TYPE_NORMAL = 1; // 普通
    public static final int PHOTO_TAG_TYPE_HOT = 2; // 热门

    // 活动状态
    public static final int EVENT_STATUS_UNVERIFY = 0; // 未审核
    public static final int EVENT_STATUS_VERIFYED = 1; // 已审核
    public static final int EVENT_STATUS_EXPIRE = 2; // 已过期
    public static final int EVENT_STATUS_STAMP = 3;

    // 客户端类型
    public static final int CLIENT_TYPE_IOS = 1;
    public static final int CLIENT_TYPE_ANDROID = 2;

    // 消息类型
    public static final int MESSAGE_TYPE_TEXT = 1; // 文本
    public static final int MESSAGE_TYPE_IMAGE = 2; // 图片
    public static final int MESSAGE_TYPE_AUDIO = 3; // 音频
    public static final int MESSAGE_TYPE_VIDEO = 4; // 视频

    // 活动发布报名类型
    public static final int EVENT_TYPE_TEXT = 1; // 文字
    public static final int EVENT_TYPE_PICTURE = 2; // 图片
    public static final int EVENT_TYPE_URL = 3; // 连接

    // 报名审批状态
    public static final int EVENT_SIGNUP_STATUS_UNHANDLE = 0; //未处理
    public static final int EVENT_SIGNUP_STATUS_ACCEPT = 1; //接受
    public static final int EVENT_SIGNUP_STATUS_REJECT = 2; //拒绝

    // Photo评论类型
    public static final int COMMENT_TYPE_TEXT = 1; //文字
    public static final int COMMENT_TYPE_LIKE = 2; //赞

    // 登录类型
    public static final int LOGIN_TYPE_CODE = 1; //验证码
    public static final int LOGIN_TYPE_PASSWORD = 2; //密码

    // 第三方登录类型
    public static final int THIRD_LOGIN_TYPE_WX = 1; // 微信
    public static final int THIRD_LOGIN_TYPE_QQ = 2; // QQ
    public static final int THIRD_LOGIN_TYPE_WB = 3; // 微博

    // 发现首页广告类型
    public static final int INDEX_ADVERTISE_TYPE_PROFILE = 1; // 个人档
    public static final int INDEX_ADVERTISE_TYPE_EVENT = 2; // 活动
    public static final int INDEX_ADVERTISE_TYPE_WEB = 3; // 网页

    /**
     * Server error codes. Per the inline notes, the 61xx group covers request and parameter checks
     * and the 62xx group covers registration, login and account lookup.
     */
    public static final int SERVER_ERROR_CODE_AUTHCODE = 6101;
    public static final int SERVER_ERROR_CODE_PHONE_IS_NULL = 6102; //手机号不能为空
    public static final int SERVER_ERROR_CODE_PHONE_FORMAT_INCORRECT = 6103; //手机号格式不正确
    public static final int SERVER_ERROR_CODE_AUTHCODE_IS_NULL = 6104; //验证码不能为空
    public static final int SERVER_ERROR_CODE_AUTHCODE_INCORRECT = 6105; //验证码不正确
    public static final int SERVER_ERROR_CODE_PASSWORD_IS_INCORRECT = 6106; //密码不正确
    public static final int SERVER_ERROR_CODE_OLD_PASSWORD_INCORRECT = 6107; //旧密码不正确
    public static final int SERVER_ERROR_CODE_PARAMS_ERROR = 6108; //参数有误
    public static final int SERVER_ERROR_CODE_SIGN_IS_NULL = 6109; //签名不能为空
    public static final int SERVER_ERROR_CODE_SIGN_INCORRECT = 6110; //签名无效
    public static final int SERVER_ERROR_CODE_VERSION_IS_INCORRECT = 6111; //客户端版本错误

    public static final int SERVER_ERROR_CODE_REGISTER_FAILED = 6201; //注册失败
    public static final int SERVER_ERROR_CODE_PHONE_EXIST = 6202; //手机号已注册
    public static final int SERVER_ERROR_CODE_LOGIN_FAILED = 6203; //登录失败
    public static final int SERVER_ERROR_CODE_USERNAME_OR_PASSWORD_INCORRECT = 6204; //账号或密码不正确
    public static final int SERVER_ERROR_CODE_VERSION_IS_LOGOUT_FAILED = 6206; //注销失败
    public static final int SERVER_ERROR_CODE_USER_NOT_EXIST = 6207; //该用户不存在

    /**
     * This code is numbered in the 62xx group but is declared as a String. It must be compared
     * with the text form of a code, not with an int.
     */
    public static final String EVENT_DETAIL_INPUT_LOGIN = "6205";

    /** Java system property naming a stand-in server on this machine, e.g. http://127.0.0.1:8080 */
    public static final String MOKA_SERVER_PROPERTY = "moka.server";

    /**
     * Web page host, used only by the Release branch of the profile and event page link builders.
     */
    private static final String MOKA_WEB_SERVER_NAME = "http://www.service.example";
    private static final String MOKA_ABOUT_SERVER_NAME = "http://www.app.example/aboutapp";
    
    /**
     * Protocol pages; Test and Deveop both resolve to the test page in getMokaProtocolUrl.
     */
    private static final String MOKA_PROTOCOL_SERVER_NAME = "http://app.example/user/protocol";
    private static final String MOKA_TEST_PROTOCOL_SERVER_NAME = "http://staging.example/user/protocol";

    private static final String MOKA_DOMAIN_NAME = "api.app.example";
    private static final String MOKA_TEST_DOMAIN_NAME = "test.app.example";
    private static final String MOKA_DEVELOP_DOMAIN_NAME = "dev.staging.example";
    
    /**
     * API base URLs per environment. Release and any unmatched environment both use
     * MOKA_SERVER_NAME, and none of these ends with a slash.
     */
    private static final String MOKA_DEVELOP_SERVER_NAME = "http://dev.staging.example";
    private static final String MOKA_TEST_SERVER_NAME = "http://test-api.app.example";
    private static final String MOKA_SERVER_NAME = "http://api2.service.example";
    
    private static final String MOKA_PHOTO_SUFFIX_URL_THUMBNAIL = "";
    private static final String MOKA_PHOTO_SUFFIX_URL_LARGE = "";
    private static final String MOKA_PHOTO_SUFFIX_URL_ADVERTISE = "";
    private static final String MOKA_PHOTO_SUFFIX_URL_ORIGIN = "";

    /**
     * Target height in dp for the four-argument getScaledPhotoUrl. It is converted to pixels with
     * the device density before use.
     */
    private static final int MOKA_PHONO_DEFAULT_HEIGHT_DIP = 230;

    /**
     * Returns the fixed about page, regardless of environment or the moka.server property.
     */
    public static String getAboutUrl() {
        return MOKA_ABOUT_SERVER_NAME;
    }

    public static String getWithdrawalsUrl() {
        // Built on getMokaServerUrl, so it follows both the property override and the environment
        // switch; the result is that base plus "/wallet/rebate".
        return new StringBuilder().append(getMokaServerUrl()).append("/wallet/rebate").toString();
    }

    /**
     * Test and Deveop share the test protocol page, while Release and any other environment get
     * the release page. The moka.server property is not consulted here.
     */
    public static String getMokaProtocolUrl() {
    	String result = "";
        switch (Constants.serverEnvironment) {
            case Release:
            	result = MOKA_PROTOCOL_SERVER_NAME;
            	break;
            case Test:	
            	result = MOKA_TEST_PROTOCOL_SERVER_NAME;
            	break;
            case Deveop:
            	result = MOKA_TEST_PROTOCOL_SERVER_NAME;
            	break;
            default:
                result = MOKA_PROTOCOL_SERVER_NAME;
                break;
        }
        return result;
    }

    /**
     * Builds host + "/u/" + uid. Release uses the web host, while Test, Deveop and other values
     * use the API hosts. The property override does not apply, and a null uid is appended by
     * StringBuffer as the text "null".
     */
    public static String getMokaProfileIndexUrl(String uid) {
        StringBuffer sb = new StringBuffer();

        switch (Constants.serverEnvironment) {
            case Release:
            	sb.append(MOKA_WEB_SERVER_NAME);
            	break;
            case Test:	
            	sb.append(MOKA_TEST_SERVER_NAME);
            	break;
            case Deveop:
            	sb.append(MOKA_DEVELOP_SERVER_NAME);
            	break;
            default:
            	sb.append(MOKA_SERVER_NAME);
                break;
        }

        sb.append("/u/").append(uid);

        return sb.toString();
    }

    /**
     * Same host choice as getMokaProfileIndexUrl, with "/a/" + eventId as the path.
     */
    public static String getMokaEventIndexUrl(String eventId) {
        StringBuffer sb = new StringBuffer();

        switch (Constants.serverEnvironment) {
            case Release:
            	sb.append(MOKA_WEB_SERVER_NAME);
            	break;
            case Test:	
            	sb.append(MOKA_TEST_SERVER_NAME);
            	break;
            case Deveop:
            	sb.append(MOKA_DEVELOP_SERVER_NAME);
            	break;
            default:
            	sb.append(MOKA_SERVER_NAME);
                break;
        }

        sb.append("/a/").append(eventId);

        return sb.toString();
    }

    public static String getMokaServerUrl() {
    	
    	String result = "";
        // The Java system property "moka.server" (a stand-in server on this machine) takes the
        // place of every environment's host.
        if (!TextUtils.isEmpty(System.getProperty(MOKA_SERVER_PROPERTY))) {
            // A non-empty property wins over every environment and is returned exactly as given,
            // so whatever scheme, port or path it holds becomes the base URL.
            return System.getProperty(MOKA_SERVER_PROPERTY);
        }
        // Without the property, the environment picks the base. Because no base has a trailing
        // slash, callers append paths that start with "/", as getWithdrawalsUrl does.
        switch (Constants.serverEnvironment) {
            case Release:
            	result = MOKA_SERVER_NAME;
            	break;
            case Test:	
            	result = MOKA_TEST_SERVER_NAME;
            	break;
            case Deveop:
            	result = MOKA_DEVELOP_SERVER_NAME;
            	break;
            default:
                result = MOKA_SERVER_NAME;
                break;
        }
        return result;
    }

    /**
     * The socket.io server address: url, or, while "moka.server" names a server, that host on the
     * port after the server's own.
     */
    public static String getSocketUrl(String url) {
        // The property is read here rather than through getMokaServerUrl, so the environment
        // switch plays no part in the socket address.
        String server = System.getProperty(MOKA_SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        // URI.create throws IllegalArgumentException if the property value is not a valid URI.
        java.net.URI uri = java.net.URI.create(server);
        // When the URI has no explicit port, the scheme default is assumed: 443 for https and 80
        // otherwise. For example, an http server value with no port yields socket port 81, and one
        // with port 8080 yields 8081.
        int port = uri.getPort() != -1 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
        // Only the scheme and host are kept; any path in the property is dropped and a single "/"
        // ends the result.
        return uri.getScheme() + "://" + uri.getHost() + ":" + (port + 1) + "/";
    }

    /**
     * The static host of the pictures in the "moka" bucket: url, or, while "moka.server" names a
     * server, that server's stored objects of the bucket.
     */
    public static String getStaticUrl(String url) {
        String server = System.getProperty(MOKA_SERVER_PROPERTY);
        // The property value is used as given with "/oss/moka/" appended. When the property is
        // unset or empty, url comes back unchanged.
        return TextUtils.isEmpty(server) ? url : server + "/oss/moka/";
    }

    public static int getMokaServerAPIVersion() {
        // A fixed number returned for every environment; it does not depend on the moka.server
        // property.
        return 2110;
    }

    public static String getMokaDomain() {
        String result = "";
        if (!TextUtils.isEmpty(System.getProperty(MOKA_SERVER_PROPERTY))) {
            // Only the host of the property URI is returned, with scheme, port and path dropped,
            // to match the bare domain names below.
            return java.net.URI.create(System.getProperty(MOKA_SERVER_PROPERTY)).getHost();
        }
        switch (Constants.serverEnvironment) {
            case Release:
            	result = MOKA_DOMAIN_NAME;
            	break;
            case Test:	
            	result = MOKA_TEST_DOMAIN_NAME;
            	break;
            case Deveop:
            	result = MOKA_DEVELOP_DOMAIN_NAME;
            	break;
            default:
                result = MOKA_DOMAIN_NAME;
                break;
        }
        return result;
    }

    /**
     * Returns "" for null or empty input and otherwise a string equal to url. The large, advertise
     * and origin variants below behave the same way.
     */
    public static String getThumbnailPhotoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return new StringBuilder().append(url).toString();
    }

    public static String getLargePhotoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return new StringBuilder().append(url).toString();
    }

    public static String getAdvertisePhotoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return new StringBuilder().append(url).toString();
    }

    public static String getOriginPhotoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return new StringBuilder().append(url).toString();
    }

    /**
     * Width and height are parsed as ints. A null or non-numeric value makes Integer.parseInt
     * throw NumberFormatException, which prints its trace and returns "". An empty url or a
     * dimension of zero or less also returns "".
     */
    public static String getScaledPhotoUrl(String url, String width, String height, Context context) {

        int w = 0;
        int h = 0;

        try {
            w = Integer.parseInt(width);
            h = Integer.parseInt(height);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }

        String url1 = "";
        if (TextUtils.isEmpty(url) || w <= 0 || h <= 0) {
            return url1;
        }

        // keep the aspect ratio, scaled to the default height in dip
        float ratio = (float)w / (float)h;
        // h becomes 230 dp in pixels. Example: an
        // 800x600 photo at density 2 gives h=460 and w=(int)(460*1.333...)=613, so the suffix
        // starts "@1e_613w_460h_".
        h = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MOKA_PHONO_DEFAULT_HEIGHT_DIP, context.getResources().getDisplayMetrics());
        // The width follows from the new pixel height and the original ratio. The int cast
        // truncates, so 613.33 becomes 613.
        w = (int)((float)h * ratio);

        // Only the two sizes in the suffix vary; the rest of the suffix text is fixed.
        url1 = new StringBuilder().append(url).append("@1e_").append(w).append("w_").append(h).append("h_1c_0i_1o_1x.jpg").toString();

        return url1;
    }

    /**
     * Fits the photo inside a layout box given in dp and returns three strings: the suffixed URL
     * with its size in pixels, then the fitted width and height converted back to dp. On a parse
     * failure, an empty url or a non-positive photo size, result[0] is "" and result[1] and
     * result[2] stay null.
     */
    public static String[] getScaledPhotoUrl(String url, String width, String height, Context context, String layoutWidth, String layoutHeight) {

        float w = 0;
        float h = 0;
        float tw = 0;
        float th = 0;
        int rdpiw = 0;
        int rdpih = 0;

        String[] result = new String[3];

        try {
            w = Integer.parseInt(width);
            h = Integer.parseInt(height);

            tw = Integer.parseInt(layoutWidth);
            th = Integer.parseInt(layoutHeight);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result[0] = "";
            return result;
        }

        if (TextUtils.isEmpty(url) || w <= 0 || h <= 0) {
            result[0] = "";
        } else {
            float dpi = context.getResources().getDisplayMetrics().density;

            // Layout dp become pixels here. The added 0.5f makes the later int casts round instead
            // of truncate.
            tw = tw * dpi + 0.5f;
            th = th * dpi + 0.5f;

            // fit the photo into the layout box, keeping its aspect ratio
            int rw;
            int rh;
            // Scale to the box width first; if the scaled height is larger than the box, scale to
            // the box height instead. Example at density 2 with a 300x300 dp box: tw = th = 600.5.
            // A 1000x500 photo then gives ratio 0.6005 and height 300.25, which is at most 600.5,
            // so rw = 600 and rh = 300.
            float ratio = tw / w;

            if (h * ratio <= th) {
                rw = (int) tw;
                rh = (int)(h * ratio);
            } else {
                ratio = th / h;
                rw = (int)(w * ratio);
                rh = (int) th;
            }

            // Pixel sizes go back to dp with rounding. In the example above, 600/2 + 0.5 gives 300
            // and 300/2 + 0.5 gives 150.
            rdpiw = (int) (rw / dpi + 0.5f);
            rdpih = (int) (rh / dpi + 0.5f);

            // The suffix carries pixel sizes, while result[1] and result[2] hold the dp sizes as
            // decimal strings, "300" and "150" in the example.
            result[0] = new StringBuilder().append(url).append("@1e_").append(rw).append("w_").append(rh).append("h_1c_0i_1o_1x.jpg").toString();
            result[1] = new StringBuilder().append(rdpiw).toString();
            result[2] = new StringBuilder().append(rdpih).toString();
        }

        return result;
    }
}
