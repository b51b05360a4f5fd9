package com.app.model.form;

/**
 * Carried by a shown notification as its "param" extra, so a tap can open the screen for the user
 * it is about. type is the NotifiesItemB.NotifyType value of the notice.
 */
public class NotificationForm extends Form {
    /**
     * Fields start empty rather than null, so a form sent without a field still reads as empty.
     */
    private String uid = "";
    private String nickName = "";
    private String avatar = "";
    /**
     * Stays 0 unless a NotifyType value is set.
     */
    private int type = 0;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
