/*
 * Host callbacks the details widget forwards to: the parameter form, result messages for greet,
 * follow and black, report, and navigation to photos, avatar, gift shop and finish.
 */
package com.app.details;

import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public interface IDetailsWidgetView extends IView {

	UIDForm getParamForm();

	void report(String report);

	void nickName(String nickname);

	void toMorePhotos(PhotoForm photo);

	void greetSuccess(String msg);
	
	void greetFail(String msg);
	
	void followSuccess(String msg);
	
	void followFail(String msg);
	
	void blackSuccess(String msg);
	
	void blackFail(String msg);

	void finish();

	void lookAvatar(UserDetailP userDetailP);
	
	void goGiftShop(String uid);
}
