/*
 * Drives one private chat screen. It finds the chat partner from the view's UIDForm and cached
 * temp data, loads message pages through IUserController, gives each returned item a display type
 * and a formatted time, and tells IChatView what to show. Text and file sends first show a local
 * MessageItemB kept in sendMessageItem, then post it and update that item from the server reply;
 * gift sends show their item only after a successful reply. currMessageUser is static, so every
 * instance shares the partner. getNextPage hands the last received MessageP back to the
 * controller, so with none stored yet it makes the same request as getFirstPage.
 */
package com.app.message.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.bean.SendMessageB;
import com.app.model.form.UIDForm;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GiftNormalP;
import com.app.model.protocol.GiftUnpackP;
import com.app.model.protocol.MessageP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.Yf_InvateQuetionP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.MessageItemB;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.IView;
import com.app.util.SPManager;
import com.app.util.Util;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 消息类
 */
public class ChatPresenter extends Presenter {
	
	private IChatView iview;
	/**
	 * Static, so it outlives this presenter and is shared by all instances. getChatUserInfo
	 * replaces it only when a cached user is found for the form's uid; otherwise the previous
	 * partner stays.
	 */
	public static MessageUserB currMessageUser = null;//当前消息的所属User
	/**
	 * Latest page reply only, not a growing list: each accepted page replaces it. It is null until
	 * the first reply and is reset when the partner changes.
	 */
	private MessageP messages = null;
	/**
	 * Created once by initMessageCallback and reused by getFirstPage and getNextPage.
	 */
	private RequestDataCallback<MessageP> callbackMessage = null;
	private RequestDataCallback<MessageP> callbackMessageDel = null;
	/**
	 * Rebuilt on every text or file send by initSendCallback, unlike the other callbacks, which
	 * are built once and reused.
	 */
	private RequestDataCallback<SendMessageP> callbackSend = null;
	private RequestDataCallback<SendMessageP> callbackSendGift = null;
	private RequestDataCallback<GiftNormalP> callbackGift = null;
	
	private IUserController userController = null;
	/**
	 * Copied from each page reply; it stays false before any reply arrives.
	 */
	private boolean can_use_media;
	private Handler handler = null;
	/**
	 * Set when no activity was current at construction, so back() opens the main activity instead
	 * of just finishing.
	 */
	private boolean singleStart = false;
	private StartProcess process = null;
	/**
	 * Item of the latest send. sendMessage and sendMessageWithFile assign it before calling
	 * initSendCallback, which captures it.
	 */
	private MessageItemB sendMessageItem;
	
	/**
	 * Only read by getQID; answerOrShow works with its own qid parameter instead.
	 */
	private String qid = "";

	public ChatPresenter(IChatView iv) {
		this.iview = iv;
		userController = ControllerFactory.getUserController();
		if (getAppController().getCurrentActivity() == null) {
			singleStart = true;
		}
		// 设置StartProcess
		process = iview.getMaleGuideProcess();
		// 获取消息中用户的信息
		getChatUserInfo();

		// A Handler built without a Looper binds to the constructing thread's Looper, so the
		// presenter must be created on a thread that has one. Message 0 comes from getNextPage
		// when the last page is already loaded.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==0) {
					iview.alreadyLast();
				}
			}
		};
	}

	/**
	 * 获得消息中的用户信息
	 */
	public void getChatUserInfo() {
		UIDForm form = iview.getParamForm();
		String uid = "";
		if (form != null) {
			uid = form.getUid();
		}
		if (!TextUtils.isEmpty(uid)) {
			// 缓存中获取消息User
			MessageUserB t = (MessageUserB) getAppController().getTempData(uid, true);
			if (t != null) {
				currMessageUser = t;
				// 如果私信对象变了,清空messasge
				messages = null;
			}
		}
		// With no uid and no cache hit, the static user from an earlier chat is still used here.
		if (currMessageUser != null) {
			iview.nickName(currMessageUser.getNickname());
		}
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return iview;
	}
	public void getFirstPage() {
		initMessageCallback();
		if (currMessageUser != null) {
			// Passing null instead of the stored MessageP asks for the first page. With no
			// partner, nothing is requested and the view gets no reply.
			userController.getMessages(null, currMessageUser.getUid(), callbackMessage);
		}
	}

	public void getNextPage() {
		initMessageCallback();
		if (messages != null) {
			// Example: current_page 3 of total_pages 3 posts message 0, so the view shows
			// alreadyLast and no request is sent.
			if (messages.getCurrent_page()==messages.getTotal_pages()) {
				handler.sendEmptyMessage(0);
				return;
			}
		}
		if (currMessageUser != null) {
			userController.getMessages(messages, currMessageUser.getUid(), callbackMessage);
		}
	}

	/**
	 * 获取消息
	 */
	private void initMessageCallback() {
		if (callbackMessage == null) {
			// Every accepted page goes through here. The order of steps matters: the list is
			// reversed, typed and time-formatted before dataChange asks the view to redraw.
			callbackMessage = new RequestDataCallback<MessageP>() {
				@Override
				public void dataCallback(MessageP obj) {
					// Runs before the data check, so the view's loading state ends even when the
					// reply is rejected.
					iview.requestDataFinish();
					if (checkCallbackData(obj, false)) {
						messages = obj;
						can_use_media = obj.isCan_use_media();
						iview.canUseMediaFuction(can_use_media);
						// Reverses the list in place inside the stored MessageP, so the view reads
						// the items in the opposite order to the reply.
						Collections.reverse(messages.getList());
						for (MessageItemB itemB : messages.getList()) {
							//根据不同的消息类型区分
							if (itemB.getContent_type()!=null&&itemB.getContent_type().equals("yf_match")) {
								if (itemB.getAction().equals("answer_question")) {
									//对方回答了问题
									itemB.messageType=MessageItemB.MessageType.Yf_Answer;
									// The flag is only ever set to true here, the first time an
									// answered question is seen.
									if (!SPManager.getInstance().getBoolean("yf_chat_guid")) {
										SPManager.getInstance().putBoolean("yf_chat_guid", true);
									}
								}else if (itemB.getAction().equals("wait_answer")) {
									//等待对方回答中
									itemB.messageType=MessageItemB.MessageType.Yf_Wait;
								}else {
									//正常元访消息
									itemB.messageType=MessageItemB.MessageType.Yf_Normal;
								}
							}else if (itemB.getContent_type()!=null&&itemB.getContent_type().startsWith("image")) {// 图片
								itemB.messageType = MessageItemB.MessageType.MessageMedia;
							} else if (itemB.getContent_type()!=null&&itemB.getContent_type().startsWith("sound")) {// 语音
								itemB.messageType = MessageItemB.MessageType.MessageSound;
							} else if(itemB.getContent_type()!=null&&itemB.getContent_type().equals("gift")){//礼物消息
								itemB.messageType = MessageItemB.MessageType.MessageGift;
							}
						}
						//不管第几页只要是show_send_question，则显示元访
						if (obj.isShow_send_question()) {
							// Only ever called with true, so a page without the flag never hides
							// the view.
							iview.showYFView(true);
						}
						formatTime(messages.getList());
						if (TextUtils.isEmpty(obj.getTip())) {
							iview.hiddenWarning();
						} else {
							iview.showWarning(obj.getTip());
						}

						// In every branch below, the input is shown unless the partner uid is "0";
						// can_message leads to the same calls either way.
						boolean showInput = true;
						// uid为"0"的对象不显示输入框
						if (currMessageUser.getUid().equals("0")) {
							showInput = false;
						}

						if (currMessageUser != null && !currMessageUser.getUid().equals("0")) {
							if (messages.isCan_message()) {
								if (showInput) {
									iview.showMsgInput();
								} else {
									iview.hiddenMsgInput();
								}
							} else {
								if (showInput) {
									iview.showMsgInput();
								} else {
									iview.hiddenMsgInput();
								}
							}
						} else {
							iview.hiddenMsgInput();
						}
						// Called last, so the view redraws with the types, times and flags set
						// above.
						iview.dataChange();
					}
				}
			};
		}
	}

	/**
	 * 格式化消息创建时间
	 */
	private void formatTime(List<MessageItemB> list){
		// A null list is skipped. Each item's created_at is formatted as stored, in the same unit
		// the send methods write.
		if(list!=null){
			for(int i=0;i<list.size();i++){
				MessageItemB item=list.get(i);
				item.strFormatedTime=Util.getCustomTimeString(item.getCreated_at());
			}
		}
	}

	/**
	 * TIP消息
	 */
	public void showTipItem(){
		// The item carries only the MessageTip type. It goes to the view alone and is never sent
		// to the server.
		MessageItemB message=new MessageItemB();
		message.messageType = MessageItemB.MessageType.MessageTip;
		iview.sendMessage(message);
	}

	/**
	 * 获取消息对象
	 */
	public MessageP getMessages() {
		return messages;
	}

	/**
	 * 获取当前要查看的消息的对象
	 */
	public MessageUserB getCurrentMessageUser() {
		return currMessageUser;
	}

	/**
	 * 用户是否允许发消息
	 */
	public boolean canMessage() {
		// Returns false until a page reply has been stored.
		boolean result = false;
		if (messages != null) {
			if (messages.isCan_message()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 发送消息
	 * @param msg
	 */
	public void sendMessage(String msg,boolean isburn) {

		// Assigned before initSendCallback runs at the end, so the new callback captures this item
		// and not an older one.
		sendMessageItem = new MessageItemB();
		sendMessageItem.messageType = MessageItemB.MessageType.MessageNormal;
		sendMessageItem.setIs_self(true);
		// Unix time in whole seconds, stored as an int.
		sendMessageItem.setCreated_at((int)(System.currentTimeMillis()/1000));
		sendMessageItem.strFormatedTime = Util.getCustomTimeString(sendMessageItem.getCreated_at());
		sendMessageItem.setContent(msg);
		sendMessageItem.setMsg_read(false);
		// The same string goes to both the local item and the request; with isburn, "text" becomes
		// "text_burn".
		String msgType = "text";
		if(isburn){
			msgType = "text_burn";
		}
		sendMessageItem.setContent_type(msgType);
		// The item is shown before the server answers; the reply later fills in content and
		// chat_id on this same object.
		iview.sendMessage(sendMessageItem);

		SendMessageB sendMsg = new SendMessageB();
		// Needs a current partner; currMessageUser is not checked for null here.
		sendMsg.setUid(currMessageUser.getUid());
		sendMsg.setContent(msg);
		sendMsg.setContent_type(msgType);
		initSendCallback();
		userController.sendMessage(sendMsg, callbackSend);
	}

	/**
	 * 带附件的消息
	 * @param filePath
	 * @param type sound image
	 * @param duration 持续时间 s
	 */
	public void sendMessageWithFile(String filePath,String type,int duration,boolean isburn){

		sendMessageItem = new MessageItemB();
		// A type other than "sound" or "image" leaves messageType at its default and is still
		// sent.
		if(type.equals("sound")){
			sendMessageItem.messageType = MessageItemB.MessageType.MessageSound;
			File file = new File(filePath);
			//小于50个字节内认为没说话
			if(!file.exists() || file.length()<50){
				return;
			}
		}else if(type.equals("image")){
			sendMessageItem.messageType = MessageItemB.MessageType.MessageMedia;
			// Only images are marked is_native. For both kinds, content holds the local file path
			// until the reply may replace it.
			sendMessageItem.setIs_native(true);
		}
		sendMessageItem.setIs_self(true);
		sendMessageItem.setCreated_at((int)(System.currentTimeMillis()/1000));
		sendMessageItem.strFormatedTime = Util.getCustomTimeString(sendMessageItem.getCreated_at());

		if(isburn){
			// Applied after messageType is chosen, so the equals checks above see the plain type.
			// "image" with isburn becomes "image_burn" for both the item and the request.
			type = type+"_burn";
		}
		sendMessageItem.setContent_type(type);
		sendMessageItem.setContent(filePath);
		sendMessageItem.setDuration(duration);
		iview.sendMessage(sendMessageItem);

		SendMessageB sendMsg = new SendMessageB();
		sendMsg.setUid(currMessageUser.getUid());
		// Empty values leave the request field unset rather than sending an empty string.
		if(!TextUtils.isEmpty(type)){
			sendMsg.setContent_type(type);
		}
		if(!TextUtils.isEmpty(filePath)){
			sendMsg.setFilePath(filePath);
		}
		sendMsg.setDuration(duration);

		initSendCallback();
		// The HttpProgress passed here overrides nothing, so no upload progress reaches the view.
		userController.sendMessageWithFile(sendMsg, new HttpProgress() {
		}, callbackSend);
	}

	/**
	 * 消息发送后的回调
	 */
	private void initSendCallback(){
		// Each send gets its own callback, which updates only the item it was created for.
		final MessageItemB item = sendMessageItem;
		callbackSend = new RequestDataCallback<SendMessageP>() {

			@Override
			public void dataCallback(SendMessageP obj) {
				iview.requestDataFinish();
				if (obj != null) {
					// Null replies are ignored. Success updates the item; ErrorFeeGuide closes
					// messaging and guides the user; any other error only reports the reason.
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						// messages is null before the first page reply.
						if (messages != null) {
							messages.setCan_message(obj.isCan_message());
						}
						iview.sendMsgSuccess(obj.getError_reason());

						// Server values overwrite the local ones. For a file send, the local path
						// in content becomes the server's content; empty fields keep the local
						// values.
						if (!TextUtils.isEmpty(obj.getContent()) && item != null) {
							item.setContent(obj.getContent());
						}

						if (!TextUtils.isEmpty(obj.getThumbnail_url()) && item != null) {
							item.setThumbnail_url(obj.getThumbnail_url());
						}
						if(!TextUtils.isEmpty(obj.getChat_id()) && item != null){
							item.setChat_id(obj.getChat_id());
						}
						
						if (item != null) {
							// Called for every successful send from this callback, text as well as
							// files.
							iview.sendFileSuccess(item);
						}
						// Cleared unless a newer send has replaced the item.
						if (sendMessageItem == item) {
							sendMessageItem = null;
						}
					} else if (obj.getError() == BaseProtocol.Error.ErrorFeeGuide.getValue()) {
						if (messages != null) {
							messages.setCan_message(false);
						}
						// Example: for local uid 42 the key is "FeeGuid42". The first refusal
						// shows the shopping dialog and sets the flag; later refusals go straight
						// to the fee guide.
						String key = "FeeGuid" + userController.getCurrentLocalUser().getUid();
						if (!SPManager.getInstance().getBoolean(key)) {
							iview.showShoppingDialog(obj.getError_reason());
							SPManager.getInstance().putBoolean(key, true);
						} else {
							iview.toFeeGuide();
						}
					} else {
						iview.sendMsgFail(obj.getError_reason());
					}
				}
			}
		};
	}

	/**
	 自己的头像
	 */
	public String getMyAvatar() {
		// Requires a current local user; the result is not checked for null.
		return userController.getCurrentLocalUser().getAvatar();
	}

	/**
	 访问用户
	 */
	public void visite() {
		// The partner with uid "0" cannot be visited; currMessageUser must not be null here.
		if (!currMessageUser.getUid().equals("0")) {
			UIDForm form = new UIDForm();
			form.setUid(this.currMessageUser.getUid());
			form.setStatus(true);
			iview.visite(form);
		}
	}

	/**
	 * 跳转到费用指导
	 */
	public void toFeeGuide() {
		// The process is stored in the app controller before it starts, and onResume clears it. A
		// true return from start() ends the method here.
		if (process != null) {
			getAppController().setStartProcess(process);
			if(process.start()){
				return;
			}
		}

		// Reached when there is no process or start() returns false. messages must already hold a
		// page here, because it is not checked for null.
		if (messages.isCan_message()) {
			iview.hiddenFeeGuide();
			iview.showMsgInput();
		} else {
			iview.toFeeGuide();
		}
	}

	/**
	 * 恢复后清空
	 */
	public void onResume() {
		getAppController().setStartProcess(null);
	}

	/**
	 * 返回
	 */
	public void back(){
		if(singleStart){
			// A chat opened with no activity behind it would otherwise close to nothing, so the
			// main activity is opened instead.
			getAppController().getFunctionRouter().mainActivity();
		}else{
			iview.finish();
		}
	}

	/**
	 * 语音播放
	 * @param url
	 */
	public void play(String url){
		iview.play(url);
	}

	/**
	 * 元访邀约问题
	 */
	public void sendYfQuesiton() {
		// With error 0, no results means the chat is refreshed; results are stored as
		// "yf_setquestions" before the view is asked to set questions. Error -2 shows the shopping
		// dialog.
		userController.yf_invateAnswerQuestion(getCurrentMsgUid(), new RequestDataCallback<Yf_InvateQuetionP>() {
			@Override
			public void dataCallback(Yf_InvateQuetionP obj) {
				if (checkCallbackData(obj, false)) {
					if (obj.getError()==0) {
						if (obj.getResults()==null) {
							iview.chatRefresh();
						}else if (obj.getResults()!=null) {
							getAppController().setTempData("yf_setquestions", obj);
							setYfQuesiton();
						}
						iview.requestDataFail(obj.getError_reason());
					}else if (obj.getError()==-2) {
						iview.showShoppingDialog(obj.getError_reason());
					}else {
						//服务器返回了错误代码
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		});
	}
	/**
	 * 元访设置问题
	 */
	public void setYfQuesiton() {
		iview.setYfQuestion();
	}

	/**
	 * 元访回答问题
	 * @param qid:元访id
	 */
	public void answerYfQuesiton(String qid) {
		// Same request as showYfScore; only the handling of the reply differs.
		answerOrShow(true, qid);
	}
	
	/**
	 * 元访显示分值问题
	 */
	public void showYfScore(String qid){
		answerOrShow(false, qid);
	}
	/**
	 * 获取当前正在聊天的uid
	 */
	public String getCurrentMsgUid(){
		// Returns an empty uid when there is no partner, so requests still run without a null.
		return currMessageUser!=null?currMessageUser.getUid():"";
	}
	
	/**
	 * 获取qid
	 */
	public String getQID(){
		return qid;
	}
	
	/**
	 * 元访回答问题与显示分数
	 * @param isAnswer:true回答问题，false显示分值
	 * @param qid
	 */
	public void answerOrShow(final boolean isAnswer ,String qid){
		userController.yf_yuanfensShow(getCurrentMsgUid(), qid, new RequestDataCallback<Yf_YuanFensP>() {
			
			@Override
			public void dataCallback(Yf_YuanFensP obj) {
				if (checkCallbackData(obj, false)) {
					if (obj.getError()==0) {
						List<Yf_YuanFensB> lst = obj.getYuanfens();
						// Only entries whose answer_uid matches the local user act. An answered
						// entry stores the whole reply and shows the score; an unanswered one is
						// stored as "yf_question" and opens the answer view. If nothing matches,
						// the view gets nothing.
						if (isAnswer) {
							getAppController().setTempData("yf_quser", obj.getUser());
							for (Yf_YuanFensB yf_YuanFensB : lst) {
								if (yf_YuanFensB.getAnswer_uid().equals(userController.getCurrentLocalUser().getUid())) {
									if (yf_YuanFensB.getResult() != null) {//已经回答
										getAppController().setTempData("yf_yuanfens", obj);
										iview.showYfScore();
									}else {
										// Fills in the qid argument when the entry has none, so
										// the answer view always receives a question id.
										if (TextUtils.isEmpty(yf_YuanFensB.getQid())) {
											yf_YuanFensB.setQid(qid);
										}
										getAppController().setTempData("yf_question", yf_YuanFensB);
										iview.answerYfQuestion();
									}
								}
							}
						}else {
							//将获取到的yuanfens集合数据传入调用端
							getAppController().setTempData("yf_yuanfens", obj);
							//显示分值
							iview.showYfScore();
						}
					}else {
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		});
	}
	/**
	 * 是否可以使用图片等功能
	 */
	public boolean canUseMedia(){
		return can_use_media;
	}
	/**
	 * 初始化删除信息回调
	 */
	public void initDelCallback() {
		// Built once and reused. It reports only server errors, because the view already removed
		// the item.
		if (callbackMessageDel == null) {
			callbackMessageDel = new RequestDataCallback<MessageP>() {
				@Override
				public void dataCallback(MessageP obj) {
					if (checkCallbackData(obj, false)) {
						if (obj.getError()!=BaseProtocol.Error.ErrorNone.getValue()) {
							iview.requestDataFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}
	/**
	 * 删除消息
	 */
	public void deleteMessage(String chat_id) {
		// A null chat_id is ignored. Otherwise the view removes the item right away, without
		// waiting for the server.
		if (chat_id != null) {
			initDelCallback();
			userController.deleteMessageOne(currMessageUser.getUid() ,chat_id, callbackMessageDel);
			iview.deleteMessage(chat_id);
		}
	}
	/**
	 * 查看大图
	 */
	public void openBigimg(String url){
		iview.openBigimg(url);
	}
	/**
	 * 打开阅后即焚照片
	 */
	public void openBurnImg(){
		iview.openBurnImg();
	}
	
	/**
	 * 拆礼物
	 */
	public void giftUnpack(String chat_id){
		userController.giftsUnpack(chat_id, new RequestDataCallback<GiftUnpackP>() {
			@Override
			public void dataCallback(GiftUnpackP obj) {
				
			}
		});
	}
	
	/**
	 * 重新发送礼物
	 */
	public void reSendGift(MessageItemB itemB){
		// Fetches the gift's info first; the dialog opens only for a non-null reply with error 0,
		// and other replies are silently dropped.
		initGiftCallback();
		userController.giftInfo(itemB.getGift_id(), callbackGift);					
	}
	
	public  void initGiftCallback(){
		if (callbackGift == null) {
			callbackGift = new RequestDataCallback<GiftNormalP>() {
				@Override
				public void dataCallback(GiftNormalP obj) {
					if (obj!=null) {
						if (obj.getError()==0) {
							iview.showGiftDialog(obj);
						}
					}
				}
			};
		}
	}
	
	/**
	 * 发送礼物
	 */
	public void sendGift(SendMessageB sendMessageB){
		// The local item is not shown here; callbackSendGift passes it to the view only after a
		// successful reply.
		initsendGiftCallback();
		// Any uid already set in the form is replaced with the current partner's uid.
		sendMessageB.setUid(getCurrentMsgUid());
		sendMessageItem = new MessageItemB();
		sendMessageItem.setContent(sendMessageB.getContent());
		sendMessageItem.setContent_type(sendMessageB.getContent_type());
		sendMessageItem.setQuantity(sendMessageB.getQuantity());
		sendMessageItem.setGift_id(sendMessageB.getGift_id());
		sendMessageItem.setCreated_at((int)(System.currentTimeMillis()/1000));
		sendMessageItem.strFormatedTime = Util.getCustomTimeString(sendMessageItem.getCreated_at());
		sendMessageItem.messageType = MessageItemB.MessageType.MessageGift;
		sendMessageItem.setIs_self(true);
		userController.sendMessage(sendMessageB, callbackSendGift);
	}
	
	public void initsendGiftCallback(){
		if (callbackSendGift == null) {
			// Built once. It reads the field sendMessageItem when the reply arrives, so it updates
			// whichever item was sent most recently.
			callbackSendGift = new RequestDataCallback<SendMessageP>() {

				@Override
				public void dataCallback(SendMessageP obj) {
					iview.requestDataFinish();
					if (obj != null) {
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							if (messages != null) {
								messages.setCan_message(obj.isCan_message());
							}
							iview.sendMsgSuccess(obj.getError_reason());

							if (!TextUtils.isEmpty(obj.getContent()) && sendMessageItem != null) {
								sendMessageItem.setContent(obj.getContent());
							}

							if (!TextUtils.isEmpty(obj.getThumbnail_url()) && sendMessageItem != null) {
								sendMessageItem.setThumbnail_url(obj.getThumbnail_url());
							}
							if(!TextUtils.isEmpty(obj.getChat_id()) && sendMessageItem != null){
								sendMessageItem.setChat_id(obj.getChat_id());
							}
							// Shows the gift item only now, then clears the field. A fee-guide
							// error here only reports the reason and does not change can_message.
							iview.sendMessage(sendMessageItem);
							sendMessageItem = null;
						} else if (obj.getError() == BaseProtocol.Error.ErrorFeeGuide.getValue()) {
							iview.requestDataFail(obj.getError_reason());
						} else {
							iview.sendMsgFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}
}
