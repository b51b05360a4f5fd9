package com.app.model.dao.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One greeting sent from this device: who sent it (self_uid), to whom (uid) and when, in
 * milliseconds. The app reads them back to know whom the user has greeted today.
 */
@DatabaseTable(tableName = "greets")
public class GreetB {
    public static final String COLUMN_SELF_UID = "self_uid";
    public static final String COLUMN_TIME = "time";

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Indexed so the greetings of one signed-in user can be read without scanning the others'.
     */
    @DatabaseField(columnName = COLUMN_SELF_UID, index = true)
    private String self_uid;
    @DatabaseField
    private String uid;
    @DatabaseField(columnName = COLUMN_TIME)
    private long time;

    /**
     * For the database.
     */
    GreetB() {
    }

    /**
     * A greeting sent now by selfUid to uid.
     */
    public GreetB(String selfUid, String uid) {
        this.self_uid = selfUid;
        this.uid = uid;
        // Milliseconds, unlike the seconds in ChatMsg and ChatUser.
        this.time = System.currentTimeMillis();
    }

    /**
     * The greeted user.
     */
    public String getUid() {
        return uid;
    }

    /**
     * Replaces the time set at construction; pass milliseconds.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
