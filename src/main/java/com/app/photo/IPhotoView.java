package com.app.photo;

import com.app.model.form.PhotoForm;
import com.app.ui.IView;

/**
 * What the photo presenter needs from the pager widget: the form naming the photos to show, and
 * where index changes go.
 */
public interface IPhotoView extends IView {
	PhotoForm getPhotoForm();

	/**
	 * Called by the presenter when the shown photo changes.
	 */
	void photoIndexChanged(int pos, int max);
}
