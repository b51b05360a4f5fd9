/*
 * Reuses MessageWidget in show-only mode to list followed users through showFollowers instead of
 * message users. In onCreateWidget the widget is configured, started and loaded in that order, so
 * show-only mode is set before start. The right refresh button reloads the widget; the left back
 * button and the hardware back key finish the screen. showIgnore is left empty, so this screen
 * adds no ignore button.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.message.MessageWidget;
import com.app.message.users.IMessageWidgetView;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class MyConcernedActivity extends YFBaseActivity  implements IMessageWidgetView{
	private MessageWidget messageWidget = null;
	
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.my_concerned_title);
	}


	@Override
	protected BaseWidget onCreateWidget() {
		this.messageWidget = (MessageWidget)findViewById(R.id.widget_message);
		this.messageWidget.setShowOnlyMode(true);
		this.messageWidget.start(this);
		this.messageWidget.showFollowers();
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
		showLeftBack(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				finish();
				}
			}
		);
	}

	@Override
	public void showIgnore() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// A back key-down finishes the screen and is consumed; other keys go to the base class.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
}
