/*
 * Declares the user operations: login and stored local users, profile and avatar, albums, follow
 * and block lists, messages, payments, voice calls, gifts and matching questions. Most methods
 * return void and hand their result to a RequestDataCallback typed with the protocol class the
 * caller expects; that callback's two-argument dataCallback forwards to the one-argument form
 * unless overridden. A few queries return directly, such as isLogin, isGreetToday and
 * getLocalUsers. Upload and file-send methods also take an HttpProgress alongside the callback.
 */
package com.app.controller;

import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.bean.ReportUserB;
import com.app.model.bean.SearchB;
import com.app.model.bean.SendMessageB;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AbilitiesB;
import com.app.model.protocol.AblumUploadResultP;
import com.app.model.protocol.AlbumsP;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BlackedUsersP;
import com.app.model.protocol.BottleGetterP;
import com.app.model.protocol.BottleP;
import com.app.model.protocol.CallRandomUserP;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftChartP;
import com.app.model.protocol.GiftNormalP;
import com.app.model.protocol.GiftP;
import com.app.model.protocol.GiftSendP;
import com.app.model.protocol.GiftUnpackP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.HonestP;
import com.app.model.protocol.MatchQuestionsP;
import com.app.model.protocol.MessageP;
import com.app.model.protocol.MessageUsersP;
import com.app.model.protocol.MsgAbiliiesP;
import com.app.model.protocol.PaymentUp;
import com.app.model.protocol.PaymentWX;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.PhoneChargeP;
import com.app.model.protocol.ProductOrdersP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.RadarP;
import com.app.model.protocol.ReceiverGiftP;
import com.app.model.protocol.RingMessageP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UserMobileIdcardP;
import com.app.model.protocol.UserShortP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.VisitorsP;
import com.app.model.protocol.VoipBeanP;
import com.app.model.protocol.VoipCallerP;
import com.app.model.protocol.YfQuestionP;
import com.app.model.protocol.Yf_InvateQuetionP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.SyncChatMsgP;
import com.app.model.protocol.bean.VoipCallerItemB;

import java.util.HashMap;
import java.util.List;

/**
 * 用户相关接口
 */
public interface IUserController {
	/**
	 * 是否已登录
	 */
	public boolean isLogin();
	/**
	 * 退出操作
	 */
	public void exit();

	/**
	 * 保存登录用户信息
	 * 
	 * @param user
	 * @param form
	 */
	public void saveLoginUser(UserDetailP user, LoginB form);

	/**
	 * 登录
	 * 
	 * @param form
	 * @param callback
	 */
	public void login(LoginB form, RequestDataCallback<UserDetailP> callback);

	/**
	 * 获取当前登录用户
	 * 
	 * @return
	 */
	public UserDetailP getCurrentLocalUser();

	/**
	 * 设置当前登录用户
	 * 
	 * @param form
	 */
	public void setCurrentLocalUser(UserDetailP form);

	/**
	 * 保存当前登录用户
	 */
	public void saveCurrentLocalUser();

	/**
	 * 获取所有登录过的用户
	 * 
	 * @return
	 */
	public List<UserDetailP> getLocalUsers();

	/**
	 * 删除选中用户
	 * 
	 * @param user
	 */
	public void deleteLocalUser(UserDetailP user);

	/**
	 * 今日是否已上传头像
	 *
	 */
	boolean isUploadAvatarToday();

	/**
	 * 今日是否已修改昵称
	 *
	 */
	boolean isEditNickNameToday();

	/**
	 * File-path variant; the byte[] overload below takes the image already in memory, and both
	 * answer with AvatarUploadResultP and take an HttpProgress.
	 */
	public void uploadAvatar(String file,
							 RequestDataCallback<AvatarUploadResultP> callback,
							 HttpProgress progress);

	public void uploadAvatar(byte[] data,
							 RequestDataCallback<AvatarUploadResultP> callback,
							 HttpProgress progress);

	/**
	 * 头像是否已认证
	 */
	public boolean isMyAvatarAuth();

	public String getMyAvatarUrl();

	public void get_mobile_idcard(
			RequestDataCallback<UserMobileIdcardP> callback);

	public void getAblums(RequestDataCallback<AlbumsP> callback);

	/**
	 * Album uploads mirror the avatar pair: one overload takes a file path, the other raw bytes,
	 * both with an HttpProgress and an AblumUploadResultP result.
	 */
	public void uploadAblum(String file,
			RequestDataCallback<AblumUploadResultP> callback,
			HttpProgress progress);

	public void uploadAblum(byte[] data,
			RequestDataCallback<AblumUploadResultP> callback,
			HttpProgress progress);

	/**
	 * Removes one album entry by its id and answers with GeneralResultP, the result type most
	 * action calls in this interface use, such as blackUser and followUser.
	 */
	public void deleteAblum(String id, RequestDataCallback<GeneralResultP> callback);

	public void getAbilities(RequestDataCallback<AbilitiesB> callback);

	public void getPush(RequestDataCallback<PushP> callback);

	public void get_bottle(RequestDataCallback<BottleGetterP> callback);

	public void getPK(RequestDataCallback<UsersP> callback);

	/**
	 * This overload fetches the given user's details into a UserDetailP, while the one below takes
	 * no user id and reports only a Boolean.
	 */
	public void getUserDetails(String userID,
			RequestDataCallback<UserDetailP> callback);

	public void getUserDetails(RequestDataCallback<Boolean> callback);

	/**
	 * Blocked users arrive as BlackedUsersP; blackUser and deleteBlackUser take a user_id and
	 * answer with GeneralResultP.
	 */
	public void getBlackUsers(RequestDataCallback<BlackedUsersP> callback);

	public void blackUser(String user_id,
			RequestDataCallback<GeneralResultP> callback);

	public void deleteBlackUser(String user_id,
			RequestDataCallback<GeneralResultP> callback);

	/**
	 * The list methods from here take an object of the same type their callback receives,
	 * VisitorsP here and FollowersP for both follower directions below; getUserOnline, the message
	 * user lists and getNearby follow the same pattern.
	 */
	public void getVisitors(VisitorsP visitors,
			RequestDataCallback<VisitorsP> callback);

	public void getMyFollowers(FollowersP followers,
			RequestDataCallback<FollowersP> callback);

	public void getFollowMeUsers(FollowersP followers,
			RequestDataCallback<FollowersP> callback);

	/**
	 * 加载搜索数据
	 */
	public void getSearchUsersNextPage(UsersP user, SearchB form,
			RequestDataCallback<UsersP> callback);

	/**
	 * 加载下一页用户
	 */
	public void getUsersNextPage(UsersP users,
			RequestDataCallback<UsersP> callback);

	public void getUserOnline(UsersP user,
			RequestDataCallback<UsersP> callback);

	public void getShake(boolean check, RequestDataCallback<UsersP> callback);

	public void followUser(String user_id,
			RequestDataCallback<GeneralResultP> callback);

	public void reportUser(ReportUserB form,
			RequestDataCallback<GeneralResultP> callback);

	public void changePassword(String password,
			RequestDataCallback<GeneralResultP> callback);

	/**
	 * Takes a follow_id, while followUser takes a user_id.
	 */
	public void deleteFollowUser(String follow_id,
			RequestDataCallback<GeneralResultP> callback);

	void idcardAuth(String name, String idcard,
			RequestDataCallback<GeneralResultP> callback);

	/**
	 * register, pre_register and mobile_register each take a RegisterB and answer with a
	 * UserDetailP, while pre_phoneAuth takes only a phone number and answers with a
	 * GeneralResultP.
	 */
	public void register(RegisterB form, RequestDataCallback<UserDetailP> callback);


	public void pre_register(RegisterB form,
			RequestDataCallback<UserDetailP> callback);

	public void pre_phoneAuth(String phone,
			RequestDataCallback<GeneralResultP> callback);

	public void mobile_register(RegisterB form,
			RequestDataCallback<UserDetailP> callback);

	/**
	 * Takes a UserDetailP and receives a UserDetailP back, the same type getCurrentLocalUser
	 * returns.
	 */
	public void updateDetails(UserDetailP user,
			RequestDataCallback<UserDetailP> callback);

	public void findPassword(String phone,
			RequestDataCallback<GeneralResultP> callback);

	public void getMessageUsersPaied(MessageUsersP user,
			RequestDataCallback<MessageUsersP> callback);

	public void getMessageUsersUnPaied(MessageUsersP user,
			RequestDataCallback<MessageUsersP> callback);

	/**
	 * Combines a MessageP page object with a user_id; deleteMessage and deleteMessageOne below
	 * also key on user_id, the latter narrowed by ts and answering with a MessageP rather than a
	 * GeneralResultP.
	 */
	public void getMessages(MessageP user, String user_id,
			RequestDataCallback<MessageP> callback);

	public void deleteMessage(String user_id,
			RequestDataCallback<GeneralResultP> callback);

	public void deleteMessageOne(String user_id, String ts,
			RequestDataCallback<MessageP> callback);

	/**
	 * The order and payment calls all take ch; getPayments, getPaymentWX and getPaymentUP also
	 * take an order_id, share the same parameter list and differ in their result type.
	 */
	public void getProductOrders(String ch,
			RequestDataCallback<ProductOrdersP> callback);

	public void getPayments(String order_id, String ch,
			RequestDataCallback<PaymentsP> callback);

	public void getPaymentWX(String order_id, String ch,
			RequestDataCallback<PaymentWX> callback);

	public void getPaymentUP(String order_id, String ch,
			RequestDataCallback<PaymentUp> callback);

	public void getRandomCaller(RequestDataCallback<CallRandomUserP> callback);

	public void getPhoneCharge(RequestDataCallback<PhoneChargeP> callback);


	public void syncChatMsg(RequestDataCallback<SyncChatMsgP> callback);

	public void getMsgAbilities(final RequestDataCallback<MsgAbiliiesP> callback);

	/**
	 * Plain and file-carrying sends share SendMessageB and SendMessageP; only the file variant
	 * takes an HttpProgress, and it places that before the callback.
	 */
	public void sendMessage(SendMessageB msg,
			RequestDataCallback<SendMessageP> callback);

	public void sendMessageWithFile(SendMessageB msg, HttpProgress httpProgress,
			RequestDataCallback<SendMessageP> callback);

	public void getHonest(RequestDataCallback<HonestP> callback);

	/**
	 * The two bottle sends have identical parameter lists, BottleP in and BottleP out, so callers
	 * choose between them by method name.
	 */
	public void sendBottle(BottleP data, HttpProgress HttpProgress,
			RequestDataCallback<BottleP> callback);

	public void sendBottleFile(BottleP data, HttpProgress HttpProgress,
			RequestDataCallback<BottleP> callback);

	public void getNearby(RadarP data,
			RequestDataCallback<RadarP> callback);

	/**
	 * 今日是否已向该用户打招呼
	 * 
	 * @param id
	 * @return
	 */
	public boolean isGreetToday(String id);

	/**
	 * 加载今日打招呼记录
	 */
	public void loadGreetsToday();

	/**
	 * 今日是否 Pk
	 * 
	 * @return
	 */
	public boolean isGotPKToady();

	/**
	 * 打招呼
	 */
	public void greet(String userID, String content,
			RequestDataCallback<GreetP> callback);

	/**
	 * Takes a list of keyIds instead of a single user id and reports one GeneralResultP for the
	 * batch rather than the GreetP that greet returns.
	 */
	public void batchGreet(List<String> keyIds,
			RequestDataCallback<GeneralResultP> callback);

	/**
	 * 礼物信息
	 */
	public void giftInfo(int giftId,
			RequestDataCallback<GiftNormalP> callback);

	/***
	 * 绑定推送ID
	 * 
	 * @param uid
	 */
	void bindPushCID(String uid, RequestDataCallback<GeneralResultP> callback);

	// ---------------------------语音通话------------------------//
	void voipRequest(String userId, RequestDataCallback<CallRandomUserP> callback);

	/**
	 * VoipCallerP serves as both input and output here; voipCallPersen takes a single
	 * VoipCallerItemB, and each voice call method from it on answers with CallRandomUserP except
	 * voipRandomNum, which answers with VoipBeanP.
	 */
	void voipCallerList(VoipCallerP form,
			RequestDataCallback<VoipCallerP> callback);

	void voipCallPersen(VoipCallerItemB form,
			RequestDataCallback<CallRandomUserP> callback);

	void voipCallerInfo(String userId,
			RequestDataCallback<CallRandomUserP> callback);

	void voipHandUp(String userId, RequestDataCallback<CallRandomUserP> callback);

	void voipCallRandom(RequestDataCallback<CallRandomUserP> callback);

	void voipCallAgree(String userId,
			RequestDataCallback<CallRandomUserP> callback);

	/***
	 * 删除语音通话
	 * 
	 * @param userId
	 */
	void voipDelete(final String userId,
			final RequestDataCallback<CallRandomUserP> callback);

	/***
	 * 随机数
	 * 
	 */
	void voipRandomNum(final RequestDataCallback<VoipBeanP> callback);

	/**
	 * phoneAuthVerify takes a code alongside the phone number; both this and phoneAuth answer with
	 * GeneralResultP.
	 */
	void phoneAuth(String phone, RequestDataCallback<GeneralResultP> callback);

	void phoneAuthVerify(String code, String phone,
			RequestDataCallback<GeneralResultP> callback);

	void notifyClick(RequestDataCallback<GeneralResultP> callback);

	/**
	 * The only member that both returns a value and takes a callback: the boolean comes back from
	 * the call itself while the UsersP arrives through the callback.
	 */
	public boolean changeProvince(String province,
			RequestDataCallback<UsersP> callback);

	/**************************** 电台 start *****************************/
	public void ignoreMessage(final RequestDataCallback<GeneralResultP> callback);

	/**
	 * Takes a RingMessageP with an HttpProgress and hands back a RingMessageP, the same type
	 * getRingMessage delivers.
	 */
	public void setRingMessage(RingMessageP form, HttpProgress httpProgress,
			RequestDataCallback<RingMessageP> callback);

	public void getRingMessage(final RequestDataCallback<RingMessageP> callback);

	public void nextRandomUser(final RequestDataCallback<UserDetailP> callback);

	/**************************** 电台 end *****************************/


	/**************************** 邀约 start *****************************/
	public void yf_MatchQuestions(
			final RequestDataCallback<MatchQuestionsP> callback);

	/**
	 * Selections are a HashMap from Integer to Integer; yf_submitYfAnswers below takes the same
	 * map shape plus userId and answerText, answering with Yf_YuanFensP instead of YfQuestionP.
	 */
	public void yf_submitYfQuestions(HashMap<Integer, Integer> selectItems,
			String content, RequestDataCallback<YfQuestionP> callback);

	public void yf_invateAnswerQuestion(String userId,
			RequestDataCallback<Yf_InvateQuetionP> callback);

	public void yf_submitYfAnswers(String userId,
			String answerText, HashMap<Integer, Integer> selectItems,
			RequestDataCallback<Yf_YuanFensP> callback);

	public void yf_yuanfensShow(final String userId, final String title,
			final RequestDataCallback<Yf_YuanFensP> callback);

	/**
	 * Takes a page number and a needContent flag and answers with YfQuestionP, the same type
	 * yf_submitYfQuestions delivers.
	 */
	public void yf_MatchQuestionList(final int page, final boolean needContent,
			final RequestDataCallback<YfQuestionP> callback);

	/**
	 * Answers with UserShortP, a different type from the UserDetailP that getUserDetails delivers.
	 */
	public void getUserShortInfo(final String userId,
			final RequestDataCallback<UserShortP> callback);

	/**************************** 邀约 end *****************************/

	public void giftRankList(GiftChartP form, String giftId, RequestDataCallback<GiftChartP> callback) ;
	/**
	 * The gift lists take and return the same type, GiftSendP here and ReceiverGiftP and GiftP
	 * below; giftRankList above also adds a giftId, and giftsUnpack instead takes a gid and
	 * answers with GiftUnpackP.
	 */
	public void giftSendList(GiftSendP form, RequestDataCallback<GiftSendP> callback) ;
	public void giftsUnpack(String gid, RequestDataCallback<GiftUnpackP> callback);
	public void receiverGiftList(ReceiverGiftP form, RequestDataCallback<ReceiverGiftP> callback);
	public void giftShop(GiftP form, RequestDataCallback<GiftP> callback) ;
}
