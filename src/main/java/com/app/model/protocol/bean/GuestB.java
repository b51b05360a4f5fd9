package com.app.model.protocol.bean;

/**
 * A recent visitor as listed in the user detail.
 */
public class GuestB {
    private String uid;
    /**
     * A single avatar string, not the small and big pair of AlbumPhotoB.
     */
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }
}
