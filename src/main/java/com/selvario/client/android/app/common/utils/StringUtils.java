package com.selvario.client.android.app.common.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Separator of the URLs in a list of URLs written as one string.
     */
    private static final String URL_LIST_SEPARATOR = "//";

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * Splits a list of URLs joined by "//", keeping the "//" of a scheme such as "http://":
     * "http://a/1.png//b.png" gives ["http://a/1.png", "b.png"]. Empty parts are dropped, and a
     * null or empty string gives an empty list.
     */
    public static List<String> splitUrlsSlashSlash(String s) {
        List<String> result = new ArrayList<>();
        if (isEmpty(s)) return result;
        String[] parts = s.split(URL_LIST_SEPARATOR, -1);
        StringBuilder current = null;
        for (String part : parts) {
            if (current != null && current.toString().endsWith(":")) {
                current.append(URL_LIST_SEPARATOR).append(part);
                continue;
            }
            if (current != null && current.length() > 0) result.add(current.toString());
            current = new StringBuilder(part);
        }
        if (current != null && current.length() > 0) result.add(current.toString());
        return result;
    }
}
