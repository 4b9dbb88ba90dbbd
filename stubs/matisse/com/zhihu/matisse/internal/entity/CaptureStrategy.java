/*
 * Stand-in for Matisse (com.zhihu.matisse), which no registry here serves: where a photo taken
 * with the camera goes and which FileProvider authority shares it with the camera app.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    /** True: the photo goes to the public Pictures folder; false: to the app's own Pictures folder. */
    public final boolean isPublic;
    /** Authority of the app's {@code android.support.v4.content.FileProvider}. */
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
