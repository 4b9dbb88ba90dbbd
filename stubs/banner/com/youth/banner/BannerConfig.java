/*
 * Stand-in for youth Banner 1.x (com.youth.banner), which no registry here serves: the style and
 * indicator-position constants of Banner.
 */
package com.youth.banner;

public final class BannerConfig {
    /** Banner styles. */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator positions, along the bottom edge. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    /** Milliseconds between two pages while auto-playing. */
    public static final int TIME = 3000;

    private BannerConfig() {
    }
}
