/*
 * Widget that shows the answer check screen as an expandable list without the default group
 * arrows. getPresenter lazily creates the presenter, addViewAction asks it for data, and the
 * result comes back through dataSuccess. The first result builds a CheckAdapter bound to the list.
 * Later results only call notifyDataSetChanged, so the adapter keeps reading the answer data
 * object it was first given.
 */
package com.app.checkanswers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.Yf_AnswerData;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yfscore.R;

public class YfcheckAnsswerWidget extends BaseWidget implements IYfchckView {

    private ExpandableListView listView;

    private CheckAdapter adapter;

    private YfcheckAnswerPresenter presenter;

    @Override
    protected void onCreateContent() {

        loadLayout(R.layout.yf_check_answer_widget);

        listView = (ExpandableListView) findViewById(R.id.listview_check_answer);

        listView.setGroupIndicator(null);//去掉自带的箭头

    }

    @Override
    public void setWidgetView(IView iview) {

    }

    public YfcheckAnsswerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YfcheckAnsswerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YfcheckAnsswerWidget(Context context) {
        super(context);
    }

    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void addViewAction() {

        // presenter is only assigned in getPresenter, so that must have run before this action is
        // added.
        presenter.getData();
    }

    @Override
    public Presenter getPresenter() {
        if (presenter == null)
            presenter = new YfcheckAnswerPresenter(this);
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

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String error) {

    }

    @Override
    public void dataSuccess(Yf_AnswerData answerData) {

        // A new adapter is made only once; later calls re-render the existing one without passing
        // it the new data.
        if (adapter == null) {
            adapter = new CheckAdapter(getContext(), answerData, listView);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }
}
