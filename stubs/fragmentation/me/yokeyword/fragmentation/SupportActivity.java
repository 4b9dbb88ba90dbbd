/*
 * Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation), which no registry here serves: an
 * activity that shows a root fragment in a container; back pops the fragments started over it
 * and finishes the activity when none is left.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /**
     * Shows {@code toFragment} in the container {@code containerId}. After the activity is
     * re-created the fragment manager has already restored the container's fragments, so nothing
     * is added then.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentManager fm = getSupportFragmentManager();
        for (Fragment added : fm.getFragments()) {
            if (added != null && added.getId() == containerId) {
                return;
            }
        }
        Fragment fragment = (Fragment) toFragment;
        fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /** Back pops the last started fragment; with none on the back stack it finishes the activity. */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            if (!fm.isStateSaved()) {
                fm.popBackStack();
            }
            return;
        }
        finish();
    }
}
