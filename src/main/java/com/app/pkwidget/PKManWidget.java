/*
 * Shows two users side by side for the user to pick one. pkNext fills both slots and tags each
 * button with that user's uid; a tap marks the chosen side, updates the remaining-step count and,
 * half a second later, hands the uid to the presenter through the handler. dataChange asks the
 * presenter for the next pair, and the error and loading callbacks go straight to the host view.
 */
package com.app.pkwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.userwelcomewidget.R;

public class PKManWidget extends BaseWidget implements IPKView,View.OnClickListener {

	private Button btn_user1, btn_user2;
	private IPKWidgetView iview;
	private UserPKPresenter presenter;
	private ImagePresenter imgPresenter;
	private ImageView imgview_user1_success, imgview_user2_success;
	private ImageView imageview_user1, imageview_user2;
	private Button btn_tip_number;
	private TextView txt_pk_user1, txt_pk_user2, txt_flop;
	private View layout_yfxzs;
	
	/**
	 * Built with the no-argument Handler constructor, it runs on the thread that created the
	 * widget; msg.obj carries the uid tag of the tapped button.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			presenter.pkWoman(msg.obj.toString());
		}
	};
	

	public PKManWidget(Context context) {
		super(context);
	}

	public PKManWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PKManWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.welcome_pk);
		btn_tip_number = (Button) findViewById(R.id.btn_welcome_pk_tip_number);
		btn_user1 = (Button) findViewById(R.id.btn_welcome_pk_user1);
		btn_user2 = (Button) findViewById(R.id.btn_welcome_pk_user2);
		imageview_user1 = (ImageView) findViewById(R.id.imageview_welcome_pk_user1);
		imgview_user1_success = (ImageView) findViewById(R.id.imgview_welcome_pk_user1_success);
		imageview_user2 = (ImageView) findViewById(R.id.imageview_welcome_pk_user2);
		imgview_user2_success = (ImageView) findViewById(R.id.imgview_welcome_pk_user2_success);
		txt_pk_user1 = (TextView) findViewById(R.id.txt_welcome_pk_user1);
		txt_pk_user2 = (TextView) findViewById(R.id.txt_welcome_pk_user2);
		txt_flop = (TextView) findViewById(R.id.txt_flop);
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		layout_yfxzs = findViewById(R.id.layout_yfxzs);
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	protected void addViewAction() {
		btn_user1.setOnClickListener(this);
		btn_user2.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			// Built once and kept, since onAfterCreate, onClick and the handler all use this same
			// presenter.
			presenter = new UserPKPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		// Needs getPresenter to have run first, as presenter is otherwise null.
		presenter.getPKListAndrefresh();

		if (!presenter.getAppController()
				.isNewRegister()) {
			setNotNewGuyTitle();
		}
		// layout_yfxzs is shown only while RuntimeData marks the user as new, and any tap hides it
		// again.
		if (RuntimeData.getInstance().whetherNew) {
			layout_yfxzs.setVisibility(View.VISIBLE);
		} else {
			layout_yfxzs.setVisibility(View.GONE);
		}
	}

	@Override
	public void setWidgetView(IView view) {
		// The host must implement IPKWidgetView, or this cast fails.
		iview = (IPKWidgetView) view;
	}

	@Override
	public void onClick(View v) {
		// The tag is the uid set in pkNext; a tap before the first pair has no tag, so it only
		// hides layout_yfxzs.
		Object obj = v.getTag();
		Message msg = new Message();
		layout_yfxzs.setVisibility(View.GONE);
		if (obj != null) {
			msg.obj = obj;
			// StringBuilder turns the remaining-step value into text.
			btn_tip_number.setText(new StringBuilder().append(
					presenter.getRemainSteps()).toString());
			if (v.getId() == R.id.btn_welcome_pk_user1) {
				imgview_user1_success.setVisibility(View.VISIBLE);
			} else if (v.getId() == R.id.btn_welcome_pk_user2) {
				imgview_user2_success.setVisibility(View.VISIBLE);
			}
			// The 500 ms delay leaves the success mark showing before the chosen uid reaches the
			// presenter.
			handler.sendMessageDelayed(msg, 500);
		}
	}

	public void skip() {
		presenter.skip();
	}
	
	/**
	 * 选出今日推荐
	 */
	@Override
	public void setNotNewGuyTitle() {
		txt_flop.setTextSize(20);
		txt_flop.setText(getString(R.string.pk_today_recommend));

	}

	@Override
	public void pkNext(UserSimpleB pkUserA, UserSimpleB pkUserB) {
		// Clears the marks and button looks of the previous pick before showing the new pair.
		imgview_user1_success.setVisibility(View.GONE);
		imgview_user2_success.setVisibility(View.GONE);
		btn_user1.setBackgroundResource(R.drawable.btn_selector_main_round4_defaullt);
		btn_user2.setBackgroundResource(R.drawable.btn_selector_main_round4_defaullt);
		// For example nickname N, age 25, height 170 and province P give N 25 on the first line
		// and 170|P on the second.
		txt_pk_user1.setText(new StringBuilder().append(pkUserA.getNickname())
				.append(" ").append(pkUserA.getAge()).append("\n")
				.append(pkUserA.getHeight()).append("|")
				.append(pkUserA.getProvince()).toString());
		txt_pk_user2.setText(new StringBuilder().append(pkUserB.getNickname())
				.append(" ").append(pkUserB.getAge()).append("\n")
				.append(pkUserB.getHeight()).append("|")
				.append(pkUserB.getProvince()).toString());
		// The default avatar goes in first so the previous pair's photos are not shown while the
		// new ones load.
		imageview_user1.setImageResource(R.drawable.avatar_default);
		imageview_user2.setImageResource(R.drawable.avatar_default);
		imgPresenter.displayImageWithCacheable(pkUserA.getBig_avatar(),
				imageview_user1);
		imgPresenter.displayImageWithCacheable(pkUserB.getBig_avatar(),
				imageview_user2);
		// These uids are what onClick later sends to the presenter.
		btn_user1.setTag(pkUserA.getUid());
		btn_user2.setTag(pkUserB.getUid());
	}

	@Override
	public void dataChange() {
		presenter.pkNext();
	}

}
