/*
 * Parses doubles, falling back to a default instead of throwing, and turns ints into strings.
 */
package com.pelnemex.sdk.util;

import android.text.TextUtils;

public class NumberUtils {
    @SuppressWarnings("unused")
    public static double parseDouble(String doubleStrValue) {
        return parseDoubleOrDefault(doubleStrValue, 0);
    }

    public static double parseDoubleOrDefault(String doubleStrValue, double defaultValue) {
        // Null or empty input returns the default; unparsable text such as "abc" also does, while
        // "1e3" gives 1000.0.
        if(TextUtils.isEmpty(doubleStrValue)) {
            return defaultValue;
        }
        try{
            return Double.parseDouble(doubleStrValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String intToString(int i) {
        return Integer.toString(i);
    }
}
