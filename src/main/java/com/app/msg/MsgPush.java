/*
 * Receives push payloads and client ids from the push SDK, buffers the raw payloads in a queue
 * that a background thread drains once per second, parses them as JSON and hands them to listeners
 * only when the receiver uid matches the logged-in user. Chat messages are first stored through
 * DaoManager. When that reports the sender must be fetched, the message goes through the Handler,
 * which loads and saves the sender's profile and only then delivers the chat. syncChatMsg pulls
 * offline entries from the server and routes them through the same dealPush checks. The instance
 * is a lazily created singleton, and isRunning, set by startMsgService and stopMsgService, gates
 * the worker loop.
 */
package com.app.msg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.bean.PushEntryB;
import com.app.model.dao.DaoManager;
import com.app.model.dao.bean.ChatUser;
import com.app.model.protocol.UserShortP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.PushB;
import com.app.model.protocol.bean.SyncChatMsgP;
import com.app.model.protocol.bean.UserShortB;
import com.app.util.MLog;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.LinkedList;
import java.util.List;

public class MsgPush extends MsgBase implements IMsgObserver {
	//本地消息缓冲
	private LinkedList<byte[]> msgQueue = null;
	//本地处理消息的线程
	private Thread thread = null;
	private Gson gson = null;
	//本地线程是否在运行
	private boolean isRunning = false;
	//获取推送服务器的CID
	private String cid = "";
	private static MsgPush _instance = null;
	//用户的业务管理
	private IUserController userController = null;
	
	private MsgPush(){
		userController = ControllerFactory.getUserController();
		msgQueue = new LinkedList<byte[]>();
		gson = new Gson();
	}
		
	public static MsgPush Instance(){
		if(_instance==null){
			_instance = new MsgPush();
		}
		return _instance;
	}
	//推送服务启动
	@Override
	public void startMsgService() {
		Context ctx = RuntimeData.getInstance().getContext();
		PushManager.getInstance().initialize(ctx);
		// The push SDK is initialized on every call, but the worker thread is started only on the
		// first call after a stop, since isRunning guards it.
		if(isRunning==false){
			isRunning = true;
			startQueue();
			if (MLog.debug) {
				MLog.d("msg", "startMsgService");
			}
		}		
	}
	//关闭推送服务
	@Override
	public void stopMsgService() {
		// isRunning is cleared before the interrupt so that the worker, woken from its sleep, sees
		// the flag false and leaves its loop instead of polling again.
		if(isRunning==true){
			isRunning = false;
			Context ctx = RuntimeData.getInstance().getContext();
			PushManager.getInstance().stopService(ctx);
			stopQueue();
		}
		if (MLog.debug) {
			MLog.d("msg", "stopMsgService");
		}
	}
	//注册接口，控制层注册
	@Override
	public void regListener(IMsgListener listener) {
		super.regListener(listener);
		// A listener registered after the client id arrived still gets it at once; one registered
		// earlier gets it through super.cid.
		if(!TextUtils.isEmpty(cid)){
			listener.cid(cid);
		}
	}
	
	@Override
	public void cid(String cid) {
		// Kept so that later regListener calls can replay it to new listeners.
		this.cid = cid;
		super.cid(cid);
		if (MLog.debug) {
			MLog.e("cid", cid);
		}
	}
	
	@Override
	public void message(byte[] data) {
		this.addMsg(data);
	}

	private void addMsg(byte[] msg){
		if(msg!=null){		
			if(MLog.debug){
				MLog.i("messageManager addMsg", new String(msg));
			}
			synchronized (msgQueue) {
				msgQueue.add(msg);
			}
			MLog.e("pushPPPPPPPPPPPPPP", new String(msg));
			// Restarts the worker if it has died; while isRunning is false the new thread exits at
			// once, so payloads wait in the queue until startMsgService runs.
			startQueue();
		}
	}
	
	private void stopQueue(){
		//结束线程
		if(thread!=null && thread.isAlive()){
			thread.interrupt();
		}
	}
	
	@Override
	public void chat(PushEntryB msg) {
		//返回1时需先拉取发送者信息再通知
		int state = DaoManager.Instance().addChatAndUpdateUsers(msg.message, true);
		// The message is handed to the Handler's thread, which delivers it through super.chat only
		// after the sender lookup answers; any other state is delivered right away.
		if(state==1){
			Message message = new Message();
			message.obj = msg;
			message.what = 0;
			handler.sendMessage(message);
		}else{
			super.chat(msg);
		}
	}
	
	@Override
	public void user(ChatUser user, boolean flag) {
		// Only flag true persists the user here; the Handler passes false because it has already
		// saved the user with addChatUser.
		if(flag){
			DaoManager.Instance().updateChatUser(user);
		}
		super.user(user, flag);
	}
	
	public void syncChatMsg(){
		userController.syncChatMsg(new RequestDataCallback<SyncChatMsgP>() {
			@Override
			public void dataCallback(SyncChatMsgP obj) {
				// A null or empty result does nothing; each entry is checked and dispatched by
				// dealPush in list order.
				if(obj != null && obj.list != null && obj.list.size()>0){
					for(int i = 0;i<obj.list.size();i++){
						PushEntryB push = obj.list.get(i);
						dealPush(push);
					}
				}
			}
		});
	}
	
	/**
	 * 推送的数据处理，可能为离线数据或者是实时数据
	 * @param push
	 */
	private void dealPush(PushEntryB push){
		if(push != null){
			// Each branch delivers only when a user is logged in and the entry's receiver uid
			// equals that user's uid; entries for anyone else are dropped.
			if(push.isModelNotify()){//来招呼了
				if(!TextUtils.isEmpty(userController.getCurrentLocalUser().getUid())
						&& userController.getCurrentLocalUser().getUid().equals(push.notify.getReceiver_uid())){//如果有登录用户
					message(push.notify);
				}
			}else if(push.isModelMessage()){//来消息了
				if(!TextUtils.isEmpty(userController.getCurrentLocalUser().getUid())
						&& userController.getCurrentLocalUser().getUid().equals(push.message.receiver_uid)){//如果有登录用户
					chat(push);
				}
			}else if(push.isModelUser()){//用户信息更新了
				if(!TextUtils.isEmpty(userController.getCurrentLocalUser().getUid())
						&& userController.getCurrentLocalUser().getUid().equals(push.message.receiver_uid)){//如果有登录用户
					
					user(push.user,true);
				}
			}
		}
	}
	
	/**
	 * The queue is a plain LinkedList that is filled by the caller and drained here, with adds and
	 * removals synchronized on the queue.
	 */
	private void startQueue(){
		//处理消息线程，1秒一次轮询
		if(thread==null || !thread.isAlive()){
			thread = new Thread() {
				public void run() {
					while (isRunning) {
						// The payload stays queued while no listener is registered, so nothing is
						// lost before the control layer registers.
						if (msgQueue.size() > 0  && hasListener()) {//如果有消息，且数据处理器注册了
							try {
								byte[] data;
								synchronized (msgQueue) {
									data = msgQueue.removeFirst();
								}
								String str = new String(data);
								if("1.5".equals("1.5")){
									// A payload containing a next_time key is parsed as a PushB;
									// any other is parsed as a NotifiesItemB, and either is
									// forwarded only to the logged-in receiver.
									if(str.indexOf("\"next_time\":")>-1){//心跳
										PushB push = gson.fromJson(str, PushB.class);
										if(!TextUtils.isEmpty(userController.getCurrentLocalUser().getUid())
												&& userController.getCurrentLocalUser().getUid().equals(push.getReceiver_uid())){//如果有登录用户
											push(push);
										}
									}else{//招呼 NotifiesItemB
										NotifiesItemB notify = gson.fromJson(str, NotifiesItemB.class);
										if(!TextUtils.isEmpty(userController.getCurrentLocalUser().getUid())
												&& userController.getCurrentLocalUser().getUid().equals(notify.getReceiver_uid())){//如果有登录用户
											message(notify);
										}
									}									
								}else{
									PushEntryB push = gson.fromJson(str, PushEntryB.class);
									dealPush(push);
								}
							} catch (Exception e) {
								if(MLog.debug){
									e.printStackTrace();
								}
							}
						}
						try {
							// Polls once per second; an interrupt from stopQueue ends the sleep
							// early.
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							if(MLog.debug){
								e.printStackTrace();
							}
						}
					}
				};
			};
			thread.start();
		}
	}
	
	 /**
	  * Bound to the looper of the thread that first builds the singleton, so deferred chats from
	  * chat() are handled there.
	  */
	 private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:{
					//获取用户，包含下载头像
					final PushEntryB entryB = (PushEntryB) msg.obj;
					// Fetches the sender's profile, then saves and announces each returned user
					// with flag false. The chat then goes to super.chat, which skips this class's
					// chat override so the DAO is not asked again. With a null response the chat
					// is never delivered.
					userController.getUserShortInfo(entryB.message.sender_uid, new RequestDataCallback<UserShortP>() {
						@Override
						public void dataCallback(UserShortP obj) {
							if (obj != null){
								List<UserShortB> users = obj.getList();
								if(users != null && users.size()>0){
									for(int i = 0;i<users.size();i++){
										UserShortB us = users.get(i);
										ChatUser user = new ChatUser();
										user.setAge(us.age);
										user.setAvatar(us.avatar_url);
										user.setHeight(us.height);
										user.setEducation(us.education);
										user.setMarriage(us.marriage);
										user.setNickname(us.nickname);
										user.setProvince(us.province);
										user.setUid(us.uid);
										DaoManager.Instance().addChatUser(user,true);
										MsgPush.this.user(user, false);
									}									
								}
								MsgPush.super.chat(entryB);
							}
						}
					});
					break;
				}
			}
		}
	};
}
