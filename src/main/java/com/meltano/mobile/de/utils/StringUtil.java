package com.meltano.mobile.de.utils;

public class StringUtil {

    /**
     * null, empty or only whitespace
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
