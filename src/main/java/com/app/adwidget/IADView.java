/*
 * Callbacks through which ADPresenter shows, hides and refreshes an ad view.
 */
package com.app.adwidget;

import com.app.model.protocol.bean.ADB;
import com.app.ui.IView;

import java.util.List;

public interface IADView extends IView {

	
	public void hidden();
	
	
	public void adChange(List<ADB> ad);
	
	public void adShow();
	
}
