/*
 * Exposes one switch, isEnabled, that always returns true, so callers such as AdsFactory always
 * take their enabled branch.
 */
package com.raltator.utils;

public class BuildUtils {

    public static boolean isEnabled() {
        return true;
    }
}
