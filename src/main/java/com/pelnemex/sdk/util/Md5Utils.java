/*
 * Builds an MD5 digest over one or more byte arrays in order and formats it as uppercase hex, two
 * characters per byte; an empty string comes back if MD5 is unavailable.
 */
package com.pelnemex.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    public static String md5(byte[]... data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            for (byte[] i : data) md5.update(i);
            return toHexString(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param data data
     * @return data as hex string
     */
    public static String toHexString(byte[] data) {
        final StringBuilder stringBuilder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // A byte whose high nibble is zero gives only one hex digit, so a zero is added in
            // front: 0x0A becomes "0A", while -1 masks to 0xFF and becomes "FF".
            if ((b & 0xF0) != 0) {
                stringBuilder.append(Integer.toHexString(b & 0XFF));
            } else {
                // 不足两位时补零
                stringBuilder.append("0");
                stringBuilder.append(Integer.toHexString(b & 0X0F));
            }
        }
        return stringBuilder.toString().toUpperCase();
    }
}
