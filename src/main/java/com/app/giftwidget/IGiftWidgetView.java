/*
 * Host-view contract that adds a page-success notice and the form supplying the recipient uid.
 */
package com.app.giftwidget;

import com.app.model.form.UIDForm;
import com.app.ui.IView;

public interface IGiftWidgetView extends IView {
	void getDataSuccess();

	public UIDForm getParamForm();
}
