package com.app.model.protocol;

import com.app.model.protocol.bean.ReceiverGiftB;
import java.util.List;

/**
 * Paged list of the gifts the current user received. Note total_page, not total_pages.
 */
public class ReceiverGiftP extends BaseProtocol {
    private int current_page;
    private int total_page;
    private int per_page;
    private int total_quantity;
    private List<ReceiverGiftB> list;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }

    public List<ReceiverGiftB> getList() {
        return list;
    }

    public void setList(List<ReceiverGiftB> list) {
        this.list = list;
    }
}
