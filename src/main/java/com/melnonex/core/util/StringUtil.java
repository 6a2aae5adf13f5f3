/*
 * Null and zero-length strings count as empty; whitespace counts as text.
 */
package com.melnonex.core.util;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
