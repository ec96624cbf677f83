/*
 * Swaps the first two pairs of characters, so "abcdef" becomes "badcef". Strings under four
 * characters come back unchanged, and applying it twice restores the input.
 */
package com.norledor.base.utils.encode;

public class EncodeHelper {

    public static String swapCharPairs(String string) {
        StringBuilder stringBuilder = new StringBuilder(string);

        if (string.length() < 4)
            return stringBuilder.toString();

        for (int i = 0; i < 4; i += 2) {
            char buffer = stringBuilder.charAt(i);
            stringBuilder.setCharAt(i, stringBuilder.charAt(i + 1));
            stringBuilder.setCharAt(i + 1, buffer);
        }
        return stringBuilder.toString();
    }

}
