/*
 * Stand-in for the host engine's string helper, with the one member the modules call.
 */
package com.deepe.core.util;

public class StringUtil {
    /**
     * True only for a non-empty string of ASCII digits, so Integer.parseInt can read it.
     */
    public static boolean isNumeric(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
