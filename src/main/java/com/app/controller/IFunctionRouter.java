package com.app.controller;

import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.PushB;

/**
 * 集合所有跳转Controller，让其分开不受影响
 */
public interface IFunctionRouter {

	/**
	 * 注册页面
	 * 
	 */
	public void registerNewUser();

	/**
	 * 消息包月
	 * 
	 */
	public void messageMonth();


	/**
	 * 跳转活动网页
	 */
	public void activityPage();


	/**
	 * 跳转购买页面
	 * 
	 */
	public void openPayPage();

	/**
	 * 账户安全中心
	 * 
	 */
	public void securityCenter();

	/**
	 * 单个支付详情
	 * @param orderId
	 */
	void payProduct(String orderId);

	/**
	 * 商品页面
	 */
	public void productPage();

	/**
	 * 成功案例
	 */
	public void successSample();

	/**
	 * 手机充值
	 * 
	 */
	public void mobileRecharge();

	/**
	 * 用户信用页
	 */
	public void creditPage();

	/**
	 * 财富中心
	 */
	public  void richesCenter();

	/**
	 * 个人详细编辑
	 */
	public void profileEidt();
	/**
	 * 内心独白编辑
	 */
	public void mononlgueEdit();

	/**
	 * 身份验证
	 */
	public void authIDCard();

	/**
	 * 修改密码
	 */
	public void changePassword();

	/**
	 * 帮助
	 */
	public void helper();

	/**
	 * 关于我们
	 */
	public void aboutUs();

	/**
	 * 上传头像页面
	 */
	public void openUploadAvatar();

	/**
	 * 用户详情
	 * 
	 * @param form
	 */
	public void userDetails(UIDForm form);

	/**
	 * WEB内容
	 * 
	 * @param url
	 */
	public void webViewContent(String url);

	/**
	 * 打开网页
	 * 
	 * @param url
	 */
	public void openWebView(String url);

	/**
	 * 修改昵称
	 */
	public void editNickName();

	/**
	 * 启动检测更新
	 */
	void checkUpdate();

	/**
	 * 打电话
	 * 
	 * @param phone
	 */
	void tel(String phone);

	/**
	 * Opens a page from the router; like the other members, it takes no arguments and returns
	 * nothing.
	 */
	public void conditionFriend();

	/**
	 * 查看头像审核失败原因
	 */
	public void openAvatarFailReasonPage();

	/**
	 * 从手机相册上传照片
	 */
	public void openPhoneAlbum();

	/**
	 * 下载
	 * 
	 * @param id
	 * @param url
	 * @param indicate
	 *            进度指示
	 */
	public void down(String id, String url, String title, boolean indicate);

	/**
	 * 去当前APP的图片Grid
	 */
	public void openUserAppAlbum();

	/**
	 * 查看相册上传失败原因
	 */
	public void openAlbumFailReasonPage();



	/**
	 * 开启摄像头 前置优先
	 */
	public void openFrontCameraPriority();

	/**
	 * 开启摄像头拍照
	 */
	public void openBackCamera();

	/**
	 * 关注我的
	 */
	public void followedMe();

	/**
	 * 我关注的
	 */
	public void myFollowUserList();

	/**
	 * 谁看过我
	 */
	public void seeMeList();


	/**
	 * 浏览器
	 * 
	 * @param url
	 */
	public void openBrowser(String url);
	/**
	 * 发送短信
	 * 
	 * @param tel
	 * @param content
	 */
	public void sendSMS(String tel, String content);


	/**
	 * 设置匹配问题
	 */
	void toSetMatchQuestions();

	/**
	 * 跳转配对问题
	 */
	void toYFMatchQuestions(String id, String name);

	/**
	 * 是否是自己的URL
	 * @param url
	 * @return
	 */
	public boolean shouldOverrideUrlLoading(String url);

	/**
	 * Opens the login page; the login request itself is IUserController.login.
	 */
	public void login();

	/**
	 * 首页
	 */
	public void mainActivity();

	/**
	 * 推送信息设置
	 */
	public void pushSetting();

	/**
	 * 搜索
	 */
	public void search();

	/**
	 * 系统设置
	 */
	public void systemSetting();

	/**
	 * 处理URL跳转
	 */
	boolean handleUrl(String JSAppActions);

	/**
	 * 系统消息
	 */
	public void systemMessage();

	/**
	 * 信件
	 */
	public void message();

	/**
	 * 跳转桌面推送用户详情
	 */
	public void deskPush(PushB push);

	/**
	 * 勿扰设置
	 */
	public void toDisturbingSet();

	/**
	 * 精彩活动
	 */
	public void activityDiscount();

	/**
	 * 配对中心
	 */
	public void goBetween();

	/**
	 * Router entry for greeting one user by id; the request that sends the greeting is
	 * IUserController.greet.
	 */
	public void greet(String userID);

	/**
	 * 打招呼消息
	 */
	public void greetMessage();
	/**
	 * 线下活动
	 */
	public  void offlineActivity();

	/**
	 * 绑定手机号码
	 */
	public void bindMobilePhone();

	/**
	 * 初始化第三方付费SDK
	 */
	public void initThirdPaySDK();

	/**
	 * 红豆
	 */
	public void redBean();

	/**
	 * 初始化语音聊天SDK
	 */
	public void initVoipSDK();

	/**
	 * VIP会员详情
	 */
	public void vipMemberDes();

	/**
	 * 钻石会员详情
	 */
	public void diamondMember();

	/**
	 * 汽车VIP
	 */
	public void carMember();

	/**
	 * 缘分
	 */
	public void yuanfen();

	/**
	 * 附近的人
	 */
	public void nearbyUserList();

	/**
	 * 用户注册协议
	 */
	public void registerAgreement();

	/**
	 * Opens a page from the router, with no arguments.
	 */
	public void radar();

	/**
	 * 聊天
	 */
	public void chatWith(UIDForm form);

	/**
	 * 礼物中心
	 */
	public void toGiftCenter();

	/**
	 * 语音打招呼
	 */
	public void toHellowVoice();

	/**
	 * 我的关注
	 */
	public void toMyAttention();
}
