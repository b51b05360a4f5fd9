/*
 * Callbacks the photo pager widget needs from its host screen.
 */
package com.app.photo;

import com.app.model.form.PhotoForm;
import com.app.ui.IView;

public interface IPhotoWidgetView  extends IView{
	PhotoForm getPhotoForm();
	void photoIndexChanged(int pos, int max);
}
