package com.app.model.form;

/**
 * Opens the large photo screen on a user's album: the photos are kept in the app controller's
 * temp data under uid, and currIndex is the photo shown first.
 */
public class PhotoForm extends Form {
    /**
     * Key into the controller's temp data that holds the album.
     */
    private String uid = "";
    private String nickName = "";
    /**
     * Index into that album; 0 shows the first photo.
     */
    private int currIndex = 0;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getCurrIndex() {
        return currIndex;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }
}
