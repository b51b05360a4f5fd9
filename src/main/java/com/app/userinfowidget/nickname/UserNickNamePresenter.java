/*
 * Edits the current user's nickname and pushes it to the server through the user controller. The
 * constructor caches the local user; changeNickName rejects an empty name, sets the new name on
 * that cached user, shows loading and sends an update. A reply with no error stores the user
 * locally, records the edit time on a background thread and then leaves through finish(), which
 * either closes the view or hands off to a running start process. skip() takes the same exit but
 * passes -1 instead of the user's sex.
 */
package com.app.userinfowidget.nickname;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class UserNickNamePresenter extends Presenter {

    private IUserNickNameView   iview;

    private IUserController     userController;
    /**
     * Fetched once at construction; changeNickName edits and sends this same object, so repeated
     * saves build on earlier edits.
     */
    private UserDetailP         currUser;

    public UserNickNamePresenter(IUserNickNameView iview) {
        this.iview = iview;
        this.userController = ControllerFactory.getUserController();
        this.currUser = userController.getCurrentLocalUser();
    }

    public UserDetailP  getCurrUser() {
        return currUser;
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
     * Only the exact empty string is rejected; a name made only of spaces goes through.
     */
    public void changeNickName(final String str) {
        if (str.equals(""))
            iview.toastWarn();
        else {
            currUser.setNickname(str);
            iview.startRequestData();
            this.userController.updateDetails(currUser, new RequestDataCallback<UserDetailP>() {
                @Override
                public void dataCallback(UserDetailP obj) {
                    // Loading is cleared for every reply that arrives, before the reply is
                    // checked, so the indicator does not stay up after a response.
                    iview.requestDataFinish();
                    if (checkCallbackData(obj, false)) {
                        if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                            userController.setCurrentLocalUser(currUser);
                            saveNickNameTime();
                            finish();
                        } else
                            iview.requestDataFail(obj.getError_reason());
                    }
                }
            });
        }
    }

    public void finish() {
        StartProcess startProcess = this.getAppController().getStartProcess();
        if (startProcess == null)
            iview.finish();
        else
            startProcess.afterEditNickName(userController.getCurrentLocalUser().getSex());
    }

    public void skip() {
        StartProcess startProcess = this.getAppController().getStartProcess();
        if (startProcess == null)
            iview.finish();
        else
            startProcess.afterEditNickName(-1);
    }


    private void saveNickNameTime() {
        // Nothing waits for this thread; finish() runs right away, so the timestamp may be saved
        // after the screen has moved on.
        new Thread() {
            public void run() {
                super.run();
                userController.getCurrentLocalUser().setLastEditNickNameTime(System.currentTimeMillis());
                userController.saveCurrentLocalUser();
            }
        }.start();
    }

}
