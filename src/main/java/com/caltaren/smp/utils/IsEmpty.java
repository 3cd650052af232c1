package com.caltaren.smp.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe emptiness checks. A string is empty when it is null, blank, or the text "null": many
 * callers pass String.valueOf(...) of a value or extra that may be missing, which gives "null".
 */
public class IsEmpty {

    public static boolean string(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    /**
     * Null is empty; a String, collection or map is checked for content as well.
     */
    public static boolean object(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return string(o.toString());
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        return false;
    }

    public static boolean list(List<?> list) {
        return list == null || list.isEmpty();
    }
}
