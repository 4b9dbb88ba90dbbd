/*
 * Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation), which no registry here serves:
 * what every fragment of the library offers. SupportFragment is the implementation.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    /** Called once per view, the first time the fragment becomes visible after its view exists. */
    void onLazyInitView(Bundle savedInstanceState);

    /** Called each time the fragment becomes visible to the user. */
    void onSupportVisible();

    /** Called each time the fragment stops being visible to the user. */
    void onSupportInvisible();

    boolean isSupportVisible();
}
