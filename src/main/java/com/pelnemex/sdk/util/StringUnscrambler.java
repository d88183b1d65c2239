package com.pelnemex.sdk.util;

public final class StringUnscrambler {

    /**
     * Unscrambles the input string by stripping off the first and last two
     * characters and inverting the bits of each character.
     * 解码算法
     * @param s the scrambled string
     *
     * @return the unscrambled string
     */
    public static String unscramble(String s) {
        // Strips two characters from each end and bit-inverts each remaining char; input of length
        // 1 to 3 throws.
        StringBuilder output = new StringBuilder();
        if (s.length() > 0) {
            String s2 = s.substring(2, s.length() - 2); // trim the leading and
            // trailing two
            // characters
            for (int i = 0; i < s2.length(); i++) {
                output.append((char) ~s2.charAt(i));
            }
        }

        return output.toString();
    }
}
