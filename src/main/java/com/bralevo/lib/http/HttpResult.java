package com.bralevo.lib.http;

/** The answer of the shop server: errcode 0 is success, errmsg its message, data the parsed data, text the raw body. */
public class HttpResult<T> {
    public int errcode;
    public String errmsg;
    public T data;
    public String text;
}
