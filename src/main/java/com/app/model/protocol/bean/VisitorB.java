/*
 * Read-only profile of a visitor, with avatar URLs in two sizes plus age, height and province; it
 * has getters only, no setters.
 */
package com.app.model.protocol.bean;

/**
 * A user who visited the current user.
 */
public class VisitorB {
    private String uid;
    private String nickname;
    private String small_avatar;
    private String big_avatar;
    /**
     * Age and height are ints, so a missing value reads as 0 rather than null.
     */
    private int age;
    private int height;
    private String province;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSmall_avatar() {
        return small_avatar;
    }

    public String getBig_avatar() {
        return big_avatar;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public String getProvince() {
        return province;
    }
}
