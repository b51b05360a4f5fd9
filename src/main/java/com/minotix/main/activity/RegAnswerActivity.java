/*
 * Hosts the registration-answer widget. Both the title-bar back arrow and the hardware back key
 * call the widget's skip, so the widget decides what leaving means. The right-hand save text calls
 * the widget's finish. A progress dialog is shown from startRequestData until requestDataFinish
 * hides it.
 */
package com.minotix.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.reganswerwidget.IRegAnswerWidgetView;
import com.app.reganswerwidget.RegAnswerWidget;
import com.app.ui.BaseWidget;
import com.minotix.main.R;

public class RegAnswerActivity extends YFBaseActivity implements IRegAnswerWidgetView {
	private RegAnswerWidget iWidget;
	@Override
    protected BaseWidget onCreateWidget() {
        iWidget = (RegAnswerWidget) findViewById(R.id.widget_register_answer);
        iWidget.setWidgetView(this);
        iWidget.start();
        return iWidget;
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.app_name);
	}

    @Override
	protected void addViewAction() {
		super.addViewAction();
		// Same path as the hardware back key in onKeyDown: skip rather than finish.
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener(){
			@Override
			public void onClick(View v){
			    iWidget.skip();
			}
			
		});
		setRightText(R.string.reg_complete_info_save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    
				// Saving is delegated to the widget; the activity does not close itself here.
				iWidget.finish();
			}
		});
		
		
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.string_user_get_phone_check_num);
	}

    @Override
    public void requestDataFinish(){
        super.requestDataFinish();
        
        hideProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is consumed. Every other key returns false without reaching
        // super.onKeyDown.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iWidget.skip();

            result = true;
        }
        return result;

    };

}
