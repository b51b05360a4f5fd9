package com.app.model.protocol.bean;

import android.graphics.Bitmap;

/**
 * A push to show. See PushP.PushType for type; sound, vibrate and light are flags: greater than 0
 * means on.
 */
public class PushB {
    private int type;
    private String receiver_uid;
    private String title;
    private String desc;
    private String img;
    /**
     * When to show it, in milliseconds like System.currentTimeMillis().
     */
    private long show_at;
    private int sound;
    private int vibrate;
    private int light;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReceiver_uid() {
        return receiver_uid;
    }

    public void setReceiver_uid(String receiver_uid) {
        this.receiver_uid = receiver_uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getShow_at() {
        return show_at;
    }

    public void setShow_at(long show_at) {
        this.show_at = show_at;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getVibrate() {
        return vibrate;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    /**
     * Local: the loaded image, if any. Transient so Gson leaves it out.
     */
    private transient Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
