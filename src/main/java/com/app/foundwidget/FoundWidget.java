/*
 * Builds the discovery panel: onCreateContent inflates the layout and looks up each entry row,
 * addViewAction makes this widget their click listener, and onClick sends each click to the
 * presenter's function router, to the presenter's online-search check, or to the host view set
 * through setWidgetView. The presenter's answers to that check are handled here: a denial shows a
 * VIP dialog, and success forwards to the host's toOnline. Both the presenter and the host view
 * must be set before clicks arrive.
 */
package com.app.foundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.DialogBuilder;

public class FoundWidget extends BaseWidget implements IFoundView,
		View.OnClickListener {

	private Context context;

	/**
	 * Created lazily by getPresenter; onClick reads this field directly, so it stays null until
	 * getPresenter has run at least once.
	 */
	private FoundPresenter presenter;

	private LinearLayout layout_shake;

	private LinearLayout layout_follbottle;

	private LinearLayout layout_searchonline;

	private LinearLayout layout_whocaremine;

	private LinearLayout layout_whoseemine;

	private LinearLayout layout_icare;

	private LinearLayout layout_nearbody;

	private LinearLayout layout_timer;

	private LinearLayout layout_yfzs;

	private LinearLayout layout_gift;

	private LinearLayout layout_offline;

	private LinearLayout layout_hellow_voice;

	private LinearLayout layout_success_sample;

	private LinearLayout layout_wealth;

	private LinearLayout layout_charm;

	private ImageView img_whosee;

	private ImageView img_whocare;

	private ImageView img_icare;

	/**
	 * Host view that receives every forwarded navigation and loading call; it is null until
	 * setWidgetView runs, so forwarding before then throws NullPointerException.
	 */
	private IFoundWidgetView iview;

	/**
	 * 如果是在XML中加载的视图，被调用
	 * 
	 * @param context
	 * @param attrs
	 */
	public FoundWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/***
	 * 如果是在代码中new出来的视图，被调用
	 * 
	 * @param context
	 */
	public FoundWidget(Context context) {
		super(context);
		this.context = context;
	}

	public FoundWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	@Override
	protected void addViewAction() {
		// Relies on onCreateContent having run first; otherwise these fields are still null.
		layout_shake.setOnClickListener(this);
		layout_follbottle.setOnClickListener(this);
		layout_nearbody.setOnClickListener(this);
		layout_searchonline.setOnClickListener(this);
		layout_whoseemine.setOnClickListener(this);
		layout_whocaremine.setOnClickListener(this);
		layout_icare.setOnClickListener(this);
		layout_timer.setOnClickListener(this);
		layout_yfzs.setOnClickListener(this);
		layout_gift.setOnClickListener(this);
		layout_offline.setOnClickListener(this);
		layout_hellow_voice.setOnClickListener(this);
		layout_success_sample.setOnClickListener(this);

		layout_charm.setOnClickListener(this);
		layout_wealth.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		// Creates one presenter on the first call, with this widget as its view, and returns that
		// same instance afterwards.
		if (presenter == null) {
			presenter = new FoundPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {

	}

	@Override
	protected void onCreateContent() {
		// The layout must be loaded before the lookups below, since findViewById searches the
		// inflated children. Field names and ids differ in places: layout_whoseemine holds
		// R.id.layout_whosee, and onClick matches by id, not by field.
		this.loadLayout(R.layout.found_widget);
		layout_shake = (LinearLayout) findViewById(R.id.layout_shake);
		layout_follbottle = (LinearLayout) findViewById(R.id.layout_follbottle);
		layout_nearbody = (LinearLayout) findViewById(R.id.layout_nearbody);
		layout_searchonline = (LinearLayout) findViewById(R.id.layout_searchonline);

		layout_whoseemine = (LinearLayout) findViewById(R.id.layout_whosee);
		layout_whocaremine = (LinearLayout) findViewById(R.id.layout_whocare);
		layout_icare = (LinearLayout) findViewById(R.id.layout_icare);
		layout_timer = (LinearLayout) findViewById(R.id.layout_timer);
		layout_yfzs = (LinearLayout) findViewById(R.id.layout_yfzs);
		layout_gift = (LinearLayout) findViewById(R.id.layout_gift);
		layout_offline = (LinearLayout) findViewById(R.id.layout_offline_activity);

		layout_hellow_voice = (LinearLayout) findViewById(R.id.layout_hellow_voice);
		layout_success_sample = (LinearLayout) findViewById(R.id.layout_success_sample);
		img_whosee = (ImageView) findViewById(R.id.img_msg_whosee);
		img_whocare = (ImageView) findViewById(R.id.img_msg_whocare);
		img_icare = (ImageView) findViewById(R.id.img_msg_icare);

		layout_wealth = (LinearLayout) findViewById(R.id.layout_wealth);
		layout_charm = (LinearLayout) findViewById(R.id.layout_charm);

	}

	/**
	 * OnClickListener
	 */
	@Override
	public void onClick(View v) {
		// Tests the clicked view's id against each row id in turn; an unlisted id does nothing.
		// Each row leads to a router call through presenter.getFunctionRouter(), to the
		// online-search check, or to a host-view forward such as toShake.
		if (v.getId() == R.id.layout_shake) {
				toShake();
		}else if (v.getId() == R.id.layout_follbottle) {
			toBottle();
		} else if (v.getId() == R.id.layout_icare) {
			presenter.getFunctionRouter().myFollowUserList();
		} else if (v.getId() == R.id.layout_searchonline) {
			// Does not navigate here; the presenter's callback later calls getAbilitiesSuccess or
			// payVip on this widget, or reports an error.
			presenter.isCanSearchOnline();

		} else if (v.getId() == R.id.layout_whocare) {
			presenter.getFunctionRouter().followedMe();
		} else if (v.getId() == R.id.layout_whosee) {
			presenter.getFunctionRouter().seeMeList();
		} else if (v.getId() == R.id.layout_nearbody) {
			presenter.getFunctionRouter().radar();
		}  else if (v.getId() == R.id.layout_timer) {
			presenter.getFunctionRouter().activityDiscount();

		} else if (v.getId() == R.id.layout_yfzs) {
			toLAWD();
		} else if (v.getId() == R.id.layout_gift) {
			toMyGift();
		} else if (v.getId() == R.id.layout_hellow_voice) {
			presenter.getFunctionRouter().toHellowVoice();
		} else if (v.getId() == R.id.layout_offline_activity) {
			presenter.getFunctionRouter().offlineActivity();
		} else if (v.getId() == R.id.layout_success_sample) {
			presenter.getFunctionRouter().successSample();
		} else if (v.getId() == R.id.layout_charm) {
			toCharm();
		} else if (v.getId() == R.id.layout_wealth) {
			toWealth();
		}

	}

	@Override
	public void setWidgetView(IView iview) {
		// The cast throws ClassCastException if the given view does not implement
		// IFoundWidgetView.
		this.iview = (IFoundWidgetView) iview;
	}

	@Override
	public void netUnable() {
		// This method and the loading calls below relay the presenter's status to the host view
		// unchanged.
		this.iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		this.iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String error) {
		this.iview.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		this.iview.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		this.iview.startRequestData();
	}

	@Override
	public void toShake() {
		this.iview.toShake();

	}

	@Override
	public void toBottle() {
		this.iview.toBottle();

	}

	@Override
	public void toOnline() {
		this.iview.toOnline();
	}

	@Override
	public void toLAWD() {
		this.iview.toLAWD();
	}

	@Override
	public void payVip() {
		// Handled here rather than forwarded: shows the pay-VIP dialog using this widget's own
		// context.
		DialogBuilder.Instance().showPayVip(this.getContext());

	}

	@Override
	public void getAbilitiesSuccess() {
		// A passed ability check ends at the same place as toOnline, which delegates to the host.
		this.toOnline();

	}

	@Override
	public void toMyGift() {
		this.iview.toMyGift();
	}

	@Override
	public void toCharm() {
		this.iview.toCharm();
	}

	@Override
	public void toWealth() {
		this.iview.toWealth();
	}

}
