/*
 * Read-only holder of the shop's WeChat pay settings; UserDataCache saves and restores it as JSON
 * with Gson, which fills these private fields because there are no setters.
 */
package com.bralevo.data.bean;

/** The WeChat pay settings of the shop. */
public class WxConfig {
    private PayConfig payconfig;

    public PayConfig getPayconfig() {
        return payconfig;
    }

    public static class PayConfig {
        private String wxappid;
        private String wxmchid;
        private String wxkey;

        public String getWxappid() {
            return wxappid;
        }

        public String getWxmchid() {
            return wxmchid;
        }

        public String getWxkey() {
            return wxkey;
        }
    }
}
