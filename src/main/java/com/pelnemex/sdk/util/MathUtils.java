/*
 * Limits value to the range from min to max: clamp(12, 0, 10) gives 10 and clamp(-3, 0, 10) gives
 * 0.
 */
package com.pelnemex.sdk.util;

public final class MathUtils {

    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

}
