/*
 * Stand-in for XXPermissions 5.x (com.hjq.permissions): the result callback of a request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** {@code granted} holds what was granted; {@code isAll} is true when every asked one was. */
    void hasPermission(List<String> granted, boolean isAll);

    /** {@code denied} holds what was refused; {@code quick} is true when it was refused for good. */
    void noPermission(List<String> denied, boolean quick);
}
