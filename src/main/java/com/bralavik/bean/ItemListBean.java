package com.bralavik.bean;

/** An item in a brand row: the same fields as a goods item. */
public class ItemListBean extends ItemBean {
}
