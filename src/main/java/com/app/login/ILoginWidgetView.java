/*
 * Host-level callbacks that a login widget forwards to: toasts, register and password-recovery
 * navigation, login failure reporting, and the start process.
 */
package com.app.login;

import com.app.model.StartProcess;
import com.app.ui.IView;

public interface ILoginWidgetView extends IView {
    public void showToast(String msg);

    public void toRegister();

    public void toFindPassword();

    public void loginFail(String msg);

    public void loginFail();

    public StartProcess getStartProcess();

}
