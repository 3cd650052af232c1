/*
 * Stand-in for small-video-record's StringUtils (com.zero.smallvideorecord.StringUtils), which is
 * not served to this build. Written from the app's calls only; not the original library.
 */
package com.zero.smallvideorecord;

import java.util.ArrayList;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * The items joined with the separator: ["a", "b"] and "," give "a,b"; an empty or null list
     * gives "". A null item is written as "null".
     */
    public static String join(ArrayList<String> items, String separator) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items.get(i));
        }
        return builder.toString();
    }
}
