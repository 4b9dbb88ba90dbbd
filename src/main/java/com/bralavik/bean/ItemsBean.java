package com.bralavik.bean;

import java.util.List;

/** One page of goods (api/items). */
public class ItemsBean {
    public List<ItemBean> item;
}
