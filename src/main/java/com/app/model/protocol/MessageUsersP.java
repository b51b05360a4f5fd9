/*
 * Holds one page of a user list response: the users, paging counters, an unaccepted count, expiry
 * and current-time stamps, and an unread count. Every accessor is a plain get or set, and the only
 * logic is in the constructor, which makes the list start empty instead of null.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MessageUserB;

import java.util.ArrayList;
import java.util.List;

public class MessageUsersP extends BaseProtocol {
    private int total_pages;
    private int current_page;
    private int total_entries;
    private int per_page;
    private List<MessageUserB> list;
    private int total_unaccepted_num;
    private int expire_at;
    private int  now_at;//今天时间

    /**
     * Starts at -1 rather than 0, so a count that was never set can be told apart from a real
     * count of zero.
     */
    private  int unpaid_group_unread_num=-1;

    public int getUnpaid_group_unread_num() {
        return unpaid_group_unread_num;
    }

    public void setUnpaid_group_unread_num(int unpaid_group_unread_num) {
        this.unpaid_group_unread_num = unpaid_group_unread_num;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_entries() {
        return total_entries;
    }

    public void setTotal_entries(int total_entries) {
        this.total_entries = total_entries;
    }

    public List<MessageUserB> getList() {
        return list;
    }

    public void setList(List<MessageUserB> list) {
        this.list = list;
    }


    public int getTotal_unaccepted_num() {
        return total_unaccepted_num;
    }

    public void setTotal_unaccepted_num(int total_unaccepted_num) {
        this.total_unaccepted_num = total_unaccepted_num;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(int expire_at) {
        this.expire_at = expire_at;
    }

    /**
     * The list field has no initializer, so it is still null here and the check always passes. The
     * object therefore starts with an empty ArrayList, and getList() returns null only after
     * setList(null).
     */
    public MessageUsersP()
    {
        if(this.list == null) {
            this.list = new ArrayList<MessageUserB>();
        }
    }

    public int getNow_at() {
        return now_at;
    }

    public void setNow_at(int now_at) {
        this.now_at = now_at;
    }
}
