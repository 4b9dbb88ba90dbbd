package com.beltara.bean;

import imagepicker.ImageShowPickerBean;

/** An uploaded picture shown in the merchant entry's picture grid. */
public class ImagePickerBean extends ImageShowPickerBean {
    private final String url;

    public ImagePickerBean(String url) {
        this.url = url;
    }

    @Override
    public String getImageShowPickerUrl() {
        return url;
    }
}
