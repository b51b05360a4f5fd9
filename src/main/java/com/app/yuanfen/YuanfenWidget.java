/*
 * Shows a pull-to-refresh list of users, paged in both directions, with a progress bar, and
 * forwards presenter callbacks to a host view. The presenter is created lazily in getPresenter and
 * shared with the list adapter. Pull gestures go to the adapter's first-page and next-page
 * requests. Result callbacks stop the refresh indicator, redraw the list, hide the progress bar
 * and pass the outcome to the host view set through setWidgetView. The host must be set before any
 * callback arrives, because every forwarding method calls it directly.
 */
package com.app.yuanfen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbetia.yuanfen.R;

/**
 * 缘分
 * 
 */
public class YuanfenWidget extends BaseWidget implements IYuanFenView {
    // 缘分数据view
    private IYuanFenWidgetView     iwidgetView      = null;
    /**
     * Created on first getPresenter call; the same instance is handed to the adapter and used by
     * changeProvince, getUserProvince and onResume.
     */
    private YuanFenPresenter       yuanFenPresenter = null;
    private YuanFenAdapter      adapter = null;
    private PullToRefreshListView      pullRefreshListView = null;
    private ProgressBar progressBar = null;

    public YuanfenWidget(Context context) {
        super(context);
    }
    
    public YuanfenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuanfenWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.yuanfen_widget);
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.prl_widget_yuanfen);
        // BOTH enables pull-down and pull-up; addViewAction maps them to reloading the first page
        // and appending the next one.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshListView.setShowIndicator(false);
        // The adapter receives whatever yuanFenPresenter holds at this moment, so getPresenter has
        // to have run earlier for the adapter to get a presenter rather than null.
        adapter = new YuanFenAdapter(getContext(), yuanFenPresenter,
                pullRefreshListView.getListView());
        pullRefreshListView.setAdapter(adapter);

        // Shown by showProgress and hidden by the success and failure callbacks below.
        progressBar = (ProgressBar) findViewById(R.id.pgb_wait);
    }

    @Override
    protected void onAfterCreate() {
        // Asks the host view to show the province selector before the first page is requested;
        // onResume requests it, since no page has come yet.
        yuanFenPresenter.showSelectProvince();
    }

    @Override
    protected void addViewAction() {

        pullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        adapter.getFirstPage();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        adapter.getNextPage();
                    }
                });
    }

    @Override
    public Presenter getPresenter() {
        // Lazy creation returns the same presenter on every later call, which keeps the widget and
        // adapter working on one shared state.
        if (yuanFenPresenter == null) {
            yuanFenPresenter = new YuanFenPresenter(this);
        }
        return yuanFenPresenter;
    }

    @Override
    public void netUnable() {
        // onRefreshComplete ends the pull indicator; without it the list stays in its refreshing
        // state and cannot be pulled again.
        pullRefreshListView.onRefreshComplete();
        // Unlike netUnablePrompt, this path leaves the progress bar as it is.
        iwidgetView.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        pullRefreshListView.onRefreshComplete();
        iwidgetView.netUnablePrompt();
        hiddenProgress();
    }

    @Override
    public void startRequestData() {
        iwidgetView.startRequestData();
    }

    @Override
    public void provinceChanged(String province) {
        iwidgetView.provinceChanged(province);
    }

    @Override
    public void getDataFail(String msg) {
        pullRefreshListView.onRefreshComplete();
        iwidgetView.getDataFail(msg);
        hiddenProgress();
    }

    @Override
    public void getDataSuccess() {
        // Order: end the pull, let the adapter redraw from the new data, notify the host, then
        // push the province of the first user in the loaded list to the activity before hiding the
        // progress bar.
        pullRefreshListView.onRefreshComplete();
        adapter.dataChanged();
        iwidgetView.getDataSuccess();
        changeProvinceForActivity(((UserSimpleB)yuanFenPresenter.getUsersP().getList().get(0)).getProvince());
        hiddenProgress();
    }

    @Override
    public void greetSuccess(String msg) {
        iwidgetView.greetSuccess(msg);
    }

    @Override
    public void greetFirst(String msg) {
        iwidgetView.greetFirst(msg);
    }

    @Override
    public void greetFail(String msg, String uid, ImageView imgView) {
        iwidgetView.greetFail(msg, uid, imgView);
    }

    @Override
    public void visite(String uid) {
        iwidgetView.visite(uid);
    }
    
    @Override
    public void setWidgetView(IView iview) {
        // The cast requires the host to implement IYuanFenWidgetView; any other IView throws
        // ClassCastException here.
        this.iwidgetView = (IYuanFenWidgetView) iview;
    }

    public void changeProvince(String name){
        yuanFenPresenter.changeProvince(name);
    }

    public String getUserProvince(String default_province){
        return yuanFenPresenter.getUserProvince(default_province);
    }

    @Override
    public void hiddenProgress(){
            progressBar.setVisibility(View.GONE);

    }

    @Override
    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestDataFail(String error) {
        iwidgetView.requestDataFail(error);
        hiddenProgress();
        pullRefreshListView.onRefreshComplete();
    }

    @Override
    public void requestDataFinish(){
        iwidgetView.requestDataFinish();
    }

    @Override
    public void showSelectProvince(){
        iwidgetView.showSelectProvince();
    }

    public void refresh(){
        // Starts a refresh in the pull-from-start direction, which addViewAction binds to
        // adapter.getFirstPage.
        pullRefreshListView.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void alreadyGreet() {
        // Reuses the host's greet-success path with a fixed resource string instead of a server
        // message.
        iwidgetView.greetSuccess(getContext().getResources().getString(R.string.yuanfen_already_greet));
    }

    @Override
    public void refreshProvince() {
        adapter.getFirstPage();
    }

    @Override
    public void noData() {
            // Only ends the pull indicator; the list contents and progress bar are left unchanged.
            pullRefreshListView.onRefreshComplete();
    }


    @Override
    public void onResume(){
        super.onResume();
        // The shared RuntimeData flag forces one reload and is then cleared, so later resumes do
        // not reload again until it is set once more.
        if(RuntimeData.getInstance().isNeed_refresh()){
            yuanFenPresenter.getFirstPage();
            RuntimeData.getInstance().setNeed_refresh(false);
        }
        // A null result holder means no page has arrived yet, so the first page is requested.
        if(yuanFenPresenter.getUsersP()==null){
            yuanFenPresenter.getFirstPage();
        }
    }

    @Override
    public void changeProvinceForActivity(String province) {
        iwidgetView.changeProvinceForActivity(province);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }


    @Override
    public void onPause(){
        super.onPause();
    }

}
