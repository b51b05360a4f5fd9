/*
 * Adds dataChange, through which the presenter passes a loaded profile to the view.
 */
package com.app.details;

import com.app.model.protocol.UserDetailP;

public interface IDetailsView extends IDetailsWidgetView{

	void dataChange(UserDetailP userDetailP);

}
