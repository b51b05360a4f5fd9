/*
 * Describes one chat message: sender and receiver, text or media, gift details, timing, read and
 * click state, and a display type. Fields marked with ORMLite's DatabaseField annotation are the
 * persisted columns: thumbnail, chat id, content type, creation time, qid, content and action. The
 * other fields live only in memory on the object. The self flag is stored as an int but can also
 * be read and written as a boolean through paired accessors.
 */
package com.app.model.protocol.bean;

import com.j256.ormlite.field.DatabaseField;

public class MessageItemB {
    private boolean can_click;
    /**
     * The boolean setter writes 1 for true and 0 for false. is_self() tests for exactly 1, so any
     * other value written through setIs_self(int), such as 2, reads as false.
     */
    private  int is_self = 0;
    private String reveiver_uid;
    private int gift_id;
    private String gift_nam;
    private int quantity;
    private String sender_uid;

    /**
     * Persisted fields are protected, so subclasses can read them directly; the unannotated
     * private fields are neither stored nor visible to subclasses.
     */
    @DatabaseField
    protected  String thumbnail_url;
    @DatabaseField
    protected  String chat_id;
    @DatabaseField
    protected  String content_type;

    private  int duration;
    /**
     * Indexed in the table, so lookups that filter or sort by creation time can use the index; it
     * reads 0 when never set.
     */
    @DatabaseField(index=true)
    protected  int created_at=0;
    @DatabaseField
    protected  String qid;

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_nam() {
        return gift_nam;
    }

    public void setGift_nam(String gift_nam) {
        this.gift_nam = gift_nam;
    }

    public boolean isUnpack() {
        return unpack;
    }

    public void setUnpack(boolean unpack) {
        this.unpack = unpack;
    }

    private boolean unpack;

    boolean msg_read=false;

    public boolean isMsg_read() {
        return msg_read;
    }

    public void setMsg_read(boolean msg_read) {
        this.msg_read = msg_read;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    private String url;


    public String getSender_uid() {
        return sender_uid;
    }

    public void setSender_uid(String sender_uid) {
        this.sender_uid = sender_uid;
    }

    public String getReveiver_uid() {
        return reveiver_uid;
    }

    public void setReveiver_uid(String reveiver_uid) {
        this.reveiver_uid = reveiver_uid;
    }

    public boolean isIs_native() {
        return is_native;
    }

    public void setIs_native(boolean is_native) {
        this.is_native = is_native;
    }

    boolean is_native;






    /**
     * Defaults to an empty string, so a message with no text reads as "" rather than null.
     */
    @DatabaseField
    protected   String content="";

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }





    public String getUrl()
    {
        return this.url;
    }

    public int getIs_self() {
        return is_self;
    }

    public void setIs_self(int is_self) {
        this.is_self = is_self;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @DatabaseField
    protected  String  action;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    private String hint;

    public enum  MessageType
    {
        MessageNormal,//普通消息
        MessageTip,//消息提示
        MessageGuide,//引导
        MessageMedia,//图片
        MessageSound,//声音
        MessageGift,//礼物
        TopTip,
        Yf_Normal,
        Yf_Button,
        Yf_Answer,
        Yf_Wait
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * Public and defaulting to MessageNormal, so an item whose type is never set reports
     * MessageNormal.
     */
    public MessageType messageType = MessageType.MessageNormal;

    /**
     * Public and defaulting to an empty string; nothing in this class formats it, so whoever sets
     * it decides its contents.
     */
    public String strFormatedTime = "";

    public String getStrFormatedTime() {
        return strFormatedTime;
    }

    public void setStrFormatedTime(String strFormatedTime) {
        this.strFormatedTime = strFormatedTime;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    /**
     * Package-private, unlike its public setter, so only classes in this package can read the
     * click flag.
     */
    boolean isCan_click() {
        return can_click;
    }

    public void setCan_click(boolean can_click) {
        this.can_click = can_click;
    }

    public boolean is_self()
    {
        return is_self == 1;
    }

    /**
     * Maps true to 1 and false to 0, the only two values this setter ever writes.
     */
    public void setIs_self(boolean self)
    {
        if(self) {
            this.is_self = 1;
        }else {
            this.is_self = 0;
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

}
