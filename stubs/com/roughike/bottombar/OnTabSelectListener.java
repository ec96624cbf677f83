package com.roughike.bottombar;

import android.support.annotation.IdRes;

/**
 * Stand-in for BottomBar's OnTabSelectListener (com.roughike.bottombar, not served by any registry
 * here).
 */
public interface OnTabSelectListener {

    void onTabSelected(@IdRes int tabId);
}
