package com.evtenia.bean;

/**
 * Full address record. Region ids and region names are kept in separate fields, and every field is
 * a string.
 */
public class SyyAddressInfoBean {
    /**
     *  1	id	字符串
     *  2	name	字符串
     *  3	tel	字符串
     *  4	province	字符串	省份ID
     *  5	city	字符串	市区ID
     *  6	area	字符串	行政区ID
     *  7	is_default	字符串	是否默认地址，1是，0否
     *  8	address	字符串	具体地址
     *  9	province_name	字符串	省份名
     *  10	city_name	字符串	城市名
     *  11	area_name	字符串	地区名
     */
    public String id;
    public String name;
    public String tel;
    public String province;//省份id
    public String city;//城市id
    public String area;//地区id
    /**
     * The flag is the string "1" or "0", not a boolean.
     */
    public String is_default;//是否默认地址，1：是，0：不是
    public String address;
    public String province_name;//省份名
    public String city_name;
    public String area_name;
}
