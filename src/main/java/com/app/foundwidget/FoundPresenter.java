/*
 * Checks whether the user may search online: isCanSearchOnline marks the view as loading, asks the
 * user controller for abilities, and its callback sends the view to success, a VIP prompt or an
 * error message.
 */
package com.app.foundwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.AbilitiesB;
import com.app.ui.IView;

/**
 * 发现
 * 
 */
public class FoundPresenter extends Presenter {

	IFoundView iview;

	IUserController controller;

	public FoundPresenter(IFoundView iview) {
		this.iview = iview;
		controller = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {

		return iview;
	}

	@Override
	public void onCreate(Context ctn) {

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * 获取功能导航器
	 */
	public IFunctionRouter getFunctionRouter() {
		return getAppController().getFunctionRouter();
	}

	/**
	 * 获取用户权限
	 */
	public void isCanSearchOnline() {
		iview.startRequestData();
		controller.getAbilities(new RequestDataCallback<AbilitiesB>() {

			@Override
			public void dataCallback(AbilitiesB obj) {
				// Loading ends before the result is checked, so it ends even when
				// checkCallbackData rejects the response. For example, error 0 with
				// can_search_online false leads to payVip.
				iview.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == 0) {
						if (obj.isCan_search_online()) {
							iview.getAbilitiesSuccess();
						} else {
							iview.payVip();
						}
					} else {
						iview.requestDataFail(obj.getError_reason());
					}

				}
			}

		});
	}

}
