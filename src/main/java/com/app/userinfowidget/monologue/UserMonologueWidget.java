/*
 * Widget where the user types a monologue and saves it. BaseWidget calls onCreateContent to
 * inflate the layout and find the text field and button, and calls addViewAction to attach the
 * click handler. The loading, error and network callbacks coming from the presenter are passed
 * straight to the host view given in setWidgetView. That host must be set before any of these
 * callbacks run.
 */
package com.app.userinfowidget.monologue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.userinfowidget.R;

public class UserMonologueWidget extends BaseWidget implements IUserMonologueView, View.OnClickListener{
	private UserMonologuePresenter presenter;
	private IUserMonologueWidgetView iview;
	private EditText editTxt_user_info_monologue;
	private Button btn_user_info_monologue_save;

	public UserMonologueWidget(Context context) {
		super(context);
	}

	public UserMonologueWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMonologueWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void addViewAction() {
		btn_user_info_monologue_save.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if(presenter==null){
			presenter=new UserMonologuePresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_update_monologue);
		editTxt_user_info_monologue=(EditText) findViewById(R.id.edittxt_user_info_monologue);
		btn_user_info_monologue_save=(Button) findViewById(R.id.btn_user_info_monologue_save);
	}

	@Override
	public void setWidgetView(IView iview) {
		// The cast requires the host to implement IUserMonologueWidgetView.
		this.iview=(IUserMonologueWidgetView) iview;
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
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void onClick(View v) {
		String content=editTxt_user_info_monologue.getText().toString();
		// Text shorter than 15 characters is not sent: 10 characters shows the host's dialog,
		// while 15 or more go to the presenter.
		if(content.length()<15){
			showDialog();
		}else{
			// Uses the presenter made by getPresenter, so getPresenter must have run before the
			// first tap.
			presenter.saveMonologue(content);
		}
	}
	
	@Override
	public void showDialog() {
		iview.showDialog();
	}

	@Override
	public void finish() {
		iview.finish();
	}

}
