/*
 * Shows a pull-to-refresh list of greeting messages and relays presenter callbacks to a host view.
 * GreetMessagePresenter, created lazily by getPresenter, requests the pages. This widget shows or
 * hides a progress bar and ends the pull animation, then forwards network, failure, last-page and
 * greeting results to the IGreetMessageWidgetView given through setWidgetView. Pulling down
 * reloads the first page and pulling up fetches the next, both through the adapter. The adapter is
 * built with the presenter held when onCreateContent runs, so getPresenter must have been called
 * before then for the adapter to receive one.
 */
package com.app.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.activity.persenter.Presenter;
import com.app.message.greet.GreetMessageAdapter;
import com.app.message.greet.GreetMessagePresenter;
import com.app.message.greet.IGreetMessageView;
import com.app.message.greet.IGreetMessageWidgetView;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.messagewidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GreetMessageWidget extends BaseWidget implements IGreetMessageView {

	private PullToRefreshListView prlList = null;
	private ProgressBar pgbWait = null;
	/**
	 * Host view set by setWidgetView; every forwarding callback dereferences it, so it must be set
	 * before the presenter reports anything.
	 */
	private IGreetMessageWidgetView iview = null;
	private GreetMessagePresenter presenter = null;
	private GreetMessageAdapter adapter = null;

	public GreetMessageWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GreetMessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GreetMessageWidget(Context context) {
		super(context);
	}

	/**
	 * 定义控件
	 */
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.greet_message_widget);
		pgbWait = (ProgressBar) findViewById(R.id.pgb_widget_greet_message);
		prlList = (PullToRefreshListView) findViewById(R.id.prl_widget_greet_message);
		adapter = new GreetMessageAdapter(getContext(), presenter,
				prlList.getListView());
		// BOTH enables pulling down at the top and pulling up at the bottom, matching the two
		// callbacks registered in addViewAction.
		prlList.setMode(PullToRefreshBase.Mode.BOTH);
		prlList.setShowIndicator(false);
		prlList.setAdapter(adapter);
	}
	
	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IGreetMessageWidgetView) iview;
	}

	/**
	 * 生成控件之后运行
	 */
	@Override
	protected void onAfterCreate() {
		presenter.getMessageUsersFirstPage();
	}

	@Override
	protected void addViewAction() {
		prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.getFirstPage();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.getNextPage();
			}
		});
	}


	/**
	 * 获取对应的presenter
	 */
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new GreetMessagePresenter(this);
		}
		return presenter;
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
	public void startRequestData() {
		// The spinner shows only while the list is empty, for example on the first load; once rows
		// exist, the pull header already signals loading.
		if(adapter.getCount() == 0){//添加进度条显示
			pgbWait.setVisibility(VISIBLE);
		}
	}

	@Override
	public void requestDataFinish() {
		prlList.onRefreshComplete();
		//关闭进度条
		pgbWait.setVisibility(GONE);
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);

	}

	@Override
	public void alreadyLast() {
		// Only the pull animation ends here; the spinner is hidden by requestDataFinish.
		prlList.onRefreshComplete();
		iview.alreadyLast();

	}

	@Override
	public void greetFail(String error) {
		iview.greetFail(error);
	}

	@Override
	public void greetSuccess(String prompt) {
		iview.greetSuccess(prompt);
	}

	@Override
	public void dataChange() {
		adapter.dataChanged();
	}

	@Override
	public void visite(String uid) {
		UIDForm user = new UIDForm();
		user.setUid(uid);
		user.setStatus(true);
	}

	@Override
	public void chat(String uid) {
		UIDForm user = new UIDForm();
		user.setUid(uid);
		user.setStatus(true);
		presenter.getAppController().getFunctionRouter().chatWith(user);
	}
	public void refresh(){
		prlList.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
