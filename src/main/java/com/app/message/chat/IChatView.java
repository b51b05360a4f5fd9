package com.app.message.chat;

import com.app.model.form.UIDForm;
import com.app.model.protocol.GiftNormalP;
import com.app.model.protocol.bean.MessageItemB;

/**
 * Chat screen operations the presenter calls on the UI thread.
 */
public interface IChatView extends IChatWidgetView{

	/**
	 * 刷新聊天记录
	 */
	void chatRefresh();
	
	/**
	 * 发送消息
	 * @param msgItem
	 */
	void sendMessage(MessageItemB msgItem);

	/**
	 * 发送文件消息后
	 * @param msgItem
	 */
	void sendFileSuccess(MessageItemB msgItem);

	/**
	 * 播放语音
	 * @param url
	 */
	void play(String url);

	/**
	 * 显示窗口
	 */
	void showMsgInput();

	/**
	 * 隐藏窗口
	 */
	void hiddenMsgInput();

	/**
	 * 显示顶部Warning窗口
	 */
	void showWarning(String tip);

	/**
	 * 隐藏顶部Warning窗口
	 */
	void hiddenWarning();


	/**
	 * 数据发生变化
	 */
	void dataChange();

	/**
	 * 隐藏发送进度
	 */
	void hiddenProgress();
	
	/**
	 * 费用指导
	 */
	void toFeeGuide();

	/**
	 * 隐藏费用指导
	 */
	void hiddenFeeGuide();

	/**
	 * 是否可以使用图片等功能
	 * @param isCanUse
	 */
	void canUseMediaFuction(boolean isCanUse);
	
	/**
	 * 跳转到拍照教程界面
	 */
	void toMediaChatGuid();
	
	/**
	 * 显示元访
	 */
	void showYFView(boolean isCan);
	
	/**
	 * 显示金币不足弹窗
	 */
	void showShoppingDialog(String errorinfo);
	
	/**
	 * 删除消息
	 */
	void deleteMessage(String chat_id);

	/**
	 * 访问用户
	 */
	void visite(UIDForm form);

	/**
	 * 显示礼物弹窗
	 */
	void showGiftDialog(GiftNormalP giftNormalP);

}
