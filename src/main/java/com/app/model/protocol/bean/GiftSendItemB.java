package com.app.model.protocol.bean;

/**
 * A gift the current user sent.
 */
public class GiftSendItemB {
    private String name;
    private String image_url;
    private int amount;
    private int quantity;
    private String receiver_uid;
    private String receiver_nickname;
    private String receiver_avatar_url;
    private int created_at;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getReceiver_uid() {
        return receiver_uid;
    }

    public void setReceiver_uid(String receiver_uid) {
        this.receiver_uid = receiver_uid;
    }

    public String getReceiver_nickname() {
        return receiver_nickname;
    }

    public void setReceiver_nickname(String receiver_nickname) {
        this.receiver_nickname = receiver_nickname;
    }

    public String getReceiver_avatar_url() {
        return receiver_avatar_url;
    }

    public void setReceiver_avatar_url(String receiver_avatar_url) {
        this.receiver_avatar_url = receiver_avatar_url;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }
}
