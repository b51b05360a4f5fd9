/*
 * Shows paged online results in a pull-to-refresh list and passes presenter callbacks on to a host
 * view. onCreateContent builds the list and its adapter, onAfterCreate asks the adapter for the
 * first page, and pulling down or up asks for the first or the next page. Load callbacks end the
 * pull animation, hide the spinner and forward to the OnlineWidgetView given through
 * setWidgetView. That view is used without a null check, so it has to be set before any callback
 * arrives.
 */
package com.app.onlinewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.DialogBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class OnlineWidget extends BaseWidget implements IOnlineView {
    private PullToRefreshListView prlList = null;
    private ProgressBar pgbWait = null;
    private OnlineWidgetView iview = null;
    private OnlinePresenter presenter = null;
    private OnlineAdapter syAdapter = null;
    private View layout_total;

    public OnlineWidget(Context context) {
        super(context);
    }

    public OnlineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlineWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.online_widget);
        pgbWait = (ProgressBar) findViewById(R.id.pgb_wait);
        prlList = (PullToRefreshListView) findViewById(R.id.prl_souyuan);
        // BOTH turns on both pull-down and pull-up, which matches the two listener methods
        // registered in addViewAction.
        prlList.setMode(PullToRefreshBase.Mode.BOTH);
        prlList.setShowIndicator(false);
        // The adapter gets the presenter field's current value, and getPresenter creates that
        // object lazily, so the instance passed here depends on whether getPresenter has already
        // run.
        syAdapter = new OnlineAdapter(this.getContext(), presenter, prlList.getListView());
        prlList.setAdapter(syAdapter);
        layout_total = findViewById(R.id.layout_total);
    }

    @Override
    public void setWidgetView(IView iview) {
        // The cast accepts only an OnlineWidgetView; any other IView throws ClassCastException.
        this.iview = (OnlineWidgetView) iview;
    }

    @Override
    protected void onAfterCreate() {
        syAdapter.getFirstPage();
    }

    @Override
    protected void addViewAction() {
        prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                syAdapter.getFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                syAdapter.getNextPage();
            }
        });
    }

    @Override
    public Presenter getPresenter() {
        // One presenter is created on first request and the same one is returned on every later
        // call.
        if (presenter == null) {
            presenter = new OnlinePresenter(this);
        }
        return presenter;
    }

    @Override
    public void netUnable() {
        hiddenProgress();
        // onRefreshComplete resets the pull indicator so the user can pull again after a network
        // failure.
        prlList.onRefreshComplete();
        iview.netUnable();

    }

    @Override
    public void netUnablePrompt() {
        hiddenProgress();
        prlList.onRefreshComplete();
        iview.netUnablePrompt();

    }

    @Override
    public void startRequestData() {
        iview.startRequestData();
    }

    @Override
    public void getDataFail(String msg) {
        prlList.onRefreshComplete();
        iview.getDataFail(msg);
        hiddenProgress();
    }

    @Override
    public void getDataSuccess() {
        prlList.onRefreshComplete();
        // The adapter redraws with the new data before the host is told that loading succeeded.
        syAdapter.dataChanged();
        iview.getDataSuccess();
        hiddenProgress();
    }

    @Override
    public void greetSuccess(String msg) {
        iview.greetSuccess(msg);
    }

    @Override
    public void greetFail(String s) {
        iview.greetFail(s);
    }

    @Override
    public void greetFirst(String uid) {
        iview.greetFirst(uid);
    }

    @Override
    public void visite(String uid) {
        iview.visite(uid);
    }

    @Override
    public void hiddenProgress() {
        pgbWait.setVisibility(GONE);
    }

    @Override
    public void showProgress() {
        pgbWait.setVisibility(VISIBLE);
    }

    /**
     * Only s reaches the host; msg and view are dropped.
     */
    @Override
    public void greetFail(String s, String msg, View view) {
        iview.greetFail(s);
    }

    @Override
    public void requestDataFail(String object) {
        prlList.onRefreshComplete();
        iview.requestDataFail(object);

    }

    @Override
    public void requestDataFinish() {
        prlList.onRefreshComplete();
        iview.requestDataFinish();

    }

    public void refresh() {
        // Starts a refresh as if the user had pulled from the top, which runs onPullDownToRefresh
        // and so reloads the first page.
        prlList.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void noData() {

    }

    @Override
    public void alreadyGreet() {
        // A greeting already sent today reaches the host as a greet failure carrying a localized
        // message.
        iview.greetFail(getContext().getString(R.string.souyuan_greeted_today));

    }

    public void getOnline() {
        // VIP users have their search criterion cleared to null and the first page reloaded;
        // everyone else gets the pay dialog instead.
        if(presenter.isVip()){
            presenter.setSearchB(null);
            syAdapter.getFirstPage();
        }else{
            showVipDialog();
        }
    }

    public void showVipDialog() {
        DialogBuilder.Instance().showPayVip(getContext());
    }
}
