/*
 * Saves the user's monologue text. It writes the text into the current local user and sends the
 * whole record through the user controller. It then closes the view on success, or shows the
 * server's error reason on failure.
 */
package com.app.userinfowidget.monologue;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class UserMonologuePresenter extends Presenter {
	private IUserMonologueView iview=null;
	private IUserController userController=null;
	private UserDetailP currUser;
	public UserMonologuePresenter(IUserMonologueView iview){
		this.iview=iview;
		userController=ControllerFactory.getUserController();
		currUser=userController.getCurrentLocalUser();
	}
	public UserDetailP getCurrUser() {
		return currUser;
	}
	@Override
	public IView getIView() {
		return this.iview;
	}

	@Override
	public void onCreate(Context content) {
		
	}

	@Override
	public void onDestroy() {
		
	}
	//btn_save
	public void saveMonologue(String content) {
		// The text is applied to the in-memory user before the request, so it stays there even if
		// the save fails.
		currUser.setMonologue(content);
		iview.startRequestData();
		userController.updateDetails(currUser, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP detail) {
				// Loading ends before the reply is checked, so it ends even when checkCallbackData
				// rejects the reply.
				iview.requestDataFinish();
				if (checkCallbackData(detail, false)) {
					if(detail.getError()==BaseProtocol.Error.ErrorNone.getValue()){
						iview.finish();
						// The local copy is updated only after a reply with no error.
						userController.setCurrentLocalUser(currUser);
					}else{
						iview.requestDataFail(detail.getError_reason());
					}
				}
			}
		});
	}
	
}
