package com.app.model.bean;

/**
 * What the login form sends, with the two login options.
 */
public class LoginB {
    public String userName;
    /**
     * The password as typed, in plain text.
     */
    public String password;
    /**
     * Log in by itself at the next start.
     */
    public boolean autoLogin;
    /**
     * Keep the password on the device.
     */
    public boolean savePassword;
}
