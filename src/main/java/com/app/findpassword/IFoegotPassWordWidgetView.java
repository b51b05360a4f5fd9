/*
 * Host callbacks for the forgot-password flow: close, success, failure, empty number.
 */
package com.app.findpassword;

import com.app.ui.IView;

public interface IFoegotPassWordWidgetView extends IView{

	public void finish();
	
	public void success(String hit);

	public void faild(String hit);

	public void phoneEmpty(String hit);
	
}
