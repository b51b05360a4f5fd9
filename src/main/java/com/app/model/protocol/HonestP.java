package com.app.model.protocol;

/**
 * Credit (honesty) scores of the current user.
 */
public class HonestP extends BaseProtocol {
    private int total;
    private int integrity;
    private int integrity_stars;
    private int mobile_stars;
    private int idcard_stars;
    private int album_stars;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getIntegrity_stars() {
        return integrity_stars;
    }

    public void setIntegrity_stars(int integrity_stars) {
        this.integrity_stars = integrity_stars;
    }

    public int getMobile_stars() {
        return mobile_stars;
    }

    public void setMobile_stars(int mobile_stars) {
        this.mobile_stars = mobile_stars;
    }

    public int getIdcard_stars() {
        return idcard_stars;
    }

    public void setIdcard_stars(int idcard_stars) {
        this.idcard_stars = idcard_stars;
    }

    public int getAlbum_stars() {
        return album_stars;
    }

    public void setAlbum_stars(int album_stars) {
        this.album_stars = album_stars;
    }
}
