/*
 * Holds one listed good with its prices, earnings fields and the shop that sells it. It is also
 * the row type of ItemsBean pages and of DetailBean's recommended list, and ItemListBean extends
 * it unchanged. So a change to its fields reaches all of them.
 */
package com.bralavik.bean;

/** One goods item as the server lists it. item_type: "0" taobao ... "4" mogujie. */
public class ItemBean {

    private String item_id;
    private String master_image;
    private String item_type;
    private String title;
    /**
     * Prices and sales are strings, not numbers; code that compares or adds them must parse them
     * first.
     */
    private String end_price;
    private String old_price;
    private String sales;
    private String coupon_price;
    private String my_defbalacne;
    private String my_membalacne;
    private String ygsr;
    /**
     * The only numeric field here, unlike the string amounts around it.
     */
    private int is_up_mem;
    /**
     * Nested object with its own icon and name, and it may be null.
     */
    private Seller seller;

    public String getItem_id() {
        return item_id;
    }

    public String getMaster_image() {
        return master_image;
    }

    /** Never null: "" when the server sends none. */
    public String getItem_type() {
        return item_type == null ? "" : item_type;
    }

    /** Never null: "" when the server sends none. */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getEnd_price() {
        return end_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getSales() {
        return sales;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getMy_defbalacne() {
        return my_defbalacne;
    }

    public String getMy_membalacne() {
        return my_membalacne;
    }

    public String getYgsr() {
        return ygsr;
    }

    public int getIs_up_mem() {
        return is_up_mem;
    }

    public Seller getSeller() {
        return seller;
    }

    /** The shop that sells the item. */
    public static class Seller {

        private String ico;
        private String name;

        public String getIco() {
            return ico;
        }

        public String getName() {
            return name;
        }
    }
}
