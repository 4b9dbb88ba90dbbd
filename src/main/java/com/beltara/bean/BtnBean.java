package com.beltara.bean;

import java.io.Serializable;

/** One button of a personal centre menu section (api/mdpersion). */
public class BtnBean implements Serializable {
    public String btn_label;
    public String btn_img;
    public String click_class;
    public String click_url;
    public String click_param;
}
