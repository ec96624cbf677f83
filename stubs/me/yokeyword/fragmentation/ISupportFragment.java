package me.yokeyword.fragmentation;

/**
 * Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation, not served by any
 * registry here): the fragment side of the back-press handling.
 */
public interface ISupportFragment {

    /**
     * True when the fragment consumed the back press.
     */
    boolean onBackPressedSupport();
}
