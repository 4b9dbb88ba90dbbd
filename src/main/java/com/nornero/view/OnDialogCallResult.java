package com.nornero.view;

/** What SignDialog calls when its confirm button is tapped. */
public interface OnDialogCallResult {
    void onAffirm();
}
