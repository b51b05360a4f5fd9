package com.app.model.protocol.bean;

import android.graphics.Bitmap;

/**
 * A push to show. See PushP.PushType for type; sound, vibrate and light are flags: greater than 0
 * means on.
 */
public class PushB {
    /**
     * Only getters exist, so these fields are filled by name when the push is read; renaming one
     * loses its value.
     */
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

    public String getReceiver_uid() {
        return receiver_uid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public long getShow_at() {
        return show_at;
    }

    public int getSound() {
        return sound;
    }

    public int getVibrate() {
        return vibrate;
    }

    public int getLight() {
        return light;
    }

    /**
     * Local: the loaded image, if any. Transient so Gson leaves it out.
     */
    private transient Bitmap bitmap;

    /**
     * Gson skips this field, so it is null right after parsing.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
