/*
 * Backs the settings screen: logs the user out and runs an app version check, reporting the
 * outcome to its view. Logout ends the user session, clears the animation flag in RuntimeData and
 * routes to login, in that order. The version check flags its start on the view, then the app
 * controller's reply ends loading first, and toUpdate follows only if checkCallbackData accepts
 * the reply.
 */
package com.app.usersettingwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.IView;

/**
 * 设置主页
 */
public class UserSettingPresenter extends Presenter {
    private IUserSettingView  iview;
    private IUserController userController;

    public UserSettingPresenter(IUserSettingView iview) {
        this.iview = iview;
        this.userController = ControllerFactory.getUserController();
    }

    @Override
    public IView getIView() {
        return this.iview;
    }

    @Override
    public void onCreate(Context cxt) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Router the widget uses to open the security, help, about and friend-request pages.
     */
    public IFunctionRouter getFunctionRouter(){
        return this.getAppController().getFunctionRouter();
    }

    public void clearLoginData() {
        userController.exit();
        RuntimeData.getInstance().playAnim = false;
        this.getAppController().getFunctionRouter().login();
    }

    /*检测应用版本*/
    public void checkUpdate() {
        iview.startCheckUpdate();
        getAppController().checkUpdate(new RequestDataCallback<SoftVersionP>() {
            @Override
            public void dataCallback(SoftVersionP obj) {
                iview.requestDataFinish();
                if (checkCallbackData(obj, false)) {
                    // A null or empty softs list yields toUpdate with null rather than the reply
                    // object.
                    if (obj.getSofts() != null && obj.getSofts().size() > 0)
                        iview.toUpdate(getAppController(), obj);
                    else
                        iview.toUpdate(getAppController(), null);
                }
            }
        });
    }



}
