package com.bralevo.data.bean;

/** The agent's shop images (apisc/agentlogin). */
public class BusinessLoginInfo {
    public String callimg;
    public String header_ico;
    public String dial_banner;
    public String brand_ico;
}
