/*
 * Exchange-area data: carousel entries, each an image and its link, plus the scrolling notice
 * text.
 */
package com.fennetia.bean;

import java.util.List;

/**
 * 兑换专区轮播图和公告
 * */
public class GetBannerBean {

    public List<Banner> banner;
    public String led;//滚动公告

    public static class Banner {
        public String img;
        public String url;
    }
}
