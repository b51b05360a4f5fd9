/*
 * Holds one page of a message list response: the message items, tip entries, paging counters and
 * several permission flags, each reached through a plain getter and setter with no logic between
 * them. The paging counters start at 0 and the item list at null, so a caller that reads them
 * before they are filled sees zeros and a null list rather than an empty one.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MessageItemB;
import com.app.model.protocol.bean.TipsItemB;

import java.util.List;

public class MessageP  extends BaseProtocol {

    private List<TipsItemB> tips;
    private int total_pages = 0;
    private int current_page = 0;
    private int per_page = 0 ;
    private  int total_entries = 0;
    private  boolean can_message = false;


    /**
     * Starts as null, not as an empty list, so code that iterates getList() must check for null
     * first.
     */
    private  List<MessageItemB> list = null;

    /**
     * Package-private with no initializer, so it reads false until set, while the other flags in
     * this class are private.
     */
    boolean show_send_question;

    public boolean isShow_send_question() {
        return show_send_question;
    }

    public void setShow_send_question(boolean show_send_question) {
        this.show_send_question = show_send_question;
    }

    public List<TipsItemB> getTips() {
        return tips;
    }

    public void setTips(List<TipsItemB> tips) {
        this.tips = tips;
    }

    public int getTotal_pages()
    {
        return total_pages;
    }
    public void setTotal_pages(int pages)
    {
        this.total_pages = pages;
    }

    public int getCurrent_page()
    {
        return  current_page;
    }
    public void setCurrent_page(int page)
    {
        this.current_page = page;
    }

    public int getPer_page()
    {
        return per_page;
    }
    public void setPer_page(int num)
    {
        this.per_page = num;
    }

    public int getTotal_entries()
    {
        return total_entries;
    }

    public void setTotal_entries(int entries)
    {
        this.total_entries = entries;
    }

    public  boolean isCan_message()
    {
        return can_message;
    }

    public void setCan_message(boolean canMessage)
    {
        this.can_message = canMessage;
    }
    public List<MessageItemB> getList()
    {
        return this.list;
    }

    public void setList(List<MessageItemB> messageItem)
    {
        this.list = messageItem;
    }

    private int expires_at;

    public int getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(int expires_at) {
        this.expires_at = expires_at;
    }

    /**
     * A single tip text, kept apart from the tips list above; the two are set independently and
     * neither is derived from the other.
     */
    private  String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    private  boolean can_use_media;

    public boolean isCan_use_media() {
        return can_use_media;
    }

    public void setCan_use_media(boolean can_use_media) {
        this.can_use_media = can_use_media;
    }
}
