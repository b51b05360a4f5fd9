/*
 * Adds the title, data-refresh and user-pair display calls that PK widgets implement.
 */
package com.app.pkwidget;

import com.app.model.protocol.bean.UserSimpleB;

public interface IPKView extends IPKWidgetView{

	void setNotNewGuyTitle();

	void dataChange();

	void pkNext(UserSimpleB pkUserA, UserSimpleB pkUserB);
	
}
