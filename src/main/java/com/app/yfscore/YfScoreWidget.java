/*
 * Hosts the compatibility list inside a BaseWidget and acts as the presenter's view. It creates
 * the presenter lazily and asks it for data after creation. The first delivered list becomes a
 * YfScoreAdapter, and later deliveries only swap the data. Navigation and error callbacks from the
 * presenter are forwarded to the outer view given through setWidgetView, except the fee guide,
 * which this widget opens itself.
 */
package com.app.yfscore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

import java.util.List;

public class YfScoreWidget extends BaseWidget implements IYfScoreView {

    private YfScorePresenter presenter;
    private ListView listView;
    private IYfScorewidgetView iview;
    private YfScoreAdapter adapter;

    public YfScoreWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YfScoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YfScoreWidget(Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.yfscore_widget);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void setWidgetView(IView iview) {
        // The cast requires an IYfScorewidgetView. The forwarding methods below call it without
        // null checks, so it must be set before any presenter callback.
        this.iview = (IYfScorewidgetView) iview;

    }

    @Override
    protected void onAfterCreate() {

        // presenter is assigned only in getPresenter, so that must have run before this.
        presenter.getData();
    }

    @Override
    protected void addViewAction() {

    }

    @Override
    public Presenter getPresenter() {
        // Created once; the adapter built in dataSuccess receives this same instance.
        if (presenter == null) {
            presenter = new YfScorePresenter(this);

        }
        return presenter;
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {
        iview.netUnablePrompt();

    }

    @Override
    public void startRequestData() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String msg) {
        iview.requestDataFail(msg);
    }

    @Override
    public void answerQuesiton() {
        iview.answerQuesiton();
    }

    @Override
    public void sendQuestion() {
        iview.sendQuestion();
    }

    @Override
    public void sendmail() {
        iview.sendmail();
    }

    @Override
    public void checkAnswers() {
        iview.checkAnswers();
    }

    @Override
    public void dataSuccess(List<Yf_YuanFensB> list) {
        // The first delivery builds the adapter with the presenter; later ones only swap the list
        // and refresh the ListView.
        if (adapter == null) {
            adapter = new YfScoreAdapter(getContext(), presenter, list);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(list);

            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the heart animation that the adapter shares across its rows.
        if (adapter != null) {
            adapter.destroy();
        }

    }

    public void getData() {

        presenter.getData();

    }

    @Override
    public void setYfQuestion() {
        iview.setYfQuestion();
    }

    @Override
    public void showYfScore() {
        iview.showYfScore();
    }

    @Override
    public void toFeeGuide() {
        // The fee guide is opened through the app controller's router rather than through the
        // outer view.
        presenter.getAppController().getFunctionRouter().activityPage();
    }
}
