/*
 * Widget for the list of people following the user. VIP users get a full pull-to-refresh list;
 * other users get a capped avatar grid with a join-VIP prompt. The presenter is created lazily in
 * getPresenter and drives loading, and its addData callback picks the layout from the VIP flag.
 * Most status callbacks are forwarded to the outer view set through setWidgetView. A finished or
 * failed request also closes the pull-to-refresh indicator. Pulling down and pulling up map to the
 * adapter's first-page and next-page loads.
 */
package com.app.concernedwidget;

import android.content.Context;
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
import com.app.widget.DialogBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbetia.concernedwidget.R;

public class ConcernedWidget extends BaseWidget implements IConcernedView,
		View.OnClickListener {

	private LinearLayout linear_content;
	private GridView gridView;
	private TextView txt_num, txt_no_vip;
	private ImageView imgview_warning;
	private Button btn_join_vip;
	private ConcernedPresenter presenter;

	private PullToRefreshListView listView;
	private ConcernedPeoplelistAdapter adapter;
	/**
	 * The outer view set through setWidgetView. Status callbacks and visite are forwarded to it,
	 * so it must be set before they fire.
	 */
	private IConcernedWidgetView iview;

	public ConcernedWidget(Context context) {
		super(context);
	}

	public ConcernedWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConcernedWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void addViewAction() {

		btn_join_vip.setOnClickListener(this);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				adapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				adapter.getNextPage();
			}});
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null)
			presenter = new ConcernedPresenter(this);
		return presenter;
	}

	@Override
	protected void onAfterCreate() {

		presenter.getFirstPage();
		if (presenter.isVip())
			linear_content.setVisibility(View.GONE);

	}

	public void refresh() {

		// VIP users reload through the paged list adapter. Other users load the first page
		// directly, and addData then rebuilds the grid.
		if (presenter.isVip())
			adapter.getFirstPage();
		else {
			presenter.getFirstPage();
		}

	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_concerned);
		iview.startRequestData();
		linear_content = (LinearLayout) findViewById(R.id.linear_concerned);
		gridView = (GridView) findViewById(R.id.gridview_concerned);
		txt_num = (TextView) findViewById(R.id.txt_concerned_num);
		txt_no_vip = (TextView) findViewById(R.id.txt_no_vip);
		imgview_warning = (ImageView) findViewById(R.id.imgview_warning);
		btn_join_vip = (Button) findViewById(R.id.btn_join_vip);
		listView = (PullToRefreshListView) findViewById(R.id.listview_concerned);
		// BOTH enables pull-down and pull-up, matching the two refresh callbacks.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ConcernedPeoplelistAdapter(listView.getListView(),getContext(), presenter);
		listView.setAdapter(adapter);

	}

	@Override
	public void setWidgetView(IView view) {
		// The cast throws ClassCastException if the given view is not an IConcernedWidgetView.
		iview = (IConcernedWidgetView) view;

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
		// The pull-to-refresh spinner is ended on failure as well as on a normal finish.
		listView.onRefreshComplete();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
		listView.onRefreshComplete();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_join_vip) {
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
		// This builds a detail request for the tapped follower's uid with its status flag set,
		// then routes to the user details screen.
		form.setStatus(true);
		presenter.getAppController().getFunctionRouter().userDetails(form);

	}

	@Override
	public void addData() {
		iview.requestDataFinish();
		// For VIP users, this hides the grid block and feeds the paged list. Otherwise it builds a
		// new grid adapter on each call, capped at five avatars, and shows the no-VIP text and the
		// join button.
		if (presenter.isVip()) {
			linear_content.setVisibility(View.GONE);
			adapter.dataChanged();
		} else {
			linear_content.setVisibility(View.VISIBLE);
			gridView.setAdapter(new ConcernedPeopleAdapter(getContext(), presenter));
			txt_num.setVisibility(View.INVISIBLE);
			txt_no_vip.setVisibility(View.VISIBLE);
			imgview_warning.setVisibility(View.GONE);
			btn_join_vip.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void showBuyVipDialog() {
		DialogBuilder.Instance().showPayVip(getContext());
	}

	@Override
	public void showNoPeopleConcerned() {
		// Replaces the no-VIP text and hides the join button when nobody follows the user.
		txt_no_vip.setText(R.string.txt_no_man_concerned_you);
		btn_join_vip.setVisibility(View.GONE);

	}

	@Override
	public void visite(String uid) {
		iview.visite(uid);
	}
}
