package com.braratra.view;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The page's "md" object: a page hands over a request header (e.g. its sign-in) by
 * md.setHeader(key, value), and the web view sends it with the links it opens next.
 */
public class CustomNavigationJsObject {

    private String key;
    private String value;

    public CustomNavigationJsObject(Activity activity) {
    }

    @JavascriptInterface
    public void setHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
