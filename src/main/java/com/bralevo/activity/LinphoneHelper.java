/*
 * Stand-in for the app's Linphone (SIP calling) helper, a device service that can't be had here:
 * no calling core runs, so logging out has nothing of it to stop.
 */
package com.bralevo.activity;

public class LinphoneHelper {

    /** Stops the calling core on logout. */
    public static void exit() {
    }
}
