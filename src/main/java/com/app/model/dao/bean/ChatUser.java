package com.app.model.dao.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Short profile of someone the user chats with, kept so a pushed message can be shown with the
 * sender's name and avatar. last_chat_at is the time in seconds of the last message stored for
 * this user, 0 before any.
 */
@DatabaseTable(tableName = "chat_users")
public class ChatUser {
    /**
     * uid is the primary key, so the table holds at most one profile per user.
     */
    @DatabaseField(id = true)
    private String uid;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private int age;
    @DatabaseField
    private int height;
    @DatabaseField
    private String education;
    @DatabaseField
    private String marriage;
    @DatabaseField
    private String province;
    /**
     * Seconds, like ChatMsg.created_at, so the two can be compared directly; 0 means no message is
     * stored yet.
     */
    @DatabaseField
    private int last_chat_at;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Compare with a message's created_at in seconds, never with millisecond times such as
     * GreetB's.
     */
    public int getLast_chat_at() {
        return last_chat_at;
    }

    public void setLast_chat_at(int last_chat_at) {
        this.last_chat_at = last_chat_at;
    }
}
