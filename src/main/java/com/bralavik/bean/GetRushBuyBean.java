/*
 * Holds one flash-sale good in a slot. Its old and coupon prices are doubles, while ItemBean holds
 * its prices as strings. The getters only read the fields.
 */
package com.bralavik.bean;

/** An item on flash sale in one time slot (api/getrushbuy). */
public class GetRushBuyBean {
    private String item_id;
    private String pic;
    private String item_type;
    private String title;
    /**
     * These two are numbers, so they can be used in double arithmetic without parsing.
     */
    private double old_price;
    private double coupon_price;
    private String ygsr;
    private String my_defbalacne;
    private String my_membalacne;
    private int is_up_mem;

    public String getItem_id() {
        return item_id;
    }

    public String getPic() {
        return pic;
    }

    /**
     * item_type and title are never null ("" when absent); the other String getters may return
     * null.
     */
    public String getItem_type() {
        return item_type == null ? "" : item_type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public double getOld_price() {
        return old_price;
    }

    public double getCoupon_price() {
        return coupon_price;
    }

    public String getYgsr() {
        return ygsr;
    }

    public String getMy_defbalacne() {
        return my_defbalacne;
    }

    public String getMy_membalacne() {
        return my_membalacne;
    }

    public int getIs_up_mem() {
        return is_up_mem;
    }
}
