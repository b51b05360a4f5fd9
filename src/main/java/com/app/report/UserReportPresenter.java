/*
 * Sends a user report through the user controller and turns the reply into either success followed
 * by finish, or a failure message. The reply callback is created on the first report call and
 * reused for every later one.
 */
package com.app.report;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.bean.ReportUserB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.IView;

public class UserReportPresenter extends Presenter {

	private IUserController userController = null;
	private IUserReportView iview = null;
	private RequestDataCallback<GeneralResultP> reportCallback = null;

	public UserReportPresenter(IUserReportView iview) {

		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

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

	/**
	 * requestDataFinish runs on every reply, before checkCallbackData decides whether the reply is
	 * handled further.
	 */
	private void initReportCallback() {
		if (reportCallback == null) {
			reportCallback = new RequestDataCallback<GeneralResultP>() {

				@Override
				public void dataCallback(GeneralResultP obj) {
					iview.requestDataFinish();
					if (checkCallbackData(obj,false)) {
						// ErrorNone shows the reason as success and closes the view; any other
						// error code shows the reason as a failure.
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							iview.reportUserSuccess(obj.getError_reason());
							iview.finish();
						} else {
							iview.reportUserFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}

	public void report(ReportUserB report) {
		initReportCallback();
		userController.reportUser(report, reportCallback);
	}
}
