/*
 * Serializable holder of a line label, an integer mode and a list of BtnBean, all public and also
 * exposed through getters and setters.
 */
package com.beltara.bean;

import java.io.Serializable;
import java.util.List;

public class MdPersionBean implements Serializable {
    public String linelabel;
    public int linemode;
    /**
     * Java serialization of this bean succeeds only if the BtnBean elements are serializable too;
     * the list stays null until set.
     */
    public List<BtnBean> btn;

    public String getLinelabel() {
        return linelabel;
    }

    public void setLinelabel(String linelabel) {
        this.linelabel = linelabel;
    }

    public int getLinemode() {
        return linemode;
    }

    public void setLinemode(int linemode) {
        this.linemode = linemode;
    }

    public List<BtnBean> getBtn() {
        return btn;
    }

    public void setBtn(List<BtnBean> btn) {
        this.btn = btn;
    }
}
