/*
 * Drives a question-picking screen: a grid of categories, a pop-up category list and a question
 * list that only pages forward by pulling up. Picking a category stores its id on the presenter
 * and reloads the question list from its first page. The presenter is created lazily and shared
 * with the question adapter. Network and request callbacks end the pull indicator and forward to
 * the host view. The Back key is guarded by the isShowWarn flag, which opens a confirm dialog when
 * set.
 */
package com.app.yuanfenzhishu;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yuanfenzhishu.i.IYFSetQuestionMainView;
import com.app.yuanfenzhishu.i.IYFSetQuestionMainWidgetView;
import com.app.yuanfenzhishu.presenter.YFSetQuestionMainPresenter;
import com.app.yuanfenzhishu.util.CategoryAdapter;
import com.app.yuanfenzhishu.util.CategoryPopWindowAdapter;
import com.app.yuanfenzhishu.util.NoScrollGridView;
import com.app.yuanfenzhishu.util.QuestionAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class YFSetQuestionMainWidget extends BaseWidget implements
        IYFSetQuestionMainWidgetView {

    /**
     * Host view, set through setWidgetView; every forwarding callback below calls it without a
     * null check.
     */
    private IYFSetQuestionMainView iview;
    private NoScrollGridView category_gridview;
    private View view_for_pop;
    /**
     * Replaced on every createPopWindow call, so dismissPopWindow only closes the most recent
     * pop-up.
     */
    private PopupWindow popupWindow;
    private PullToRefreshListView prl_set_question;

    private YFSetQuestionMainPresenter myPresenter;
    private QuestionAdapter questionAdapter;
    private CategoryAdapter category_adapter;

    /**
     * Set by setInviteTitle and sent as-is by sendQuestionToServer; it stays null if never set.
     */
    private String inviteTitle;
    /**
     * Nothing in this class sets it to true; onKeyDown reads it and clears it once Back has been
     * resolved.
     */
    public boolean isShowWarn = false;

    public YFSetQuestionMainWidget(Context context) {
        super(context);
    }

    public YFSetQuestionMainWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFSetQuestionMainWidget(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void netUnable() {
        // Ends the pull indicator so a later pull-up can start a new request.
        prl_set_question.onRefreshComplete();
        iview.netUnable();
    }
    
    public void setInviteTitle(String text){
        this.inviteTitle=text;
    }

    @Override
    public void netUnablePrompt() {
        prl_set_question.onRefreshComplete();
        iview.netUnablePrompt();
    }

    @Override
    public void startRequestData() {
        iview.startRequestData();
    }

    @Override
    public void requestDataFinish() {
        prl_set_question.onRefreshComplete();
        iview.requestDataFinish();
    }

    @Override
    public void requestDataFail(String error) {
        prl_set_question.onRefreshComplete();
        iview.requestDataFail(error);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.layout_yuanfen_zhishu_question_selector);
        prl_set_question = (PullToRefreshListView) findViewById(R.id.prl_set_question);
        // PULL_FROM_END allows only pull-up, which loads the next page; the pull-down callback in
        // addViewAction is left empty to match.
        prl_set_question.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        prl_set_question.setShowIndicator(false);
        // The adapter gets the presenter field as it is now, so getPresenter must have run first
        // for it to be non-null.
        questionAdapter = new QuestionAdapter(prl_set_question.getListView(),
                myPresenter,this);
        category_gridview = (NoScrollGridView) findViewById(R.id.yf_category_choose);
        view_for_pop = findViewById(R.id.view_for_pop);
        prl_set_question.setAdapter(questionAdapter);
    }

    @Override
    public void setWidgetView(IView iview) {
        this.iview = (IYFSetQuestionMainView) iview;
    }

    @Override
    protected void onAfterCreate() {
        // Built after content creation, so the grid view looked up in onCreateContent already
        // exists when the adapter is attached.
        category_adapter = new CategoryAdapter(this);
        category_adapter.setYFCategoryList();
        category_gridview.setAdapter(category_adapter);
    }
    
    public void setCategoryId(int id) {
        // Same reload as changeData but without telling the host view about the new category.
        myPresenter.setCateGoryId(id);
        questionAdapter.getFirstPage();
    }

    @Override
    protected void addViewAction() {
        prl_set_question
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        questionAdapter.getNextPage();
                    }
                });
    }

    @Override
    public Presenter getPresenter() {
        if (myPresenter == null) {
            myPresenter = new YFSetQuestionMainPresenter(this);
        }
        return myPresenter;
    }

    /**
     * Only redraws the list; the pull indicator is ended separately by requestDataFinish or a
     * failure callback.
     */
    @Override
    public void getDataSuccess() {
        questionAdapter.dataChanged();
    }

    @Override
    public void changeData(int id, String cateGoryTitle) {
        // The host is updated first, then the presenter gets the new id before the reload, so the
        // first page is fetched for the new category.
        iview.changeData(id, cateGoryTitle);
        myPresenter.setCateGoryId(id);
        questionAdapter.getFirstPage();

    }

    public void showPopWindow() {
        createPopWindow();
    }

    /**
     * Builds a fresh pop-up on each call with a new category adapter bound to this widget.
     */
    private void createPopWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.yfzs_category_pop, null);
        ListView lstView = (ListView) contentView
                .findViewById(R.id.lstView_popwindow_category);
        lstView.setAdapter(new CategoryPopWindowAdapter(this));
        // The fourth argument makes the pop-up focusable, so it takes key and touch focus while
        // shown; the window spans the full width and wraps its content height.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.arrow_right));
        // Anchored directly below view_for_pop.
        popupWindow.showAsDropDown(view_for_pop);
    }

    @Override
    public void setSelectedQuestionNum() {
        iview.setSelectedQuestionNum();
    }

    @Override
    public void showAllIsSelectedWarning() {
        iview.showAllIsSelectedWarning();
    }

    public void dismissPopWindow() {
        // Expects showPopWindow to have run at least once, because popupWindow is only assigned
        // there.
        popupWindow.dismiss();
    }

    public void sendQuestionToServer() {
        myPresenter.saveQuestiones(inviteTitle);
    }

    @Override
    public void finish() {
        iview.finish();
    }

    /**
     * Back is consumed by returning true; other keys are left unhandled. Back with pending changes
     * opens a confirm dialog; Back with no changes closes the screen immediately.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowWarn) {
                // A new dialog is built on every Back press while isShowWarn is set.
                final Dialog dialog = new Dialog(getContext(),
                        R.style.dialog);
                View  contentView = View.inflate(getContext(),
                        R.layout.purchase_delete_dialog_tip, null);
                dialog.setContentView(contentView);
                TextView txt_yfzs_send_dialog_title =
                        (TextView) contentView.
                                findViewById(R.id.txt_vipserver_power);
                txt_yfzs_send_dialog_title.setText("您尚未完成问题设置，是否放弃操作");
                TextView ok = (TextView) contentView.findViewById(R.id.btn_pay_ok);
                TextView cancle = (TextView) contentView
                        .findViewById(R.id.btn_pay_cancel);
                ok.setText("放弃");
                cancle.setText("继续");
                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Abandon" closes the screen through the host, then clears the flag and
                        // the dialog.
                        YFSetQuestionMainWidget.this.finish();
                        isShowWarn = false;
                        dialog.cancel();
                    }
                });
                cancle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // "Continue" clears the flag without finishing, so the next Back press
                        // closes the screen without asking again.
                        isShowWarn = false;
                        dialog.cancel();
                    }
                });
                dialog.show();
            }else{
                isShowWarn = false;
                finish();
            }
        }else{
            // Returning false leaves non-Back keys to the default handling.
            return false;

        }
        return true;
    }
    

}
