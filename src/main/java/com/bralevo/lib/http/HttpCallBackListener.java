package com.bralevo.lib.http;

/** Gets the result of an HttpRequest.post on the main thread. */
public interface HttpCallBackListener<T> {
    void onBack(HttpResult<T> result);
}
