/*
 * Holds the user's balances, point and expiry as text, plus two nested groups: set, which carries
 * the personal-centre banners, and app, which carries the service phone and a payment URL.
 */
package com.bralevo.data.bean;

import java.util.List;

/** The signed-in user as the cache keeps it (apisc/userinfo). */
public class UserLoginBean {
    public String balance;
    public String expdate;
    public String exchange_balance;
    public String point;
    public SetBean set;
    public AppBean app;

    public static class SetBean {
        private List<Banner> personal_banner;

        public List<Banner> getPersonal_banner() {
            return personal_banner;
        }
    }

    public static class Banner {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class AppBean {
        /**
         * ContactCSActivity reads this number and shows it as an empty number when it or the whole
         * app group is null.
         */
        public String hotcall;
        public String client_pay_url;
    }
}
