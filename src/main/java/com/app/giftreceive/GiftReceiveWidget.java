/*
 * Hosts one pull-to-refresh list with two tabs, received and sent gifts, which share a single
 * presenter and a single total label. current_adater marks the visible tab: pulling down asks it
 * for the first page, pulling up for the next, and each request first tells the outer view that
 * loading began. The presenter reports back through the IGiftReceiveView methods. Each of these
 * ends the list's refresh animation before passing the result on to the outer view set by
 * setWidgetView. The send list's adapter is created the first time its tab is chosen.
 */
package com.app.giftreceive;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbetia.giftreceive.R;

public class GiftReceiveWidget extends BaseWidget implements IGiftReceiveView {

	private PullToRefreshListView plistView;
	private GiftReceiveAdapter gistReceiveadapter;
	private GiftReceivePresenter presenter;
	private GiftSendAdapter giftSendAdapter;

	private RadioGroup rg_gift;
	private IGiftReceiveWidgetView iview;
	private IGiftInterface current_adater;
	private TextView txt_gift_total_conut;
	StringBuffer sb = new StringBuffer();

	public GiftReceiveWidget(Context context) {
		super(context);
	}

	public GiftReceiveWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GiftReceiveWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.gfitreceive_widget);
		plistView = (PullToRefreshListView) findViewById(R.id.prl_receive_gift);
		txt_gift_total_conut = (TextView) findViewById(R.id.tv_receive);
		// This adapter takes the presenter field as it is at this point, so getPresenter must
		// already have run for rows and page requests to reach a presenter.
		gistReceiveadapter = new GiftReceiveAdapter(plistView.getListView(),
				getContext(), presenter);
		plistView.setMode(PullToRefreshBase.Mode.BOTH);
		rg_gift = (RadioGroup) findViewById(R.id.rg_gift);
		plistView.setAdapter(gistReceiveadapter);
		// The received tab starts as current, so onAfterCreate loads its first page.
		current_adater = gistReceiveadapter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IGiftReceiveWidgetView) iview;

	}

	@Override
	protected void onAfterCreate() {
		startRequestData();
		current_adater.getFirstPage();
	}

	@Override
	protected void addViewAction() {
		rg_gift.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_gift_receive) {
					receiveGifts();
				} else if (checkedId == R.id.rb_gift_send) {
					sendGifts();
				}
			}
		});
		
		// Both refresh directions act on whichever adapter is current, so switching tabs changes
		// which list a pull loads.
		plistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				startRequestData();
				current_adater.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				startRequestData();
				current_adater.getNextPage();
			}
		});
		
	}

	
	public void receiveGifts() {
		plistView.setAdapter(gistReceiveadapter);
		// The total shows once a received page has loaded.
		if (presenter.getReceiveGiftP() != null) {
			// The label is set as plain text and the count is appended as red HTML; e.g. a total
			// of 12 gives the label followed by a red "12个".
			Spanned txt_count = Html.fromHtml("<font color='red'>"+presenter.getReceiveGiftP().getTotal_quantity()+"个</font>");
			txt_gift_total_conut.setText("共收到礼物：");
			txt_gift_total_conut.append(txt_count);
		}
		current_adater = gistReceiveadapter;
	}

	public void sendGifts() {
		//第一次发过才需要请求
		if (giftSendAdapter == null) {
			giftSendAdapter = new GiftSendAdapter(plistView.getListView(),
					getContext(), presenter);
		} else if (presenter.getgGiftSendP() != null) {
			Spanned txt_count = Html.fromHtml("<font color='red'>"+presenter.getgGiftSendP().getTotal_quantity()+"个</font>");
			txt_gift_total_conut.setText("共送出礼物：");
			txt_gift_total_conut.append(txt_count);
		}
		// The first page is fetched only while the send list is empty, so returning to this tab
		// keeps the rows already loaded.
		if(giftSendAdapter.getCount() == 0){
			giftSendAdapter.getFirstPage();
		}
		current_adater = giftSendAdapter;
		plistView.setAdapter(giftSendAdapter);
	}
	

	@Override
	public Presenter getPresenter() {
		// A new presenter replaces the field on every call, and each adapter keeps the instance
		// that was current when it was made.
		presenter = new GiftReceivePresenter(this);
		return presenter;
	}

	@Override
	public void netUnable() {
	}

	@Override
	public void netUnablePrompt() {

	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		plistView.onRefreshComplete();
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		plistView.onRefreshComplete();
		iview.requestDataFail(msg);
	}

	/**
	 * Both data callbacks end here: the page goes to the list it was asked for, and the total is
	 * shown when that list is the current tab.
	 */
	@Override
	public void dataSuccess(boolean received) {
		plistView.onRefreshComplete();
		// Example: a sent-list reply that arrives while the received tab is shown refreshes
		// giftSendAdapter's rows, then returns before the label is touched.
		IGiftInterface adapter = received ? gistReceiveadapter : giftSendAdapter;
		adapter.dateChanged();
		if (adapter != current_adater) {
			return;
		}
		if (received) {
			Spanned txt_count = Html.fromHtml("<font color='red'>"+presenter.getReceiveGiftP().getTotal_quantity()+"个</font>");
			txt_gift_total_conut.setText("共收到礼物：");
			txt_gift_total_conut.append(txt_count);
		} else {
			Spanned txt_count = Html.fromHtml("<font color='red'>"+presenter.getgGiftSendP().getTotal_quantity()+"个</font>");
			txt_gift_total_conut.setText("共送出礼物：");
			txt_gift_total_conut.append(txt_count);
		}
	}

	@Override
	public void noData() {
		plistView.onRefreshComplete();
		// Reaching the last page is reported through the failure path, with a fixed message.
		iview.requestDataFail("已经到最底页了");
	}

	@Override
	public void goGiftShop(String uid) {
		iview.goGiftShop(uid);
	}
}
