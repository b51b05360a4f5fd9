/*
 * Chat screen built on CameraActivity: MessageChatWidget drives the conversation and calls back
 * here to set the title, report send failures, and open photo, gift, image and question screens.
 */
package com.minotix.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.RequestDataCallback;
import com.app.message.MessageChatWidget;
import com.app.message.chat.IChatWidgetView;
import com.app.model.StartProcess;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.minotix.main.R;
import com.minotix.main.process.ChatProcessImpl;

public class ChatActivity extends CameraActivity implements IChatWidgetView {

	private MessageChatWidget chatWidget = null;
	private StartProcess process = null;

	@Override
	protected void addViewAction() {
		super.addViewAction();
		// Header back and refresh buttons delegate to the widget, so it decides how to leave or
		// reload.
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chatWidget.back();
			}
		});
		showRightRefresh(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chatWidget.refresh();
			}
		});
	}

	@Override
	protected BaseWidget onCreateWidget() {
		chatWidget = (MessageChatWidget) findViewById(R.id.widget_chat);
		chatWidget.start(this);
		return chatWidget;
	}

	public UIDForm getParamForm() {
		// The parameter is the UIDForm passed when the screen opened, as router chatWith does.
		return (UIDForm) getParam();
	}

	@Override
	public void alreadyLast() {
		showToast(R.string.chat_last);
	}

	@Override
	public void nickName(String nickName) {
		setTitle(nickName);
	}

	@Override
	public void sendMsgSuccess(String msg) {
	}

	@Override
	public void sendMsgFail(String msg) {
		// An empty or null error message falls back to the chat_send_fail string.
		showToast(TextUtils.isEmpty(msg) ? getResString(R.string.chat_send_fail) : msg);
	}
	@Override
	public StartProcess getMaleGuideProcess() {
		// Created lazily on first request and reused, so the widget gets the same ChatProcessImpl
		// instance each time.
		if(process == null){
			process = new ChatProcessImpl();
		}
		return process;
	}

	@Override
	public void answerYfQuestion() {
		goTo(YfAnswerActivity.class, null);
	}

	@Override
	public void showYfScore() {
		goTo(YfScoreActivity.class, null);
	}

	@Override
	public void setYfQuestion() {
		goTo(YFSplashActivity.class, null);
	}

	@Override
	public void toAlbum(RequestDataCallback<String> callBack) {
		// Picks an image from the album with no crop activity given, unlike toTakePhoto.
		selectAlbum(callBack, null);
	}

	@Override
	public void toTakePhoto(RequestDataCallback<String> callBack) {
		// Camera photos go through CropActivity before the path is returned through the callback.
		camera(callBack, CropActivity.class);
	}
	@Override
	public void toLookAvatar(UserDetailP usDetailP) {
	}
	@Override
	public void openBigimg(String url) {
		// Only the image URL is sent; AvatarActivity reads name as well, which this intent does
		// not set.
		Intent intent = new Intent(this, AvatarActivity.class);
		intent.putExtra("img", url);
		startActivity(intent);	
	}
	@Override
	public void openBurnImg() {
		goTo(ImgBurnActivity.class,null);		
	}

	@Override
	public void visitGiftShop(String uid) {
		// The uid is wrapped in a UIDForm as the gift shop screen's parameter.
		UIDForm uidForm = new UIDForm();
		uidForm.setUid(uid);
		goTo(GiftShopActivity.class, uidForm);
	}
}
