package com.bralavik.bean;

/** A picture offered for a share, and whether it is picked. */
public class CreateShareBean {
    private final String image;
    private boolean checked;

    public CreateShareBean(String image, boolean checked) {
        this.image = image;
        this.checked = checked;
    }

    public String getImage() {
        return image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
