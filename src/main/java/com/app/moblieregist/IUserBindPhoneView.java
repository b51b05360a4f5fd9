/*
 * Declares the callbacks a view gets while binding a phone number.
 */
package com.app.moblieregist;

import com.app.ui.IView;

public interface IUserBindPhoneView extends IView {

	//弹出提示
	void toastTitle(String message);
	//退出
	void finish();
	
	void bindSuccess(String msg);

}
