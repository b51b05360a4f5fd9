/*
 * Shows the message-user list in a MessageWidget inside the shared YFBaseActivity frame. It adds a
 * right refresh button and, when the widget asks for one, a left ignore button. The widget is
 * found and started in onCreateWidget, and onAfterCreate then asks it for the list, so
 * onCreateWidget must already have assigned messageWidget. Greeting results and the end-of-list
 * notice become toasts.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.message.MessageWidget;
import com.app.message.users.IMessageWidgetView;
import com.app.model.ActivityManager;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

/**
 * 消息
 */
public class MessageActivity extends YFBaseActivity implements IMessageWidgetView {
	private MessageWidget messageWidget = null;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.message_title);
		ActivityManager.getInstance().addActivity(this);
		this.messageWidget.showMessageUsers();	//显示message列表
	}


	@Override
	protected BaseWidget onCreateWidget() {
		this.messageWidget = (MessageWidget)findViewById(R.id.widget_message);
		this.messageWidget.start(this);
		return this.messageWidget;
	}


	@Override
	public void alreadyLast() {
		this.showToast(R.string.message_last);
	}


	@Override
	public void greetFail(String msg) {
		this.showToast(msg);
	}


	@Override
	public void greetSuccess(String msg) {
		this.showToast(msg);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		showRightRefresh(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messageWidget.refresh();
			}
			
		});
	}


	@Override
	public void showIgnore() {
		// The left button appears only when the widget calls showIgnore; tapping it asks the
		// widget to ignore messages.
		setLeftText(R.string.message_ignore, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messageWidget.ignoreMessage();
			}			
		});
	}

}
