/*
 * A category's id and display name, both read-only strings with no setters.
 */
package com.bralavik.bean;

/** A goods category (api/productbandord). */
public class FenLeiBean {
    private String cid;
    private String class_name;

    public String getCid() {
        return cid;
    }

    public String getClass_name() {
        return class_name;
    }
}
