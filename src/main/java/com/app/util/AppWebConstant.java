/*
 * Holds site-relative paths of mobile web pages as string constants; several end in an open query
 * so callers append a value.
 */
package com.app.util;

public class AppWebConstant {

    // wap 进入问答页面
    public static final String URL_WAP_MATCH_QQUESTIONS = "/m/match_questions";

    // wap 设置匹配问题页面
    public static final String URL_WAP_SET_MATCH_QUESTIONS = "/m/match_questions";

    // wap 回答匹配问题页面

    public static final String URL_WAP_ANSWER_MATCH_QUESTIONS = "/m/match_questions/exam";

    /**
     * Unlike the other paths, this one has no leading slash.
     */
    public static final String URL_WAP_SEX = "wap/articles";
    
    /**
     * Ends with a question mark, so callers append query parameters directly.
     */
    public static final String URL_SECURITY = "/m/security_center?";
    public static final String URL_HELP = "/m/help_center?";
    /**
     * Ends with an empty sid parameter whose value callers append, as do the other sid paths
     * below.
     */
    public static final String URL_POWER_ACTIVITY = "/m/product_groups/?sid=";
    public static final String URL_BUY_RED_BEAN = "/m/products?fee_type=money&sid=";
    /** 会员权限 **/
    public static final String URL_VIP = "/m/products?fee_type=vip&sid=";
    
    /**
     * Ends with an empty code parameter for callers to fill, like the agreement path.
     */
    public static final String URL_ABOUT_US = "/m/about?code=";
    public static final String URL_AVATAR_FAIL_REASON = "/m/avatar/fail";
    public static final String URL_LOVE_SHOW = "/m/love_stories";
    public static final String URL_SETTING_MSG = "/m/users/push_config?";
    public static final String URL_AGREEMENT = "/m/users/agreement?code=";
    public static final String URL_MONTHLY = "/m/products?fee_type=monthly&sid=";
    public static final String URL_FEE_MESSAGE_ACTIVITY = "/m/product_groups/list?sid=";
    public static final String URL_APP_StORE = "/appstore";

}
