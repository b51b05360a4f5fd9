/*
 * Shows one notice at a time as a tappable text banner and routes a tap to a screen chosen by the
 * notice's type. setRollItem shows or hides the banner and records the current notice, and the
 * click handlers read that notice. The close button hides the banner and makes setRollItem ignore
 * items for CLOSE_TIME milliseconds. setWidgetView must be given an IRollWidgetView before a tap,
 * because navigation goes through it.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.NotifiesItemB.NotifyType;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.lanbetia.widget.rollwidget.R;

public class RollWidget extends BaseWidget {

	private AutoTextView rollView = null;
	private ImageView imgClose = null;
	private NotifiesItemB currNotify=null;
	private IRollWidgetView widgetView=null;
	/**
	 * Time of the last close tap; starting at 0 means the first item is never blocked.
	 */
	private long closeTime=0;
	private final long CLOSE_TIME=3000;

	public RollWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RollWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RollWidget(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.roll_widget);
		rollView= (AutoTextView) findViewById(R.id.autoTextView_roll);
		// 200 of 255 makes the banner background slightly see-through; text size 12 is in sp, the
		// TextView default unit.
		rollView.getBackground().setAlpha(200);
		rollView.setTextSize(12);
		rollView.setTextColor(Color.WHITE);
		imgClose = (ImageView) findViewById(R.id.img_roll_close);

	}


	@Override
	public void setWidgetView(IView baseView) {
		// The cast fails at runtime if the view does not implement IRollWidgetView.
		this.widgetView=(IRollWidgetView)baseView;
	}

	@Override
	protected void onAfterCreate() {
		
	}
	
	@Override
	protected void addViewAction() {
		imgClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				closeTime=System.currentTimeMillis();
				setVisibility(View.GONE);
			}
		});
		
		rollView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The banner is hidden for every tap. Types not listed below only hide it, and
				// expire_at is zeroed on the notice first.
				setVisibility(View.GONE);
				if (currNotify!=null) {
					currNotify.setExpire_at(0);
					if (currNotify.getType()==NotifyType.NotifyUnReadMsgCount.getValue()) {
						widgetView.toMessage();
					}else if (currNotify.getType()==NotifyType.NotifyGuest.getValue()) {
						toDetails();
					}else if (currNotify.getType()==NotifyType.NotifyFollowers.getValue()) {
						toDetails();
					}else if (currNotify.getType()==NotifyType.NotifyNewSender.getValue()) {
						toChat();
					}else if (currNotify.getType()==NotifyType.NotifyPayResult.getValue()) {
						toChat();
						// After opening the chat, the app controller is also asked to refresh
						// chat.
						ControllerFactory.getAppController().sendChatRefesh();
					}else if (currNotify.getType()==NotifyType.NotifyLoveShow.getValue()) {
						widgetView.toLoveShow(currNotify.getUrl());
					}
				}
			}
		});
	}


	@Override
	public Presenter getPresenter() {
		return null;
	}

	/**
	 * For example, after a close tap at t = 0, a call at t = 2500 does nothing because 2500 is not
	 * greater than 3000, while a call at t = 3500 goes through. A null notice hides the banner. A
	 * notice with an empty description becomes current and is shown, but the previous text stays.
	 */
	public void setRollItem(NotifiesItemB notify){
		long curr = System.currentTimeMillis();
		if (curr-closeTime>CLOSE_TIME) {
			if (notify==null) {
				setVisibility(View.GONE);
			}else {
				setVisibility(View.VISIBLE);
				this.currNotify=notify;
				if (!TextUtils.isEmpty(notify.getDesc())) {
					if(MLog.debug){
						MLog.i("Rollmsg", notify.getDesc());
					}
					rollView.setText(Html.fromHtml(notify.getDesc()));
				}
			}
		}
	}
	
	/**
	 * Opens the user detail screen for the notice's uid with status set to true, then clears the
	 * banner text.
	 */
	private void toDetails(){
		UIDForm params = new UIDForm( );
		params.setUid(currNotify.getUid());
		params.setStatus(true);
		widgetView.toUserDetail(params);
		clearFirstView();
	}
	
	/**
	 * Before opening the chat, a MessageUserB built from the notice is stored as temp data under
	 * the notice's uid.
	 */
	private void toChat(){
		MessageUserB user=new MessageUserB();
		user.setAvatar(currNotify.getAvatar());
		user.setUid(currNotify.getUid());
		user.setNickname(currNotify.getNickname());
		ControllerFactory.getAppController().setTempData(currNotify.getUid(), user);
		UIDForm params = new UIDForm( );
		params.setUid(currNotify.getUid());
		widgetView.toChat(params);
		clearFirstView();
	}

	/**
	 * Empties the banner text; the current notice and the visibility are left as they are.
	 */
	public void clearFirstView() {
		rollView.setText("");
	}
}
