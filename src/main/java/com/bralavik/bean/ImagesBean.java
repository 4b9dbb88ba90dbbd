package com.bralavik.bean;

/** One picture of an item. */
public class ImagesBean {
    private String img;

    public String getImg() {
        return img;
    }
}
