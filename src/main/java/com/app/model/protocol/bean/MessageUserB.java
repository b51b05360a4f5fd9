package com.app.model.protocol.bean;

/**
 * A conversation in the message lists: the other user and the unread count.
 * group and strFormatedTime are local: the synthetic group row and the display time.
 */
public class MessageUserB {
    private String uid;
    private String nickname;
    private String avatar;
    /**
     * age and height are Strings here but ints in FollowerB; parse before comparing.
     */
    private String age;
    private String height;
    private String province;
    private String marriage;
    /**
     * Has a setter so the row's unread count can be changed locally; 0 means nothing unread.
     */
    private int unaccepted_num;
    private int created_at;
    /**
     * Local flag, false unless setGroup is called; check it before reading the user fields of a
     * row.
     */
    private boolean group;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public int getUnaccepted_num() {
        return unaccepted_num;
    }

    public void setUnaccepted_num(int unaccepted_num) {
        this.unaccepted_num = unaccepted_num;
    }

    /**
     * No setter; strFormatedTime starts empty, not null, so a row can be shown before the
     * presenter formats this time.
     */
    public int getCreated_at() {
        return created_at;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /**
     * Display form of created_at, filled in by the presenter; not part of the JSON.
     */
    public String strFormatedTime = "";
}
