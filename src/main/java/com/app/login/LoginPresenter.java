/*
 * Drives login for an ILoginView. login stores the submitted credentials, tells the view a request
 * started, and passes them to the user controller, whose callback goes to loginResult. On success
 * the returned user is saved with those same credentials, push binding and today's greetings are
 * triggered, and the view's start process is handed to the app controller and started. On a
 * general or forbidden error the view is told of the failure. It also reads saved local accounts
 * for the dropdown list and the current-user field, and forwards account deletions to the
 * controller.
 */
package com.app.login;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.SoftVersionP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;
import com.app.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends Presenter {
    IUserController userController = null;
    private ILoginView iview = null;

    public LoginPresenter(ILoginView iview) {
        this.iview = iview;
        userController = ControllerFactory.getUserController();
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 读取当前登录账号
     */
    public void getCurrentUID() {
        // 使用账号密码登录时，本地保存的UID
        iview.setAccount(userController.getCurrentLocalUser());
    }

    /**
     * loginResult reads this field when the callback arrives, so it holds whichever credentials
     * were passed to the most recent login call.
     */
    private LoginB login = null;

    public void login(LoginB login) {
        this.login = login;
        iview.startRequestData();
        userController.login(login, new RequestDataCallback<UserDetailP>() {

            @Override
            public void dataCallback(UserDetailP obj) {
                loginResult(obj);
            }
        });
    }

    /**
     * 登录结果
     *
     * @param obj
     */
    private void loginResult(UserDetailP obj) {
        // Only results that pass checkCallbackData are examined; an error code outside the three
        // branches below leads to no view call at all.
        if (checkCallbackData(obj, true)) {
            if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                userController.saveLoginUser(obj, login);
                getAppController().bindPushCID();//登录用户后，绑定PushCID
                //加载用户今日的问候
                userController.loadGreetsToday();

                // On success the server's reason text is still shown as a toast before the start
                // process runs.
                iview.showToast(obj.getError_reason());
                loginSuccess();

            } else if (obj.getError() == BaseProtocol.Error.ErrorGeneral.getValue()) {
                iview.loginFail(obj.getError_reason());

            } else if (obj.getError() == BaseProtocol.Error.ErrorForbidden.getValue()) {
                // A forbidden result with a non-empty error URL opens a forced-update dialog whose
                // single download entry is that URL and whose feature text is the error reason;
                // the failure is reported to the view either way.
                if (!TextUtils.isEmpty(obj.getError_url())) {
                    // 官方更新
                    SoftVersionP version = new SoftVersionP();

                    List<String> sofs = new ArrayList<String>();
                    sofs.add(obj.getError_url());
                    version.setSofts(sofs);
                    version.setFeature(obj.getError_reason());
                    version.setForce_update(true);
                    version.setUpdate_directly(false);
                    DialogBuilder.Instance().showNewVersionTipDialog(getAppController(), version);
                }
                iview.loginFail(obj.getError_reason());
            }
        }
    }

    /**
     * 显示用户列表
     */
    public void showUserListView() {
        List<UserDetailP> localUserList = userController.getLocalUsers();
        // A null list from the controller shows nothing; an empty list is still passed on, and the
        // view decides what to do with it.
        if (localUserList != null) {
            iview.showUserListView(localUserList);
        }
    }

    private void loginSuccess() {
        // The app controller receives the start process even when it is null; only a non-null one
        // is started.
        StartProcess startProcess = iview.getStartProcess();
        getAppController().setStartProcess(startProcess);
        if (startProcess != null) {
            startProcess.start();
        }
    }

    @Override
    public IView getIView() {
        return iview;
    }

    public void deleteAccount(UserDetailP data) {
        userController.deleteLocalUser(data);
    }
}
