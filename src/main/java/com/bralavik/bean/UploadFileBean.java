package com.bralavik.bean;

/** The answer of a picture upload: errcode 200 with the picture's address in data.string. */
public class UploadFileBean {
    public int errcode;
    public String errmsg;
    public DataBean data;

    public static class DataBean {
        public String string;
    }
}
