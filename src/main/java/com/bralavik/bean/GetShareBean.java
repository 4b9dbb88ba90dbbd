package com.bralavik.bean;

import java.io.Serializable;
import java.util.List;

/** What to share of an item (api/getsharev4): the text with its link and the pictures. */
public class GetShareBean implements Serializable {
    private String content;
    private List<String> images;

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }
}
