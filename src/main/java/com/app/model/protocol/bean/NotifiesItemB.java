package com.app.model.protocol.bean;

/**
 * A notify from the poll or a push: a visit, follow, new sender, question, payment or unread count.
 * sound, vibrate and light are flags: greater than 0 means on.
 */
public class NotifiesItemB {
    /**
     * Compare with NotifyType.getValue(); a value outside 0 to 9 matches no constant.
     */
    private int type;
    /**
     * Number of the notify, so the same one is shown only once.
     */
    private String notify_no;
    private String uid;
    private String receiver_uid;
    private String nickname;
    private String avatar;
    private String title;
    private String desc;
    private String url;
    /**
     * Used with type 4; each answer stays null when the notify carries fewer than three.
     */
    private String question;
    private String first_answer;
    private String second_answer;
    private String third_answer;
    private String ok;
    private String cancel;
    private String payment_type;
    /**
     * Flags tested with greater than 0: 1 turns sound on, while 0 or any negative value leaves it
     * off.
     */
    private int sound;
    private int vibrate;
    private int light;
    /**
     * Expiry in seconds since the epoch, shifted to the local clock by the poll.
     */
    private long expire_at;
    /**
     * Holds a count only for NotifyUnReadMsgCount; in other types it is 0 unless set.
     */
    private int total_unaccepted_num;
    /**
     * Holds a count only for NotifyUnReadVoipCount; unlike total_unaccepted_num it has no setter.
     */
    private int total_unaccepted_voip_num;

    public int getType() {
        return type;
    }

    /**
     * A String, so compare with equals when skipping a notify already shown.
     */
    public String getNotify_no() {
        return notify_no;
    }

    public String getUid() {
        return uid;
    }

    public String getReceiver_uid() {
        return receiver_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getQuestion() {
        return question;
    }

    public String getFirst_answer() {
        return first_answer;
    }

    public String getSecond_answer() {
        return second_answer;
    }

    public String getThird_answer() {
        return third_answer;
    }

    public String getOk() {
        return ok;
    }

    public String getCancel() {
        return cancel;
    }

    public String getPayment_type() {
        return payment_type;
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

    public long getExpire_at() {
        return expire_at;
    }

    /**
     * Takes seconds; compare against System.currentTimeMillis() / 1000, not the raw milliseconds.
     */
    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public int getTotal_unaccepted_num() {
        return total_unaccepted_num;
    }

    public void setTotal_unaccepted_num(int total_unaccepted_num) {
        this.total_unaccepted_num = total_unaccepted_num;
    }

    public int getTotal_unaccepted_voip_num() {
        return total_unaccepted_voip_num;
    }

    /**
     * Values of the type field.
     */
    public enum NotifyType {
        /** Plain notice. */
        NotifyNormal(0),
        /** Someone visited. */
        NotifyGuest(1),
        /** Someone followed. */
        NotifyFollowers(2),
        /** Someone new sent a message. */
        NotifyNewSender(3),
        /** A question with up to three answers. */
        NotifyQuestion(4),
        /** A love story to show. */
        NotifyLoveShow(5),
        /** Result of a payment. */
        NotifyPayResult(6),
        /** A payment to show, for example one that failed. */
        NotifyPayShow(7),
        /** total_unaccepted_num holds the unread message count. */
        NotifyUnReadMsgCount(8),
        /** total_unaccepted_voip_num holds the unread voice-call count. */
        NotifyUnReadVoipCount(9);

        /**
         * Values are explicit, so reordering or inserting constants does not change the numbers
         * the type field is matched against.
         */
        private final int value;

        NotifyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
