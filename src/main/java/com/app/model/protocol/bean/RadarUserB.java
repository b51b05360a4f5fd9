/*
 * Read-only holder for one radar result: uid, avatar URLs in two sizes, age and distance, with
 * getters only and no setters.
 */
package com.app.model.protocol.bean;

/**
 * A user found by the radar.
 */
public class RadarUserB {
    private String uid;
    private String small_avatar;
    private String big_avatar;
    private int age;
    /**
     * Distance is kept as text, so it is shown as given.
     */
    private String distance;

    public String getUid() {
        return uid;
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

    public String getDistance() {
        return distance;
    }
}
