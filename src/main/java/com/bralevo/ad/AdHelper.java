package com.bralevo.ad;

/**
 * Stand-in for the ad service's configuration update: ads are a service that is not rebuilt
 * here, and the splash ad itself comes from the shop server (apisc/loadadsimg).
 */
public class AdHelper {

    public static void updateAdConfig() {
    }
}
