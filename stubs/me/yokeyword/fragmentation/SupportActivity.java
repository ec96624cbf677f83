package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation, not served by any
 * registry here). Root fragments go into the support FragmentManager, and a back press is first
 * offered to the shown fragments, deepest first.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Adds the fragment to the container, tagged by its class name, as the first back stack entry.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportFragment.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    @Override
    public void onBackPressed() {
        if (!SupportFragment.dispatchBackPressed(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /**
     * Called when no fragment consumed the back press: pops the top entry while more than the root
     * is on the back stack, otherwise finishes.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Finishes at once, where Fragmentation calls ActivityCompat.finishAfterTransition.
            finish();
        }
    }
}
