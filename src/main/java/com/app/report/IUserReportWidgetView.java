/*
 * Host contract for the report form: which user is reported, one tip per failed check, the result,
 * and closing.
 */
package com.app.report;

import com.app.ui.IView;

public interface IUserReportWidgetView extends IView {
	
	String getReportUid();
	
	void reportUserFail(String errorMsg);

	void reportUserSuccess(String errorMsg);

	void reportReasonMustTip();

	void reportPhoneNeedTip();

	void reportReasonLengthTip();
	
	void reportTypeMustTip();
	
	void finish();


}
