/*
 * Presenter with empty lifecycle hooks and a null view; its only work is handing out the function
 * router.
 */
package com.app.webwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.IFunctionRouter;
import com.app.ui.IView;

public class WebPresenter extends Presenter {

	public void onCreate(Context context) {

	}

	public void onDestroy() {

	}
	

	public IView getIView() {
		return null;
	}

	/**
	 * Fetched through the app controller from the base presenter.
	 */
	public IFunctionRouter getFunctionRounter() {
		return this.getAppController().getFunctionRouter();
	}

}
