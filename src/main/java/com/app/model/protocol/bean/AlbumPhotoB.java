package com.app.model.protocol.bean;

/**
 * A photo of a user album: its id and the URLs of its small and big image.
 */
public class AlbumPhotoB {
    /**
     * id is a String, unlike the int id of GiftB, so compare ids with equals.
     */
    private String id;
    private String small;
    private String big;

    public String getId() {
        return id;
    }

    public String getSmall() {
        return small;
    }

    public String getBig() {
        return big;
    }
}
