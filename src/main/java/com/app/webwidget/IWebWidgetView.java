/*
 * Callbacks a web screen offers: close, give its form, set title, report errors, hide progress,
 * start Alipay.
 */
package com.app.webwidget;

import com.app.model.form.WebForm;
import com.app.ui.IView;

public interface IWebWidgetView extends IView {

	public void finish();

	public WebForm getForm();
	
	public void title(String title);
	
	public void webError();
	
	public void hideProgress();
	
	public void loadAlipay();
}
