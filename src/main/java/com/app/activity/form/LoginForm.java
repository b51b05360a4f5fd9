/*
 * Holds the values of a login screen as a form: a username and password, each starting as an empty
 * string, and flags for remembering the password and logging in automatically, both starting
 * false. Each field is read and written only through its getter and setter.
 */
package com.app.activity.form;

import com.app.model.form.Form;

public class LoginForm extends Form {
  private String edtTxt_username = "";
  public String getEdtTxt_username() {
    return edtTxt_username;
  }
  public void setEdtTxt_username(String edtTxt_username) {
    this.edtTxt_username = edtTxt_username;
  }
  public String getEdtTxt_password() {
    return edtTxt_password;
  }
  public void setEdtTxt_password(String edtTxt_password) {
    this.edtTxt_password = edtTxt_password;
  }
  public boolean isChb_rememberPassword() {
    return chb_rememberPassword;
  }
  public void setChb_rememberPassword(boolean chb_rememberPassword) {
    this.chb_rememberPassword = chb_rememberPassword;
  }
  public boolean isChb_autoLogin() {
    return chb_autoLogin;
  }
  public void setChb_autoLogin(boolean chb_autoLogin) {
    this.chb_autoLogin = chb_autoLogin;
  }
  private String edtTxt_password = "";
  private boolean chb_rememberPassword = false;
  private boolean chb_autoLogin = false;
  

}
