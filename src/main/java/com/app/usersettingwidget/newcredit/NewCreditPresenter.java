/*
 * Presenter for the credit widget that fetches the honesty star breakdown and pushes it to the
 * view. The current local user is read once at construction. fillUserInfo hands that snapshot to
 * the view, whose refreshUserInfo calls back into countstar to start the request. countstar
 * brackets the asynchronous getHonest call with start and finish notifications, then delivers
 * either the star values or the error reason.
 */
package com.app.usersettingwidget.newcredit;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.HonestP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class NewCreditPresenter extends Presenter {
	INewCreditView iview;
	IUserController iUserController;
	UserDetailP currentP;
	public NewCreditPresenter(INewCreditView iview) {
		this.iview = iview;
		iUserController=ControllerFactory.getUserController();
		currentP=iUserController.getCurrentLocalUser();
	}

	@Override
	public void onCreate(Context ctx) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return this.iview;
	}
	/**
	 * 填充用户信息
	 */
	public void fillUserInfo(){
		iview.refreshUserInfo(currentP);
	}
	public void countstar(final UserDetailP userDetailP){
		 iview.startRequestData();
		 iUserController.getHonest(new RequestDataCallback<HonestP>() {

				@Override
				public void dataCallback(HonestP honestP) {
					iview.requestDataFinish();
					// Only a response that checkCallbackData accepts and that carries ErrorNone
					// reaches setText, while any other error code shows its reason through
					// requestDataFail.
					if (checkCallbackData(honestP, false)) {
						if (honestP.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							iview.setText(honestP.getTotal(),honestP.getIntegrity(),honestP.getIntegrity_stars(),honestP.getMobile_stars(),honestP.getIdcard_stars(),honestP.getAlbum_stars());
						}else{
							iview.requestDataFail(honestP.getError_reason());
						}
					}

				}
			});

	}
}
