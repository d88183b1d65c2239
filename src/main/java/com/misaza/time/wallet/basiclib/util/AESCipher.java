package com.misaza.time.wallet.basiclib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 encryption of request parameters. The 128-bit key is the MD5 of the key string and
 * the IV its first 16 bytes; the result is Base64 without line breaks.
 */
public class AESCipher {
    public static String aesEncryptString(String content, String key) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the key string.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        byte[] iv = new byte[16];
        // A key shorter than 16 bytes leaves the tail of the IV at zero: a 10-byte key fills bytes
        // 0 to 9, and bytes 10 to 15 stay 0.
        System.arraycopy(key.getBytes("UTF-8"), 0, iv, 0, Math.min(16, key.getBytes("UTF-8").length));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        // NO_WRAP keeps the Base64 text on one line, so it can go into a request parameter as it
        // is.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
