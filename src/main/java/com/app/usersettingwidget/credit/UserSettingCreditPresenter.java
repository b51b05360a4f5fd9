/*
 * Backs the credit page: it holds the local user read at construction and, when asked to fill the
 * page, hands that user to the view, which then calls countStar. countStar requests the honesty
 * scores. On ErrorNone it passes the total, the completeness percentage and four per-item star
 * counts to setText; other errors go to requestDataFail.
 */
package com.app.usersettingwidget.credit;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.HonestP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

/**
 * 用户信用页业务层
 */
public class UserSettingCreditPresenter extends Presenter {
	// //////////////////////////////////UI层接口////////////////////////////////////
	private IUserSettingCreditView iview;
	private IUserController userController;
	// ////////////////////////////////////////////////////////////////////////////////
	private UserDetailP currUser;

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return iview;
	}

	public UserSettingCreditPresenter(IUserSettingCreditView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		// Read only here, so fillUserCreditData keeps showing the user as it was when the
		// presenter was built.
		currUser = userController.getCurrentLocalUser();
	}


	public void fillUserCreditData() {
		iview.refreshUserCreitData(currUser);
	}

	/**
	 * 用户诚信数值
	 * 
	 * @param currUser
	 */
	public void countStar(UserDetailP currUser) {
		iview.startRequestData();
		userController.getHonest(new RequestDataCallback<HonestP>() {

			@Override
			public void dataCallback(HonestP honestP) {
				// Loading ends before the result is checked, so the indicator also clears on
				// failure.
				iview.requestDataFinish();
				if (checkCallbackData(honestP, false)) {
					if (honestP.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						iview.setText(honestP.getTotal(),
								honestP.getIntegrity(),
								honestP.getIntegrity_stars(),
								honestP.getMobile_stars(),
								honestP.getIdcard_stars(),
								honestP.getAlbum_stars());
					} else {
						iview.requestDataFail(honestP.getError_reason());
					}
				}
			}
		});

	}

}
