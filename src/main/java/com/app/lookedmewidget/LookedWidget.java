/*
 * Custom widget showing who viewed the current user. It creates a LookedPresenter, loads a layout
 * holding a capped avatar grid and a pull-to-refresh list, and starts the first fetch after
 * creation. When a response arrives, addData picks the display by the presenter's VIP flag. VIP
 * viewers get the paged list with the grid section hidden, and others get the grid plus a join-VIP
 * prompt. Loading and error callbacks are forwarded to the host view passed to setWidgetView.
 */
package com.app.lookedmewidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 关注，我和看了我
 */
public class LookedWidget extends BaseWidget implements ILookedView,
		View.OnClickListener {
	private LookedPresenter presenter;
	private LinearLayout layout_2;
	private GridView gridView;
	private LookedMeAdapter adapter = null;
	private TextView txt_num;
	private TextView txt_no_vip;
	private ImageView imgview_warning;
	private Button btn_join_vip;
	private PullToRefreshListView pullListView;
	private LookedMeListAdapter listAdapter;
	private ILookedWidgetView iview;

	public LookedWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LookedWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LookedWidget(Context context) {
		super(context);
	}

	@Override
	protected void addViewAction() {
		btn_join_vip.setOnClickListener(this);
		// Pulling down reloads from the first page and pulling up fetches the next one, both
		// through the list adapter's paging.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listAdapter.getFirstPage();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				listAdapter.getNextPage();
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily on the first call and reused afterwards, so every adapter and callback
		// shares one presenter.
		if (null == presenter) {
			presenter = new LookedPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		presenter.getFollowers();
	}

	public void refresh() {
		// VIP viewers reload through the list adapter, while others fetch the first page directly
		// from the presenter.
		if (presenter.isVip())
			listAdapter.getFirstPage();
		else
			presenter.getFirstPage();
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_looked);
		// Needs setWidgetView to have run first, since iview is dereferenced here. The presenter
		// must also exist before the adapters are built, because both keep the reference passed
		// now.
		iview.startRequestData();
		layout_2 = (LinearLayout) findViewById(R.id.linear_concerned);
		gridView = (GridView) findViewById(R.id.gridview_concerned);
		adapter = new LookedMeAdapter(getContext(), presenter);
		gridView.setAdapter(adapter);
		txt_num = (TextView) findViewById(R.id.txt_concerned_num);
		txt_no_vip = (TextView) findViewById(R.id.txt_no_vip);
		imgview_warning = (ImageView) findViewById(R.id.imgview_warning);
		btn_join_vip = (Button) findViewById(R.id.btn_join_vip);
		pullListView = (PullToRefreshListView) findViewById(R.id.prl_lookme);
		// BOTH enables the pull-down and pull-up gestures handled in addViewAction.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		ListView listView = pullListView.getListView();
		listAdapter = new LookedMeListAdapter(listView, getContext(), presenter);
		pullListView.setAdapter(listAdapter);
	}

	/**
	 * 设置监听
	 * 
	 * @param iview
	 */
	public void setWidgetView(IView iview) {
		// The cast throws ClassCastException unless the host implements ILookedWidgetView.
		this.iview = (ILookedWidgetView) iview;
	}

	/**
	 * 网络不可用
	 */
	public void netUnable() {
		iview.netUnable();
	}

	/**
	 * 网络不可用提示
	 */
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	/**
	 * 请求数据失败调用
	 * 
	 * @param error
	 */
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	/**
	 * 数据请求完成显示数据调用
	 */
	public void requestDataFinish() {
		iview.requestDataFinish();
		// Also ends any pull-to-refresh animation, whichever request finished.
		pullListView.onRefreshComplete();
	}

	/**
	 * 开始数据请求调用
	 */
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_join_vip) {
			toJoinVIP();
		}
	}

	@Override
	public void toJoinVIP() {
		presenter.getAppController().getFunctionRouter().vipMemberDes();
	}

	@Override
	public void seeFollowerDetail(String uid) {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		form.setStatus(true);
		presenter.getAppController().getFunctionRouter().userDetails(form);
	}

	@Override
	public void addData() {
		// The flag comes from the latest response's can_view_visitor value.
		if (presenter.isVip()) {
			layout_2.setVisibility(View.GONE);
			listAdapter.dataChanged();
		} else {
			adapter.notifyDataSetChanged();
			txt_num.setVisibility(View.INVISIBLE);
			txt_no_vip.setVisibility(View.VISIBLE);
			imgview_warning.setVisibility(View.GONE);
			btn_join_vip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showBuyVipDialog() {
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.buy_vip_looked_me)
				.setMessage(R.string.message_looked_me)
				.setPositiveButton(R.string.positive_looked_me,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
								// The positive button opens the same VIP description page as the
								// join button. The empty negative listener only lets the dialog
								// dismiss.
								presenter.getAppController().getFunctionRouter()
										.vipMemberDes();
							}
						})
				.setNegativeButton(R.string.negative_looked_me,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog, int which) {
							}
						}).create().show();
	}

	@Override
	public void showNoPeopleLook() {
		// Swaps the no-VIP text and hides the join button, while the other views keep their
		// current state.
		txt_no_vip.setText(R.string.txt_no_man_looked_you);
		btn_join_vip.setVisibility(View.GONE);
	}

	@Override
	public void noData() {
		// Called when the last page was already loaded, so it only stops the refresh spinner and
		// leaves the rows unchanged.
		pullListView.onRefreshComplete();
	}
}
