/*
 * Describes one gift the user sent: the gift's name, image, amount and quantity, and the
 * receiver's uid, nickname and avatar URL. All fields are read-only.
 */
package com.app.model.protocol.bean;

/**
 * A gift the current user sent.
 */
public class GiftSendItemB {
    private String name;
    private String image_url;
    /**
     * Kept apart from quantity; nothing in this class multiplies the two.
     */
    private int amount;
    private int quantity;
    private String receiver_uid;
    private String receiver_nickname;
    private String receiver_avatar_url;
    private int created_at;

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getReceiver_uid() {
        return receiver_uid;
    }

    public String getReceiver_nickname() {
        return receiver_nickname;
    }

    public String getReceiver_avatar_url() {
        return receiver_avatar_url;
    }

    public int getCreated_at() {
        return created_at;
    }
}
