/*
 * Draws the drift-bottle screen with two panels, one to start writing and one to type a message,
 * and sends the text through BottlePresenter. A single onClick handles the panel buttons and the
 * two buttons of the dialog built in initThrowDialog, choosing the action by view id. Results from
 * the presenter go on to the IBottleWidgetView set in setWidgetView.
 */
package com.app.bottle;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;

/**
 * 组件名：BottleWidget
 * 功能描述：漂流瓶的界面处理
 **/

public class BottleWidget extends BaseWidget implements IBottleView,View.OnClickListener{
    /**
     * The host page, set in setWidgetView; the forwarding methods and the empty-text message use
     * it without a null check.
     */
    private IBottleWidgetView  iBottleWidgetView=null;
    private BottlePresenter presenter;

    /******************控件*********************/
    private Button imgBtn_bottom_bottle=null;
    private EditText edit_write_bottle=null;//瓶子内容输入框
    private Button btn_throw_bottle=null;//扔进海洋
    private RelativeLayout rel_send_bottle = null;
    private RelativeLayout rel_write_bottle=null;
    private TextView txt_desc_bottle=null;
    private TextView txt_dialog_bottle=null;
    private Button btn_dialog_quxiao_bottle=null;
    private Button btn_dialog_kaitong_bottle=null;
    private View layout_2=null;
    /**
     * Counts the sends this widget instance has accepted; it rises before the result of the
     * request is known.
     */
    int throwNum=0;//这次启动时扔了几次酒瓶
    private Dialog dialog=null;


    public BottleWidget(Context context) {
        super(context);
    }



    public BottleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);




    }


    @Override
    public Presenter getPresenter() {
        if (presenter==null){
            presenter=new BottlePresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onAfterCreate() {
    }
    @Override
    protected void onCreateContent() {

        this.loadLayout(R.layout.bottle_widget);

        rel_send_bottle = (RelativeLayout) this.findViewById(R.id.rel_send_bottle);
        rel_write_bottle = (RelativeLayout) this.findViewById(R.id.rel_write_bottle);
        imgBtn_bottom_bottle = (Button) this.findViewById(R.id.imgBtn_bottom_bottle);
        edit_write_bottle = (EditText) this.findViewById(R.id.edit_write_bottle);
        btn_throw_bottle = (Button) this.findViewById(R.id.btn_throw_bottle);
        txt_desc_bottle = (TextView) this.findViewById(R.id.txt_desc_bottle);






    }

    @Override
    protected void addViewAction() {
        imgBtn_bottom_bottle.setOnClickListener(this);
        btn_throw_bottle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog button ids can only match after initThrowDialog has run, which is also when
        // dialog gets its value.
        int index=v.getId();
        if (index==R.id.imgBtn_bottom_bottle){
            rel_send_bottle.setVisibility(View.GONE);
            rel_write_bottle.setVisibility(View.VISIBLE);
        }else if (index==R.id.btn_throw_bottle){
            // Only an empty string is refused; text made only of whitespace is sent as typed.
            if (edit_write_bottle.getText().toString().equals("")){
                iBottleWidgetView.backMsg("请输入内容");
            }else{
                // Counts the send, switches back to the start panel, sends the text and clears the
                // field, all without waiting for the reply.
                throwNum++;
                rel_write_bottle.setVisibility(View.GONE);
                rel_send_bottle.setVisibility(View.VISIBLE);
                presenter.sendBottle(edit_write_bottle.getText().toString());
                edit_write_bottle.setText("");
            }
        }else if (index==R.id.btn_dialog_quxiao_bottle){
            dialog.dismiss();
        }else if (index==R.id.btn_dialog_kaitong_bottle){
            // Routes through the function router's activityPage and then closes the dialog.
            presenter.getFunctionRouter().activityPage();
            dialog.dismiss();
        }
    }

    @Override
    public void initThrowDialog(String message) {
        LayoutInflater inlaInflater = LayoutInflater.from(getContext());
        layout_2 = inlaInflater.inflate(R.layout.bottle_dialog,null);

        btn_dialog_quxiao_bottle = (Button) layout_2.findViewById(R.id.btn_dialog_quxiao_bottle);
        btn_dialog_kaitong_bottle = (Button) layout_2.findViewById(R.id.btn_dialog_kaitong_bottle);
        txt_dialog_bottle = (TextView) layout_2.findViewById(R.id.txt_dialog_bottle);

        btn_dialog_kaitong_bottle.setOnClickListener(this);
        btn_dialog_quxiao_bottle.setOnClickListener(this);
        txt_dialog_bottle.setText(message);

        dialog = new Dialog(getContext(), R.style.add_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout_2);
        // A touch outside the dialog does not close it; the two buttons call dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    public void setWidgetView(IView iview) {
        iBottleWidgetView=(IBottleWidgetView) iview;
    }

    @Override
    public void back() {
        iBottleWidgetView.back();
    }

    /**
     * Network notices are not acted on here.
     */
    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFail(String error) {
        iBottleWidgetView.requestDataFail(error);
    }

    @Override
    public void requestDataFinish() {
        iBottleWidgetView.requestDataFinish();
    }

    @Override
    public void startRequestData() {
        iBottleWidgetView.startRequestData();
    }

    @Override
    public void backMsg(String msg) {
        iBottleWidgetView.backMsg(msg);
    }
}
