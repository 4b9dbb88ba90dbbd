package com.beltara.bean;

/** The answer of a collect tap (api/collection): type "success" when the item is now collected. */
public class CollectionBean {
    private String type;

    public String getType() {
        return type;
    }
}
