package com.beltara.bean;

/** The signed-in user as the personal screens read it (api/userinfo). */
public class UserInfoBean {
    public String header_img;
    public String nickname;
    public String mobile;
    public String recommend_code;
    public String keep_title;
    public int is_keep;//0 可升级
    public String balance;
    public String member_balance;
    public String today_ygsr;
    public String month_ygsr;
    public String all_ygsr;
}
