package com.app.findpassword;

/**
 * 忘记密码 view
 * 
 */
public interface IForgotPasswordView extends IFoegotPassWordWidgetView{

}
