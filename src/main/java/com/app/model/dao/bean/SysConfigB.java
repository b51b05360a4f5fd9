package com.app.model.dao.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Settings of this install, stored as the one row of the sys_config table: the last signed-in
 * uid, the activation device number, the login choices and the notification sound and
 * vibration switches.
 */
@DatabaseTable(tableName = "sys_config")
public class SysConfigB {
    /**
     * Id of the single row.
     */
    public static final int ROW_ID = 1;

    /**
     * Every instance carries the same id, so all of them map to the single row.
     */
    @DatabaseField(id = true)
    private int id = ROW_ID;
    /**
     * Empty when nobody has signed in yet.
     */
    @DatabaseField
    private String lastUid = "";
    /**
     * Empty until the server activated this device.
     */
    @DatabaseField
    private String deviceNo = "";
    /**
     * All four switches start on for a new install until the user changes them.
     */
    @DatabaseField
    private boolean autoLogin = true;
    @DatabaseField
    private boolean savePassword = true;
    @DatabaseField
    private boolean sound = true;
    @DatabaseField
    private boolean vibrate = true;

    public String getLastUid() {
        // A stored null reads back as an empty string, so callers never get null here.
        return lastUid == null ? "" : lastUid;
    }

    public void setLastUid(String lastUid) {
        // A null may be stored; the getter still returns an empty string for it.
        this.lastUid = lastUid;
    }

    public String getDeviceNo() {
        // Same null handling as getLastUid.
        return deviceNo == null ? "" : deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isSavePassword() {
        return savePassword;
    }

    public void setSavePassword(boolean savePassword) {
        this.savePassword = savePassword;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }
}
