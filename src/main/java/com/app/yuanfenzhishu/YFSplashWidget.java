/*
 * Shows an intro screen with one button that records an analytics event and asks the host view to
 * open question setup. The network and request callbacks do nothing, so this screen shows no
 * loading or error state.
 */
package com.app.yuanfenzhishu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuView;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuWidgetView;
import com.app.yuanfenzhishu.presenter.YFSplashPresenter;
import com.umeng.analytics.MobclickAgent;

public class YFSplashWidget extends BaseWidget implements
        IYuanFenZhiShuWidgetView {

    /**
     * Host view, set through setWidgetView and used only by toSetQuestion.
     */
    private IYuanFenZhiShuView  mView;
    private YFSplashPresenter   mPresenter;
    private Button              btn_yf_to_set;

    public YFSplashWidget(Context context) {
        super(context);
    }

    public YFSplashWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YFSplashWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.layout_yuanfen_zhishu_first);
        btn_yf_to_set = (Button) findViewById(R.id.btn_choose_question);
    }

    @Override
    public void setWidgetView(IView iview) {
        this.mView = (IYuanFenZhiShuView) iview;
    }

    @Override
    protected void onAfterCreate() {
    }
    
    @Override
    protected void addViewAction() {
        // The click goes through toSetQuestion, so the analytics event is logged on every button
        // press.
        btn_yf_to_set.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toSetQuestion();
            }
        });
    }

    @Override
    public Presenter getPresenter() {
        if (mPresenter == null) {
            // The presenter is built without a reference to this widget, unlike the other widgets
            // that pass themselves to their presenter.
            mPresenter = new YFSplashPresenter();
        }
        return mPresenter;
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
    public void toSetQuestion() {
        // MobclickAgent records the event before the host navigates away, so the event is logged
        // even if navigation fails.
        MobclickAgent.onEvent(getContext(), "10004");
        mView.toSetQuestion();

    }

}
