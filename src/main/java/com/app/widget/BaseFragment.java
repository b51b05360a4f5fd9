/*
 * Base fragment with toast helpers that pass the toast_msg layout to CustomToast at center, bottom
 * or top gravity, and a goTo helper that starts an activity with an optional serialized Form. The
 * toast helpers use the Context saved in onAttach, so they work only after the fragment is
 * attached.
 */
package com.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.app.model.form.Form;
import com.app.ui.CustomToast;
import com.lanbetia.base.R;

public class BaseFragment extends Fragment {

	private Context ctx;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ctx = activity;
	}
	
	protected void showToast(int msgResId) {
		String msg = getResources().getString(msgResId);
		showToast(msg);
	}
	
	public void showToast(String msg) {
		showToast(msg, -1, -1);
	}
	
	protected void showToast(String msg, int bgColor, int txtColor) {
		CustomToast.Instance().showToastCustom(ctx, msg,R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER, bgColor, txtColor);
	}
	
	protected void showToastBottom(String msg) {
		showToastBottom(msg, -1, -1);
	}
		
	protected void showToastBottom(String msg, int bgColor, int txtColor) {
		CustomToast.Instance().showToastCustom(ctx, msg,R.layout.toast_msg, R.id.txt_toast_message, Gravity.BOTTOM, bgColor, txtColor);
	}
	
	protected void showToastTop(String msg) {
		showToastTop(msg, -1, -1);
	}
	
	protected void showToastTop(String msg, int bgColor, int txtColor) {
		CustomToast.Instance().showToastCustom(ctx, msg,R.layout.toast_msg, R.id.txt_toast_message, Gravity.TOP, bgColor, txtColor);
	}
	
	public void goTo(Class<? extends Activity> next, Form param) {
		goTo(next,param,-1);
	}
	
	public void goTo(Class<? extends Activity> next, Form param,int intentFlag){
		Intent intent = new Intent();

		// A null param adds no extras. Otherwise the Form is stored under the key "param" for the
		// target activity to read.
		if (param != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("param", param);
			intent.putExtras(bundle);
		}
		// A negative flag, such as the -1 that the two-argument goTo passes, leaves the intent's
		// flags unset. Zero or any higher value replaces them.
		if(intentFlag>-1){
			intent.setFlags(intentFlag);
		}
		intent.setClass(getActivity(), next);
		startActivity(intent);
	}
}
