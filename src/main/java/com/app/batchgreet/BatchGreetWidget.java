/*
 * Hosts the batch-greeting screen: it builds the avatar grid, passes the submit tap to the
 * presenter and carries presenter callbacks to the hosting page. BatchGreetPresenter drives it
 * through IBatchGreetView. Loading, toast and network calls go on to the IBatchGreetWidgetView
 * given in setWidgetView. The user list is requested in onAfterCreate, after the grid and its
 * adapter exist, so the refresh from dataChange has an adapter to notify.
 */
package com.app.batchgreet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.example.batchgreet.R;

/**
 * 功能描述：批量招呼
 */
public class BatchGreetWidget extends BaseWidget implements IBatchGreetView {

    /**
     * Set by setWidgetView. Every forwarding method below reads it without a null check, so it
     * must be set before the presenter reports anything.
     */
    private IBatchGreetWidgetView iwidgetView = null;

    private BatchGreetPresenter presenter = null;

    private TextView txtTip = null;//tip
    private TextView txtDashan = null;//tip
    private ImageView imageViewIcon = null;//tip左边有个图标
    private Button btnSubmit = null;//发送按钮

    private GridView gridView = null;
    private BatchGreetGridAdapter adapter = null;

    public BatchGreetWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public BatchGreetWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatchGreetWidget(Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent() {

        this.loadLayout(R.layout.batch_greet_widget);

        txtTip = (TextView) this.findViewById(R.id.txt_batch_greet_tip);
        txtDashan = (TextView) this.findViewById(R.id.txtView_dashen_zhushou);
        imageViewIcon = (ImageView) this.findViewById(R.id.imgView_icon);
        btnSubmit = (Button) this.findViewById(R.id.btn_widget_batch_greet_submit);
        gridView = (GridView) this.findViewById(R.id.gridview_wdiget_batch_greet);



        /** 初始化数据 **/
        adapter = new BatchGreetGridAdapter(this.getContext(), presenter, gridView);
        // The adapter was handed the presenter field as it stands, so getPresenter must have
        // created it before this content is built.
        gridView.setAdapter(adapter);

        // The hint text shows only while the runtime flag is set, and clearing the flag here hides
        // the hint on later creations.
        if(RuntimeData.getInstance().whetherNew){
            txtDashan.setVisibility(View.VISIBLE);
            RuntimeData.getInstance().whetherNew= false;
        }else{
            txtDashan.setVisibility(View.GONE);
        }

    }

    @Override
    public void setWidgetView(IView iview) {
        iwidgetView = (IBatchGreetWidgetView) iview;
    }

    @Override
    protected void onAfterCreate() {

        /** 请求数据 **/
        presenter.getGreetUsers();

    }

    @Override
    protected void addViewAction() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /** 批量打招呼 **/
                presenter.greet();
            }
        });

        txtDashan.setOnClickListener(new View.OnClickListener() {
            // Each listener keeps its own toggle: the first tap shows the unchecked icon, the
            // second shows the checked one, and so on.
            boolean isClick = false;
            @Override
            public void onClick(View v) {
                if(isClick){
                    imageViewIcon.setImageResource(R.drawable.checked_regist_answer);
                }else{
                    imageViewIcon.setImageResource(R.drawable.unchecked_regist_answer);
                }
                isClick = !isClick;
            }
        });
    }

    @Override
    public Presenter getPresenter() {

        // Created lazily once and then reused, so the adapter and all callbacks share one
        // presenter.
        if (presenter == null) {
            presenter = new BatchGreetPresenter(this);
        }

        return presenter;
    }

    @Override
    public void netUnable() {

        iwidgetView.netUnable();

    }

    @Override
    public void netUnablePrompt() {

        iwidgetView.netUnablePrompt();

    }

    @Override
    public void startRequestData() {

        iwidgetView.startRequestData();

    }

    @Override
    public void requestDataFinish() {

        iwidgetView.requestDataFinish();

    }

    @Override
    public void requestDataFail(String error) {

        iwidgetView.requestDataFail(error);

    }

    @Override
    public void dataChange() {

        adapter.dataChange();
    }

    @Override
    public void maleTip() {

        txtTip.setText(R.string.batch_greet_tip_male);

    }

    @Override
    public void femaleTip() {

        txtTip.setText(R.string.batch_greet_tip_female);

    }

    /**
     * Lets the host end the step without greeting; the start process receives -1.
     */
    public void skip(){
        presenter.skip();
    }

    @Override
    public void mustSelectOne(int sex) {

        // Follows the same sex rule as the tip text: 1 picks the male message, and anything else
        // picks the female one.
        if (sex ==  1) {
            showToast(getContext().getString(R.string.batch_greet_must_one_male));
        } else {
            showToast(getContext().getString(R.string.batch_greet_must_one_female));
        }

    }

    @Override
    public void showToast(String str) {
        iwidgetView.showToast(str);
    }

}
