package com.app.model.protocol.bean;

/**
 * Short profile of a chat sender, read as public fields.
 */
public class UserShortB {
    /**
     * Missing ints stay 0 and missing Strings stay null.
     */
    public String uid;
    public String nickname;
    public String avatar_url;
    public int age;
    public int height;
    public String education;
    public String marriage;
    public String province;
}
