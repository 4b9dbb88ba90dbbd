package com.bralavik.bean;

/**
 * The detail screen's popup (api/pop). pop_mode "0": text with cancel and confirm, else a picture.
 * url_mode "0": in-app page, "1": browser, "2": click_param ("itemlist_tag#tag").
 */
public class PopBean {
    private String clipboard;
    private String content;
    private String pop_mode;
    private String url;
    private String url_mode;
    private String click_param;
    private String pic;

    public String getClipboard() {
        return clipboard;
    }

    public String getContent() {
        return content;
    }

    public String getPop_mode() {
        return pop_mode;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_mode() {
        return url_mode;
    }

    public String getClick_param() {
        return click_param;
    }

    public String getPic() {
        return pic;
    }
}
