/*
 * Null-tolerant emptiness checks: a null list counts as empty, and isNotEmpty is the exact
 * negation of isEmpty.
 */
package com.norledor.base.utils;

import java.util.List;

public class ListUtils {

    public static <E> boolean isEmpty(List<E> list) {
        return list == null || list.size() == 0;
    }

    public static <E> boolean isNotEmpty(List<E> list) {
        return list != null && list.size() != 0;
    }

}
