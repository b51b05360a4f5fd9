/*
 * Callbacks the presenter uses to report list-load results, greeting outcomes and a request to
 * open a user's profile by uid.
 */
package com.app.souyuan;

import com.app.ui.IView;

public interface ISouyuanWidgetView extends IView {

	void getDataSuccess();

	void getDataFail(String string);

	void greetSuccess(String error_reason);

	void greetFail(String error_reason);

	void greetFirst(String error_reason);

	void visite(String uid);

}
