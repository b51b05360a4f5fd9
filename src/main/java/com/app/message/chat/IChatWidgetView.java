package com.app.message.chat;

import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

/**
 * Screen operations shared by chat widgets, including the user form and start process the
 * presenter reads at construction.
 */
public interface IChatWidgetView extends IView{


	/**
	 * 回答元访问题
	 */
	void answerYfQuestion();

	/**
	 * 显示元访匹配度
	 */
	void showYfScore();
	
	/**
	 * 设置元访问题
	 */
	void setYfQuestion();
	/**
	 * 用户昵称
	 * @param nickName
	 */
	void nickName(String nickName);
	
	/**
	 * 设置StartProcess
	 */
	StartProcess getMaleGuideProcess();
	
	/**
	 * 获取弹窗弹出后所需要的字段
	 */
	UIDForm getParamForm();

	/**
	 * 关闭
	 */
	void finish();

	/**
	 * 消息发送成功
	 */
	void sendMsgSuccess(String msg);

	/**
	 * 消息发送失败
	 */
	void sendMsgFail(String error);
	
	/**
	 * 拍照或摄像
	 * @param callback
	 */
	void toTakePhoto(RequestDataCallback<String> callback);

	/**
	 * 相册选择
	 * @param callback
	 */
	void toAlbum(RequestDataCallback<String> callback);
	
	/**
	 * 查看资料
	 * @param user
	 */
	void toLookAvatar(UserDetailP user);

	/**
	 * 在这里打开阅后即焚模板
	 */
	void openBurnImg();

	/**
	 * 点击大图 打开
	 */
	void openBigimg(String url);

	/**
	 * 点击已经是第一条数据
	 */
	void alreadyLast();
	
	/**
	 * 打开礼物商城
	 */
	void visitGiftShop(String uid);

}
