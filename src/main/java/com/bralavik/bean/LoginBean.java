package com.bralavik.bean;

/** The sign-in answer; the search rows read its app settings. */
public class LoginBean {

    public static class AppConfigBean {
        private String btn_label;

        public String getBtn_label() {
            return btn_label;
        }
    }
}
