package com.app.findpassword;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.IView;

/**
 * 忘记密码业务层: asks the server to send the password of the account bound to a phone number.
 */
public class ForgotPassWordPresenter extends Presenter {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    private static final String PHONE_EXPRESSION = "1\\d{10}";

    private IForgotPasswordView iview = null;
    private IUserController userController = null;

    public ForgotPassWordPresenter(IForgotPasswordView iview) {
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
     * 找回密码
     *
     * @param phone
     *            绑定的手机号
     */
    public void send(String phone) {
        // A null number is read as "" and fails the pattern below, so it takes the same path as a
        // wrong number; spaces around the number are trimmed first.
        String number = phone == null ? "" : phone.trim();
        // A number that is not a mobile number never reaches the server; an empty message tells
        // the view it was the number that was wrong.
        if (!number.matches(PHONE_EXPRESSION)) {
            iview.faild("");
            return;
        }
        // Every startRequestData is paired with the requestDataFinish in the callback, so the
        // view's loading state opens here only once the number has passed.
        iview.startRequestData();
        userController.findPassword(number, new RequestDataCallback<GeneralResultP>() {

            @Override
            public void dataCallback(GeneralResultP result) {
                // This runs before the result is checked, so the loading state ends even when
                // checkCallbackData rejects the result; in that case the view gets neither success
                // nor faild.
                iview.requestDataFinish();
                if (checkCallbackData(result, false)) {
                    if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        iview.success(result.getError_reason());
                    } else {
                        // A failure without a reason goes out as "", which the view shows as a
                        // wrong number.
                        String reason = result.getError_reason();
                        iview.faild(reason == null ? "" : reason);
                    }
                }
            }
        });
    }
}
