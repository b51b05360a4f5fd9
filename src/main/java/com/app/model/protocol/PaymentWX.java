/*
 * Read-only WeChat pay order fields, all strings, returned without any change here.
 */
package com.app.model.protocol;

/**
 * WeChat pay order, as the WeChat SDK takes it.
 */
public class PaymentWX extends BaseProtocol {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as a string, not a number, so nothing here parses it.
     */
    private String timestamp;
    /**
     * Named package_value because package is a reserved word in Java.
     */
    private String package_value;
    /**
     * Returned as held, and this class neither computes nor checks it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackage_value() {
        return package_value;
    }

    public String getSign() {
        return sign;
    }
}
