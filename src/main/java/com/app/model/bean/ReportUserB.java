/*
 * Holds a report's reported uid, type, text and mobile number as plain strings with getters and
 * setters; nothing is validated here.
 */
package com.app.model.bean;

/**
 * A report on a user.
 */
public class ReportUserB {
    private String uid;
    private String type;
    private String content;
    private String mobile;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
