/*
 * Turns a string into its MD5 digest, written out as lowercase hex one byte at a time.
 */
package com.dorrolor.zgsc.https;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a request's sign string, as 32 lowercase hex digits of its UTF-8 bytes.
 */
public class Md5Util {

    public static String md5(String content) {
        // A null input is hashed as the empty string instead of throwing.
        if (content == null) {
            content = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int v = b & 0xff;
                // toHexString drops leading zeros, so 0x0a would give "a". Padding keeps every
                // byte at two digits, so the result always has 32 characters.
                if (v < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(v));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
