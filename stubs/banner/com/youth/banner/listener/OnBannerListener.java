/*
 * Stand-in for youth Banner 1.x (com.youth.banner): the click callback of a banner page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** {@code position} is the index of the clicked image in the list given to setImages. */
    void OnBannerClick(int position);
}
