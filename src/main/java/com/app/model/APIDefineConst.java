/*
 * Collects shared string constants: broadcast action names, server request paths and six-digit
 * function and action codes. A function code ends in 00. Most of its actions keep its first four
 * digits and count up from 01, as with 101400 and 101401. Paths either stand alone, end with a
 * slash for an appended id, or end with a query key and equals sign for an appended value.
 */
package com.app.model;

/**
 * Holds no instance state, and every field is a public static final String. These compile into
 * callers as constants, so changing a value means recompiling the code that uses it.
 */
public class APIDefineConst {

	
	/** 广播：用户详情界面刷新 */
	public static final String BROADCAST_ACTION_USER_DETAILS_REFRESH = "DETAIL_REFRESH";

	/** 广播：web界面加载 */
	public static final String BROADCAST_ACTION_WEB_LOAD = "action.com.google.web.load";

	/** 广播:消息界面刷新 */
	public static final String BROADCAST_ACTION_CHAT_REDRESH = "CHAT_REFRESH";

	/** 广播:mainTtabs布局切换 */
	public static final String BROADCAST_ACTION_TAB_CHANGE = "TAB_CHANGE";

	/** 广播:PUSH通知 */
	public static final String BROADCAST_ACTION_NOTIFICATION = "action.notification";

	/** 广播:在返回登录后，删除掉已存在的页面 */
	public static final String BROADCAST_ACTION_DESTROY = "action.refresh";

	/** 广播:YF souyuan */
	public static final String BROADCAST_ACTION_YF_SOUYUAN_REFRESH = "YF_SOUYUAN";

	/** 广播:show ring */
	public static final String BROADCAST_ACTION_SHOW_RING = "SHOW_RING";

	/** 广播:useravatar change */
	public static final String BROADCAST_ACTION_AVATAR_REFRESH = "AVATAR_REFRESH";

	/** 广播:ring anim */
	public static final String BROADCAST_ACTION_RING_ANIM = "RING_ANIM";

	/** 广播:ring anim stop */
	public static final String BROADCAST_ACTION_STOP_ANIM = "STOP_ANIM";

	/** 服务器API版本 */
	public static final String API_VERSION = "1.5";

	/** 服务器地址 */
	public static final String API_DOMAINS = "/api/domains";

	/** 限时活动地址 */
	public static final String API_LIMITE_ACTIVITY = "/m/advertisements/mobile_fare";

	/** 用户相册 */
	public static final String API_ALBUMS = "/api/albums";

	/** 绑定推送ID */
	public static final String API_BIND_PUSH_CID = "/api/users/client";

	/** 客户端通知开关 */
	public static final String API_CLIENT_STATUS = "/api/users/client_status";

	/** 提交通知点击统计 */
	public static final String API_NOTIFY_CLICK = "/api/push/click";

	/** PUSH信息同步 */
	public static final String API_PUSH_SYNC = "/api/push/sync";

	/** PUSH信息 */
	public static final String API_PUSH = "/api/push";

	/** 我关注的人 */
	public static final String API_MY_FOLLOWERS = "/api/followers";

	/** 更新登录地理位置信息 */
	public static final String API_USER_LOCATION = "/api/users/location";

	/** 送礼物 */
	public static final String API_GIFTS = "/api/gifts";

	/** 礼物详情 */
	public static final String API_GIFTS_INFO = "/api/gifts/";

	/** 礼物排行榜 */
	public static final String API_GIFT_CHART = "/api/gifts/chart";

	/** 拆礼物 */
	public static final String API_GIFTS_UNPACK = "/api/gifts/unpack";

	/** 所有礼物列表 */
	public static final String API_USERS_GITS = "/api/users/gifts";

	/** 扔掷瓶子 */
	public static final String API_SEND_BOTTLE = "/api/messages/send_bottle";

	/** 捡瓶子 */
	public static final String API_GET_BOTTLE = "/api/messages/pickup_bottle";

	/** 获取某条消息 */
	public static final String API_MESSAGE_SHOW = "/api/messages/show";

	/** 被设置骚扰列表 */
	public static final String API_BLACK = "/api/blacks";

	/** 忽略全部消息 */
	public static final String API_MESSAGE_IGNORE = "/api/messages?ignore=all";

	/** 系统短消列表 */
	public static final String API_NOTIFIES = "/api/notifies";

	/** 获取商城所有消费项 */
	public static final String API_PROMOTIONS = "/api/product_groups/list";

	/** 消息 */
	public static final String API_MESSAGES = "/api/messages";

	/** 线下活动列表 */
	public static final String API_OFFLINE_ACT = "m/offline_activity";

	/** 获取宣传广告图 */
	public static final String API_ADVS = "/api/advs";

	/** 首页上方商品组 */
	public static final String API_PRODUCT_GROUPS = "/api/product_groups";

	/** 权限 */
	public static final String API_USER_ABILITIES = "/api/users/abilities";

	/**
	 * Belongs to group 2001 under FUNCTION_WEBVIEW (200100). The download actions declared further
	 * down take 200102 to 200104, so a new action here must avoid those values.
	 */
	public static final String ACTION_OPEN_WEBVIEW = "200101"; // 打开网页

	/**
	 * Album actions 100201 to 100205 share the prefix of FUNCTION_ALBUM (100200). Back camera ends
	 * in 01 and front camera in 05.
	 */
	public static final String ACTION_ALBUM_BACK_CAMERA = "100201";// 打开后置摄像头照相

	public static final String ACTION_ALBUM_OPEN_PHONE_ALBUM = "100202";// 打开手机相册

	public static final String ACTION_ALBUM_BROWSER_USER_ABLUM = "100203";// 查看用户相册

	/**
	 * Ends in 04, the same last digit the avatar group uses for its own failure-reason action.
	 */
	public static final String ACTION_ALBUM_FAIL_REASON = "100204";// 查看用户相册未通过原因

	public static final String ACTION_ALBUM_FRONT_CAMERA = "100205";// 打开前置摄像头照相

	/** 用户头像回调 */
	public static final String ACTION_AVATAR_BACK_CAMERA = "100101";// 打开后置摄像头照相

	/**
	 * Avatar actions copy the album layout in group 1001. The last digits match for back camera
	 * (01), phone album (02), failure reason (04) and front camera (05). Only 03 differs: browsing
	 * there, uploading here.
	 */
	public static final String ACTION_AVATAR_OPEN_PHONE_ALBUM = "100102";// 打开手机相册

	public static final String ACTION_AVATAR_UPLOAD = "100103";// 头像上传

	public static final String ACTION_AVATAR_FAIL_REASON = "100104";// 查看用户头像未通过原因

	public static final String ACTION_AVATAR_FRONT_CAMERA = "100105";// 打开前置摄像头照相

	/** 在缘分页面回调方法 */
	/**********************************************************************************/
	public static final String FUNCTION_YUANFEN = "101400";

	/**
	 * The only action under FUNCTION_YUANFEN. Its value is the function code plus one.
	 */
	public static final String ACTION_YUANFEN = "101401";

	/**
	 * The paths from here to API_SUCCESS_SAMPLE have no trailing slash or query, so callers use
	 * them unchanged.
	 */
	public static final String API_YF_MATCH_QUESTIONS = "/api/yuanfen_questions";

	public static final String API_YF_YUANFENS_SHOW = "/api/yuanfen_questions/show";

	public static final String API_YF_SUBMIT_ANSWERS = "/api/yuanfen_questions/answer";

	public static final String API_YF_INVATE_QUESITION = "/api/yuanfen_questions/invite";

	public static final String API_YF_QUESITON_LIST = "/api/yuanfen_questions/list";

	public static final String API_IDCARD_AUTH = "/api/users/idcard_auth";

	public static final String API_MOBILE_IDCARD = "/api/users/mobile_idcard";

	/**
	 * Starts with /m/ rather than /api/, like API_LIMITE_ACTIVITY.
	 */
	public static final String API_SUCCESS_SAMPLE = "/m/success_case";

	/*****************************************************************/

	/**
	 * 语音模块方法
	 */
	public static final String API_VOIP_DELETE = "/api/voip/delete";

	/**
	 * All voice paths sit under /api/voip. Each adds one segment, except API_VOIP_CALLER_LIST.
	 */
	public static final String API_VOIP_CALL_RANDOM = "/api/voip/blur_call";

	public static final String API_VOIP_AGREE = "/api/voip/agree";

	public static final String API_VOIP_HANDUP = "/api/voip/hang_up";

	public static final String API_VOIP_RANDOM_NUM = "/api/voip/online_num";

	public static final String API_VOIP_REQ_CALL = "/api/voip/req_call";

	public static final String API_VOIP_CALL = "/api/voip/call";

	/**
	 * This is the shared /api/voip prefix itself with nothing after it. Matching by that prefix
	 * would therefore catch every other voice path too.
	 */
	public static final String API_VOIP_CALLER_LIST = "/api/voip";

	public static final String API_VOIP_CALLER_INFO = "/api/voip/user_profile";

	public static final String API_VOIP_CALLER_ACCOUNT = "/api/voip/account";

	/**********************************************************************************/
	/** 功能模块-搜索模块 */
	public static final String FUNCTION_SEARCH = "101500"; // 搜索模块

	/**
	 * Search uses group 1015: function 101500 and this single action.
	 */
	public static final String ACTION_SEARCH = "101501"; // 搜索
	/**********************************************************************************/

	/** 功能模块-活动模块 */
	public static final String FUNCTION_ACTIVITY = "101600";

	/**
	 * Activity follows the same scheme in group 1016, with one action.
	 */
	public static final String ACTION_ACTIVITY = "101601"; // 活动
	/**********************************************************************************/

	/** 功能模块-设置模块 */
	public static final String FUNCTION_ACCOUNT = "101700";
	/**
	 * Password editing and phone binding take last digits 01 and 02 under FUNCTION_ACCOUNT
	 * (101700).
	 */
	public static final String ACTION_ACCOUNT_EDIT_PASSWORD = "101701";
	public static final String ACTION_ACCOUNT_BIND_PHONE = "101702";

	/** 功能模块-充值模块 */
	public static final String FUNCTION_RE_PAY = "101800";
	/**
	 * Payment group 1018 has one action code, followed by the paths it uses.
	 */
	public static final String ACTION_RE_PAY = "101801"; // 充值
	public static final String API_ORDERS = "/api/orders";
	/**
	 * Ends with the order_id key and equals sign, so the caller appends the id directly. For
	 * example, id 42 gives /api/payments/create?order_id=42.
	 */
	public static final String API_PAYMENT = "/api/payments/create?order_id=";
	/**
	 * The trailing slash lets a product id be appended. URL_VIP is this path with id 2 already
	 * added.
	 */
	public static final String API_PRODUCTS = "/api/products/";
	public static final String URL_VIP = "/api/products/2"; //VIP价格表
	/**
	 * Bare payments path, which API_PAYMENT extends with /create and a query key.
	 */
	public static final String API_PAYMENT_SDK = "/api/payments";

	/**********************************************************************************/
	/** 功能模块-版本检测 */
	public static final String FUNCTION_UPDATE = "101900";

	/**
	 * Same value as FUNCTION_UPDATE (101900), so a string comparison cannot tell update from push.
	 * A switch cannot list both as separate cases, since duplicate labels do not compile.
	 */
	public static final String FUNCTION_PUSH = "101900";

	public static final String ACTION_CHECK_UPDATE = "101901"; // 检测更新
	
	/**
	 * Same value as ACTION_CHECK_UPDATE (101901), so the same limits apply: equal strings, and no
	 * separate switch cases.
	 */
	public static final String ACTION_PUSH_SILENT = "101901"; // 静默升级
	/**********************************************************************************/
	public static final String API_RING_MESSAGE = "/api/ring_messages";
	/**
	 * This path and the five after it take no trailing slash or query, so request code appends
	 * nothing to them.
	 */
	public static final String API_USER_REGISTER = "/api/users/register";
	public static final String API_USER_REPORT = "/api/users/complain";
	public static final String API_MSG_ABILITY = "/api/messages/abilities";
	public static final String API_CHAT_DELETE = "/api/messages/delete_chat";
	public static final String API_USER_PK = "/api/users/pk";
	public static final String API_USER_SEARCH = "/api/users/search";
	/** 改变每日重复批量消息请求 ** */
	public static final String API_MESSAGES_BATCH_RING = "/api/messages/batch_ring";
	/** 改变一条消息状态请求 ** */
	public static final String API_MESSAGES_RING = "/api/messages/ring";

	/** 用户 */
	public static final String API_USERS = "/api/users/";

	/** 查询指定用户 */
	public static final String API_USER_SHORT_INFO = "/api/users/short";

	/** 游客登录事件 */
	public static final String API_USER_REQ_PASSWD = "/api/users/req_passwd";

	/** 用户注册接口 */
	public static final String API_USER_PRE_REGISTER = "/api/users/pre_register";

	/** 手机号码注册接口 */
	public static final String API_USER_MOBILE_REGIST = "/api/users/mobile_register";

	/** 用户获取验证码接口 */
	public static final String API_USER__PRE_MOBILE_AUTH = "/api/users/register_verify_code";

	/** 是否在线 */
	public static final String API_USER_ONLINE = "/api/users/online";

	/** 创建头像 */
	public static final String API_USER_AVATAR = "/api/users/create_avatar";

	/** 查询指定用户 */
	public static final String API_USER_PROFILE = "/api/users/profile?uid=";

	/** 用户荣誉 */
	public static final String API_USER_HONEST = "/api/users/honest";

	/** 登录 */
	public static final String API_USER_LOGIN = "/api/users/login";

	/** 更新用户信息 */
	public static final String API_USER_UPDATE = "/api/users/update";

	/** 修改密码接口 */
	public static final String API_USER_PASSWORD_CHANGE = "/api/users/change_password";

	/** 游客获取验证码接口 */
	public static final String API_USER_MOBILE_AUTH = "/api/users/req_mobile_auth";

	/** 验证验证码接口 */
	public static final String API_USER_MOBILE_VERIFY_CODE = "/api/users/check_mobile_verify_code";

	/** 电话卡充值 */
	public static final String API_USER_MOBILE_RECHARGE = "/api/users/mobile_recharge";

	/** 摇一摇 */
	public static final String API_SHAKE = "/api/users/shake";

	/** 雷达用户列表 */
	public static final String API_USER_RADAR = "/api/users/radar";

	/** 更新用户活跃度 */
	public static final String API_USER_ACTIVE = "/api/users/active";

	/** 看过历史 */
	public static final String API_VISIT_HISTORIES = "/api/visit_histories";

	/** 获取软件版本 */
	public static final String API_SOFT_VERSIONS = "/api/soft_versions/latest";

	/** 添加关注 */
	public static final String API_USER_FOLLOW = "/api/users/follow?uid=";

	/** 查看关注着 */
	public static final String API_FOLLOW_ME_USERS = "/api/followers/list";

	// 功能
	public static final String FUNCTION_WEBVIEW = "200100"; // webview

	/**
	 * Action 200104 in the webview group. The two notification download actions below take 200102
	 * and 200103, so the group's last digits run 01 to 04 with no gaps.
	 */
	public static final String ACTION_DOWN_OPEN_BROWSER = "200104"; // 打开浏览器下载

	// 通知
	public static final String ACTION_NOTIFICTION_DOWN_AUTO_INSTALL = "200102"; // 静默下载

	/**
	 * Differs from the silent download action only in its last digit.
	 */
	public static final String ACTION_NOTIFICTION_DOWN_CLICK_INSTALL = "200103"; // 手动下载

	// 功能
	public static final String FUNCTION_PRODUCT = "100800"; // 产品模块

	/**
	 * Same value as FUNCTION_PRODUCT (100800). Other actions add a nonzero last digit to their
	 * function code; this one does not. A switch cannot hold both as separate cases.
	 */
	public static final String ACTION_PRODUCT_PAGE = "100800"; // 进入产品页

	// 用户
	public static final String FUNCTION_USER = "100600"; // 用户模块

	/**
	 * User module group 1006: home page 01, writing a message 02, greeting 03.
	 */
	public static final String ACTION_USER_HOME = "100601"; // 用户主页

	public static final String ACTION_USER_WRITE_MESSAGE = "100602"; // 用户写信页面

	public static final String ACTION_USER_GREET = "100603"; // 打招呼

	// 相册
	public static final String FUNCTION_ALBUM = "100200"; // 相册

	// 头像
	public static final String FUNCTION_AVATAR = "100100"; // 头像

	// 条件
	public static final String FUNCTION_CONDITION = "100400"; // 条件

	/**
	 * The only action under FUNCTION_CONDITION (100400).
	 */
	public static final String ACTION_CONDITION_FRIEND = "100401"; // 朋友

	// 资料
	public static final String FUNCTION_PROFILE = "100300"; // 个人资料

	/**
	 * Declared out of numeric order: the monologue is 100302 and editing is 100301.
	 */
	public static final String ACTION_PROFILE_MONOLOGUE = "100302"; // 独白页面

	public static final String ACTION_PROFILE_EDIT = "100301"; // 编辑资料

	// 荣誉
	public static final String FUNCTION_HONEST = "100700"; // 荣誉

	/**
	 * Honour group 1007: phone verification 01 and ID card verification 02. The ID card request
	 * paths are separate, in API_IDCARD_AUTH and API_MOBILE_IDCARD.
	 */
	public static final String ACTION_HONEST_AUTH_PHONE = "100701"; // 手机认证

	public static final String ACTION_HONEST_AUTH_IDCARD = "100702"; // 身份认证

	/**********************************************************************************/
	// 费用

	public static final String FUNCTION_FEE = "100500"; // 费用

	/**
	 * Fee actions run 100501 to 100511 with no gaps under FUNCTION_FEE (100500). The next free
	 * code in this group is 100512.
	 */
	public static final String ACTION_FEE_MESSAGE_MONTH = "100501"; // 包月

	public static final String ACTION_FEE_VIP_MEMBER = "100502"; // vip会员

	public static final String ACTION_FEE_CAR_MEMBER = "100503"; // 月省钱购车

	public static final String ACTION_FEE_RED_BEAN = "100504"; // 红豆

	public static final String ACTION_FEE_DIAMOND_MEMEBER = "100505"; // 钻石身份

	public static final String ACTION_FEE_RICHES_CENTER = "100506"; // 富豪理财中心

	/**
	 * Action code for phone card recharge. Its request path is API_USER_MOBILE_RECHARGE.
	 */
	public static final String ACTION_FEE_MOBILE_RECHARGE = "100507"; // 电话卡充值

	public static final String ACTION_FEE_ACTIVITY_DISCOUNT = "100508"; // 活动优惠券

	public static final String ACTION_FEE_GO_BETWEEN = "100509"; // 媒人服务

	public static final String ACTION_FEE_HELPER = "100510"; // 小秘书

	/**
	 * Highest fee action so far.
	 */
	public static final String ACTION_FEE_PAY = "100511"; // 购买项内容

	/**********************************************************************************/
	// 发现条件-推荐人

	public static final String FUNCTION_NEARBY = "101200"; // 附近的人

	/**
	 * Nearby group 1012: user list 01 and radar 02. The radar request path is API_USER_RADAR.
	 */
	public static final String ACTION_NEARBY_USER_LIST = "101201"; // 用户列表

	public static final String ACTION_NEARBY_RADAR = "101202"; // 雷达
	/**********************************************************************************/

	/**
	 * 查看谁喜欢我。 我喜欢的人
	 */
	public static final String FUNCTION_SEE_ME = "101300";

	/**
	 * The only action under FUNCTION_SEE_ME (101300).
	 */
	public static final String ACTION_SEE_MEE_LIST = "101301"; // 查看谁喜欢我列表

	/**********************************************************************************/
	// 消息

	public static final String FUNCTION_MESSAGE = "101100"; // 消息模块

	/**
	 * Message group 1011 holds four actions, 101101 to 101104.
	 */
	public static final String ACTION_MESSAGE_USER_LIST = "101101"; // 消息列表

	public static final String ACTION_MESSAGE_FOLLOW_LIST = "101102"; // 关注列表

	public static final String ACTION_MESSAGE_SYSTEM = "101103"; // 系统消息

	/**
	 * Highest message action. The next free code in this group is 101105.
	 */
	public static final String ACTION_MESSAGE_CHAT = "101104"; // 聊天

}
