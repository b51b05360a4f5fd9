package com.app.model.protocol;

import com.app.model.protocol.bean.GiftB;
import java.util.List;

/**
 * Paged gift shop, with the beans (money) the user holds. Note total_page, not total_pages.
 */
public class GiftP extends BaseProtocol {
    private int current_page;
    /**
     * The singular name matches the server field; renaming it leaves it 0 after parsing.
     */
    private int total_page;
    private int per_page;
    /**
     * Beans the user holds.
     */
    private int money;
    private List<GiftB> list;

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getMoney() {
        return money;
    }

    public List<GiftB> getList() {
        return list;
    }
}
