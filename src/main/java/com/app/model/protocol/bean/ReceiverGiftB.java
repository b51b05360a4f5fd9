/*
 * Read-only record of one received gift: what it is (name, image), how many and for what amount,
 * who sent it, and when; it has getters only.
 */
package com.app.model.protocol.bean;

/**
 * A gift the current user received.
 */
public class ReceiverGiftB {
    private String name;
    private String image_url;
    private int amount;
    private int quantity;
    private String sender_uid;
    private String sender_nickname;
    private String sender_avatar_url;
    /**
     * Creation time is an int, unlike the long PushB.show_at, so it cannot hold milliseconds of
     * the present day.
     */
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

    public String getSender_uid() {
        return sender_uid;
    }

    public String getSender_nickname() {
        return sender_nickname;
    }

    public String getSender_avatar_url() {
        return sender_avatar_url;
    }

    public int getCreated_at() {
        return created_at;
    }
}
