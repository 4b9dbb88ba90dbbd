/*
 * Holds a name, tel, add text and integer id, with no methods.
 */
package com.evtenia.bean;

public class AddressBean {
    public String name;
    public String tel;
    public String add;
    public int id;
}
