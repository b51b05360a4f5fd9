/*
 * Base for presenters: subclasses supply the lifecycle hooks and the view, while the base fetches
 * one app controller from the factory on first use and reuses it for network calls.
 * checkCallbackData turns a null result into a view message chosen by network state.
 */
package com.app.activity.persenter;

import android.content.Context;
import android.content.Intent;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.ui.IView;

public abstract class Presenter {
  public abstract void onCreate(Context ctx);

  public abstract IView getIView();

  public abstract void onDestroy();

  /**
   * Does nothing unless a subclass overrides it.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {};

  private IAppController appController = null;

  public void openNetwork() {
    getAppController();
    this.appController.openNetwork();
  }

  public boolean isNetAvailable() {
    getAppController();
    boolean isNetAvailable = appController.isNetAvailable();
    return isNetAvailable;
  }

  public IAppController getAppController() {
    if (this.appController == null) {
      this.appController = ControllerFactory.getAppController();
    }
    return this.appController;
  }

  protected boolean checkCallbackData(Object data, boolean isNetOpenMode) {
    boolean isValidate = true;
    // For null data, an available network gets requestDataFail with an empty string, otherwise
    // isNetOpenMode picks netUnable over netUnablePrompt, and false is returned; non-null data
    // returns true with no view call.
    if (null == data) {
      if (isNetAvailable()) {
        getIView().requestDataFail("");
      } else {
        if (isNetOpenMode) {
          getIView().netUnable();
        } else {
          getIView().netUnablePrompt();
        }
      }
      isValidate = false;
    }
    return isValidate;
  }

}
