package com.app.model.bean;

import com.app.model.dao.bean.ChatMsg;
import com.app.model.dao.bean.ChatUser;
import com.app.model.protocol.bean.NotifiesItemB;

/**
 * One pushed entry, live or from the offline sync. model tells which of the three parts it
 * carries: a chat message, a notify or a changed user.
 */
public class PushEntryB {
    public static final String MODEL_MESSAGE = "message";
    public static final String MODEL_NOTIFY = "notify";
    public static final String MODEL_USER = "user";

    /**
     * Only the field named by model is meaningful. The checks call equals on the constant, so a
     * null model makes all three false.
     */
    public String model;
    public ChatMsg message;
    public NotifiesItemB notify;
    public ChatUser user;

    public boolean isModelMessage() {
        return MODEL_MESSAGE.equals(model);
    }

    public boolean isModelNotify() {
        return MODEL_NOTIFY.equals(model);
    }

    public boolean isModelUser() {
        return MODEL_USER.equals(model);
    }
}
