/*
 * Hands out the app's controllers as their interface types, each method delegating to the matching
 * implementation's static getInstance, so callers never refer to an implementation class.
 */
package com.app.controller;

import com.app.controller.impl.ADControllerImpl;
import com.app.controller.impl.AppControllerImpl;
import com.app.controller.impl.ImageControllerImpl;
import com.app.controller.impl.RouterControllerImpl;
import com.app.controller.impl.UserControllerImpl;

public class ControllerFactory {

	public static IAppController getAppController() {
		return AppControllerImpl.getInstance();
	}

	public static IUserController getUserController() {
		return UserControllerImpl.getInstance();
	}

	public static IImageController getImageController() {
		return ImageControllerImpl.getInstance();
	}

	/**
	 * 加载错误图资源
	 * 
	 * @param imgErrRes
	 * @return
	 */
	public static IImageController getImageController(int imgErrRes) {
		// Passes the error-image resource id to the implementation's getInstance overload; the
		// no-argument getImageController above does not supply one.
		return ImageControllerImpl.getInstance(imgErrRes);
	}

	public static IRouterController getRouterController() {
		return RouterControllerImpl.getInstance();
	}

	public static IADController getADController() {
		return ADControllerImpl.getInstance();
	}
}
