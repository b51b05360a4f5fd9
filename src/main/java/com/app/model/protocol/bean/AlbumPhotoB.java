package com.app.model.protocol.bean;

/**
 * A photo of a user album: its id and the URLs of its small and big image.
 */
public class AlbumPhotoB {
    private String id;
    private String small;
    private String big;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }
}
